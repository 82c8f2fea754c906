/*
 * Keeps one view state that holds the protocol name data and a flag saying whether the name is
 * derived from the other fields. Field setters go through updateField, which writes the new value
 * and regenerates the name when the flag is on. It then stores the state and emits a FieldUpdated
 * event. Turning the flag on through updateShouldSetNameFromItems overwrites the name at once, via
 * setNameFromItems and updateProtocolName. checkIfGeneratedNameGiven compares the stored name with
 * a fresh generation to judge whether the name is still the generated one.
 */
package com.valnorex.maght.protocolnamegeneration;

import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.APPLICATION_TYPE;
import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.ELUTION_VOLUME;
import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.FILE_NAME;
import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.KIT_NAME;
import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.SAMPLE_TYPE;
import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.SAMPLE_VOLUME;
import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.VERSION;
import static java.util.Collections.emptyList;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData.ProtocolNameDataBuilder;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.protocolnamegeneration.events.FieldUpdated;
import com.valnorex.maght.protocolnamegeneration.events.NameSetConfirmationRequired;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * View model for protocol name generation view
 */
@Component
@Scope(SCOPE_PROTOTYPE)
public class ProtocolNameGenerationViewModel extends BaseViewModel<ProtocolNameGenerationViewState> {

    /**
     * The only source of generated names, called on each field change while the flag is on and on
     * every generated-name check.
     */
    private final ProtocolFileNameGenerator nameGenerator;

    public ProtocolNameGenerationViewModel(
            final AppSchedulers schedulers,
            final ProtocolFileNameGenerator nameGenerator) {
        super(schedulers);
        this.nameGenerator = nameGenerator;
    }

    @Override
    protected ProtocolNameGenerationViewState createDefaultViewState() {
        // Starts with an empty sample type list rather than null, and with the flag on, so the
        // first field change already produces a generated name.
        return ProtocolNameGenerationViewState.builder()
                .protocolNameData(ProtocolNameData.builder().sampleTypes(emptyList()).build())
                .shouldSetNameFromItems(true)
                .build();
    }

    /**
     * Calls for update name data to generate file name
     */
    public void updateProtocolNameData(final ProtocolNameData data) {
        final var viewState = getCurrentViewState();
        // Equal data is ignored, so pushing the same data again neither rewrites state nor resets
        // the flag. On new data the flag is recomputed and stays on only if the incoming name
        // equals what the generator makes from that data, so a custom name switches generation
        // off. No event is sent from here.
        if (!Objects.equals(data, viewState.protocolNameData())) {
            boolean isGeneratedNameGiven = checkIfGeneratedNameGiven(data);
            updateViewState(getCurrentViewState().toBuilder()
                    .protocolNameData(data)
                    .shouldSetNameFromItems(isGeneratedNameGiven)
                    .build());
        }
    }

    /**
     * Revalidates current name to generated name and selects edit checkbox
     */
    public void revalidateNameIsGenerated() {
        // Can only turn the flag on; if the name no longer matches, the state is left as it is.
        if (checkIfGeneratedNameGiven()) {
            updateShouldSetNameFromItems(true);
        }
    }

    /**
     * Updates protocol name
     */
    public void updateProtocolName(final String protocolName) {
        // Stores the name as given, without regenerating it or touching the flag, and reports it
        // as a FILE_NAME change with no notify request.
        final var updatedNameData = getCurrentProtocolNameData().toBuilder()
                .name(protocolName)
                .build();
        updateViewState(
                getCurrentViewState().toBuilder()
                        .protocolNameData(updatedNameData)
                        .build());
        sendViewEvent(new FieldUpdated(FILE_NAME, updatedNameData, false));
    }

    /**
     * Updates checkbox state in view state
     */
    public void updateShouldSetNameFromItems(final boolean shouldSetName) {
        final var currentViewState = getCurrentViewState();
        // State update and event happen only on a real change, but setNameFromItems runs either
        // way, so calling with true while already true still regenerates the name and emits a
        // FILE_NAME event.
        if (currentViewState.shouldSetNameFromItems() != shouldSetName) {
            updateViewState(currentViewState.toBuilder()
                    .shouldSetNameFromItems(shouldSetName)
                    .build());
            // A null field id marks a flag change rather than a change to one field.
            sendViewEvent(new FieldUpdated(null, getCurrentProtocolNameData(), false));
        }
        setNameFromItems();
    }

    /**
     * Updates application type
     */
    public void updateApplicationType(final String type) {
        updateField(type, false, APPLICATION_TYPE, ProtocolNameData::applicationType, it -> it.applicationType(type));
    }

    /**
     * Updates sample types
     */
    public void updateSampleTypes(final List<String> types) {
        updateField(types, false, SAMPLE_TYPE, ProtocolNameData::sampleTypes, it -> it.sampleTypes(types));
    }

    /**
     * Updates kit name
     */
    public void updateKitName(final String name, final boolean shouldNotify) {
        updateField(name, shouldNotify, KIT_NAME, ProtocolNameData::kitName, it -> it.kitName(name));
    }

    /**
     * Updates elution volume
     */
    public void updateElutionVolume(final Number volume, final boolean shouldNotify) {
        // Any Number is truncated by intValue, for example 12.7 becomes 12; null stays null so the
        // field can be cleared.
        final Integer validatedVolume = volume != null
                ? volume.intValue()
                : null;
        updateField(validatedVolume, shouldNotify, ELUTION_VOLUME, ProtocolNameData::elutionVolume, it -> it.elutionVolume(validatedVolume));
    }

    /**
     * Updates sample volume
     */
    public void updateSampleVolume(final Number volume, final boolean shouldNotify) {
        final Integer validatedVolume = volume != null
                ? volume.intValue()
                : null;
        updateField(validatedVolume, shouldNotify, SAMPLE_VOLUME, ProtocolNameData::sampleVolume, it -> it.sampleVolume(validatedVolume));
    }

    /**
     * Updates file version
     */
    public void updateFileVersion(final String version, final boolean shouldNotify) {
        updateField(version, shouldNotify, VERSION, ProtocolNameData::fileVersion, it -> it.fileVersion(version));
    }

    private <T> void updateField(
            final T newValue,
            final boolean shouldNotify,
            final StringId fieldName,
            final Function<ProtocolNameData, T> extractor,
            final UnaryOperator<ProtocolNameDataBuilder> updateFunction) {
        final var viewState = getCurrentViewState();
        final var currentFieldValue = extractor.apply(viewState.protocolNameData());
        // Compares the already converted value, so a volume of 12.3 after 12 counts as unchanged
        // and sends no event.
        if (!Objects.equals(currentFieldValue, newValue)) {
            // The field is written first so the generator sees the new value; with the flag off,
            // the existing name is copied back unchanged.
            final var updatedNameData = updateFunction.apply(getCurrentProtocolNameData().toBuilder()).build();
            final var updatedNameDataWithName = updatedNameData.toBuilder()
                    .name(getNameFromItems(updatedNameData, viewState.shouldSetNameFromItems()))
                    .build();
            updateViewState(viewState.toBuilder().protocolNameData(updatedNameDataWithName).build());
            sendViewEvent(new FieldUpdated(fieldName, updatedNameDataWithName, shouldNotify));
        }
    }

    /**
     * Chooses between a fresh generated name and the name already in the given data, depending on
     * the flag passed in.
     */
    private String getNameFromItems(final ProtocolNameData protocolNameData, final boolean shouldSetNameFromItems) {
        if (shouldSetNameFromItems) {
            return nameGenerator.generateNameFromItems(protocolNameData);
        } else {
            return protocolNameData.name();
        }
    }

    /**
     * Handles checkbox state change
     */
    public void checkboxStateChanged() {
        final var viewState = getCurrentViewState();
        // A null name counts as empty.
        final boolean isNameEmpty = Objects.requireNonNullElse(getCurrentProtocolNameData().name(), "").isEmpty();
        // When generation is on, or the name is blank, a click just flips the flag. Otherwise the
        // name is non-empty and generation is off. If that name differs from the generated one,
        // the view gets NameSetConfirmationRequired and the flag is set to false; that changes
        // nothing, since it is already off. If the name already equals the generated one, the flag
        // is simply turned on.
        if (viewState.shouldSetNameFromItems() || isNameEmpty) {
            updateShouldSetNameFromItems(!viewState.shouldSetNameFromItems());
        } else if (!checkIfGeneratedNameGiven()) {
            sendViewEvent(new NameSetConfirmationRequired());
            updateShouldSetNameFromItems(false);
        } else {
            updateShouldSetNameFromItems(true);
        }
    }

    private ProtocolNameData getCurrentProtocolNameData() {
        return getCurrentViewState().protocolNameData();
    }

    /**
     * Reads the state after any flag update, so it generates from current data and writes the
     * result through updateProtocolName, which also sends the event.
     */
    private void setNameFromItems() {
        final var viewState = getCurrentViewState();
        if (viewState.shouldSetNameFromItems()) {
            updateProtocolName(nameGenerator.generateNameFromItems(viewState.protocolNameData()));
        }
    }

    /*
     * Returns true if name in text field is generated one
     */
    private boolean checkIfGeneratedNameGiven() {
        return checkIfGeneratedNameGiven(getCurrentProtocolNameData());
    }

    private boolean checkIfGeneratedNameGiven(final ProtocolNameData data) {
        final String name = data.name();
        // A null name is compared as an empty string.
        final String generatedName = Objects.isNull(name) ? "" : name;
        return Objects.equals(generatedName, nameGenerator.generateNameFromItems(data));
    }
}
