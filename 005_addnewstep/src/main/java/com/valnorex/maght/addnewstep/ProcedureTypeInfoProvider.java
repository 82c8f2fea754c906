/*
 * Maps each procedure type the add-new-step screen offers to a localized display-name binding, and
 * reports which types count as automated. One static, unmodifiable map fixes both the set of
 * selectable types and their display order. A second static list holds the automated subset.
 * Instances only add the injected string provider, which turns a string id into a binding.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.binding.StringBinding;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProcedureTypeInfoProvider {

    /**
     * Built once at class load. Its key set is the single source for which types can be chosen.
     */
    private static final Map<ProcedureType, StringId> PROCEDURE_TO_STRING_ID_MAP = createProcedureTypeToStringIdMap();

    /**
     * DISPENSE and PAUSE are left out, so isAutomated returns false for them even though both are
     * selectable.
     */
    private static final List<ProcedureType> AUTOMATED_STEPS = List.of(
            ProcedureType.BIND,
            ProcedureType.LYSIS,
            ProcedureType.WASH,
            ProcedureType.ELUTE,
            ProcedureType.DRY_BEADS,
            ProcedureType.HYDRATE_BEADS,
            ProcedureType.CUSTOM);


    private final StringProvider stringProvider;


    /**
     * Looks up the type's string id and asks the provider for a binding on that id. A type with no
     * map entry yields a null id, and the getId() call then throws NullPointerException.
     */
    public StringBinding getName(final ProcedureType procedureType) {
        StringId procedureTypeStringId = PROCEDURE_TO_STRING_ID_MAP.get(procedureType);
        return stringProvider.getStringBinding(procedureTypeStringId.getId());
    }

    public boolean isAutomated(final ProcedureType procedureType) {
        return AUTOMATED_STEPS.contains(procedureType);
    }

    /**
     * Returns the key set through the unmodifiable map, so callers can't change it. It iterates in
     * insertion order: LYSIS, BIND, WASH and so on, ending with PAUSE.
     */
    public Set<ProcedureType> selectableTypes() {
        return PROCEDURE_TO_STRING_ID_MAP.keySet();
    }

    private static Map<ProcedureType, StringId> createProcedureTypeToStringIdMap() {
        Map<ProcedureType, StringId> map = new LinkedHashMap<>();
        map.put(ProcedureType.LYSIS, AddNewStepStringId.LYSIS);
        map.put(ProcedureType.BIND, AddNewStepStringId.BIND);
        map.put(ProcedureType.WASH, AddNewStepStringId.WASH);
        map.put(ProcedureType.ELUTE, AddNewStepStringId.ELUTE);
        map.put(ProcedureType.DRY_BEADS, AddNewStepStringId.DRY_BEADS);
        map.put(ProcedureType.HYDRATE_BEADS, AddNewStepStringId.HYDRATE_BEADS);
        map.put(ProcedureType.CUSTOM, AddNewStepStringId.CUSTOM);
        // DISPENSE reuses a core string id instead of an add-new-step one, so its label is shared
        // with other screens.
        map.put(ProcedureType.DISPENSE, CoreStringId.ADD_REAGENTS);
        map.put(ProcedureType.PAUSE, AddNewStepStringId.PAUSE);
        return Collections.unmodifiableMap(map);
    }
}
