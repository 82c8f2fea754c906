/*
 * Maps each plate function type to a localized text id and resolves it to a JavaFX StringBinding
 * through the injected StringProvider. The map is built once, statically, and it keeps insertion
 * order. So plateTypes() and any list built from it come out as SAMPLE, WASH, ELUTION, CUSTOM.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javafx.beans.binding.StringBinding;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class PlateFunctionTypeInfoProvider {

    private static final Map<PlateFunctionType, StringId> PLATE_FUNCTION_TYPE_TO_NAME = plateFunctionTypeToName();

    private final StringProvider stringProvider;

    public StringBinding getName(PlateFunctionType plateFunctionType) {
        // A function type missing from the map yields a null id, and getId() then throws a
        // NullPointerException.
        StringId plateFunctionTypeStringId = PLATE_FUNCTION_TYPE_TO_NAME.get(plateFunctionType);
        return stringProvider.getStringBinding(plateFunctionTypeStringId.getId());
    }

    public Set<PlateFunctionType> plateTypes() {
        // Returns a read-only key view in map order; callers cannot add or remove types through
        // it.
        return PLATE_FUNCTION_TYPE_TO_NAME.keySet();
    }

    public static Map<PlateFunctionType, StringId> plateFunctionTypeToName() {
        // LinkedHashMap fixes the display order, and the unmodifiable wrapper stops callers from
        // changing the shared static map.
        Map<PlateFunctionType, StringId> map = new LinkedHashMap<>();
        map.put(PlateFunctionType.SAMPLE, AddNewPlateStringId.SAMPLE_PLATE);
        map.put(PlateFunctionType.WASH, AddNewPlateStringId.WASH_PLATE);
        map.put(PlateFunctionType.ELUTION, AddNewPlateStringId.ELUTION_PLATE);
        map.put(PlateFunctionType.CUSTOM, AddNewPlateStringId.CUSTOM_PLATE);
        return Collections.unmodifiableMap(map);
    }
}
