/*
 * Turns a validation context error into the data an error list needs to show it: an icon, a
 * localized message binding and, for errors tied to an editable item, an action that opens that
 * item's editor. getNavigationData picks the builder by the error's runtime type. Each builder
 * reads the step, element, plate or head data from the error and wraps a call on the content
 * navigator in a lambda, so nothing navigates until the returned Runnable is run. Every path ends
 * in the four-argument overload, which asks the string provider for the message binding.
 */
package com.valnorex.maght.protocolcreationframe;

import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.EDIT;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.MISSING_STEPS;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.MISSING_STEP_OPERATIONS;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.RELOAD_LABWARE_FILE_PACKAGE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.TOO_MANY_PLATES;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.TOO_MANY_PREP_COVERS;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.UNDEFINED_PLATE;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ExceedMaximumVolumeContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.FrequencyCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPrepCoverContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityForPCContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateMissingContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.StepMissingContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.StepOperationsContextError;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.uicomponents.Icons;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
class ContextErrorNavigationDispatcher {

    /**
     * Receives the deferred navigation calls; it is only invoked from inside the returned
     * Runnables, never during getNavigationData itself.
     */
    private final ProtocolCreationFrameContentNavigator contentNavigator;
    private final StringProvider stringProvider;

    /**
     * Supplies the prep cover display name, which needs the full block list and error list to add
     * a position index and a not-found marker.
     */
    private final PrepCoverNameProvider prepCoverNameProvider;

    /**
     * Checks run top to bottom and the first matching type wins. Errors with no editor target
     * (missing plate or steps, too many plates or prep covers, labware not found) get the INFO
     * icon and a null action; the rest get the EDIT icon. Any type not listed reaches the
     * IllegalArgumentException, so a new ContextError subtype needs its own branch here. blocks
     * and contextErrorsList are only used in the prep cover case.
     */
    public ContextErrorNavigationData getNavigationData(ContextError contextError,
                                                        List<ProtocolCreationBlock> blocks,
                                                        List<ContextError> contextErrorsList) {
        if (contextError instanceof ExceedMaximumVolumeContextError exceedMaximumVolumeContextError) {
            return getExceedMaximumVolumeContextErrorNavigationData(exceedMaximumVolumeContextError);
        }
        if (contextError instanceof FrequencyCompatibilityContextError frequencyCompatibilityContextError) {
            return getFrequencyCompatibilityContextErrorNavigationData(frequencyCompatibilityContextError);
        }
        if (contextError instanceof PlateMissingContextError) {
            return getInfoContextErrorNavigationData(UNDEFINED_PLATE);
        }
        if (contextError instanceof StepMissingContextError) {
            return getInfoContextErrorNavigationData(MISSING_STEPS);
        }
        if (contextError instanceof StepOperationsContextError stepOperationsContextError) {
            return getStepOperationsContextErrorNavigationData(stepOperationsContextError);
        }
        if (contextError instanceof LabwareCompatibilityForPlateContextError labwareCompatibilityForPlateContextError) {
            return getIncompatibleLabwareWithPlateContextErrorNavigationData(labwareCompatibilityForPlateContextError);
        }
        if (contextError instanceof LabwareCompatibilityForPCContextError labwareCompatibilityForPCContextError) {
            return getIncompatibleLabwareWithPCContextErrorNavigationData(labwareCompatibilityForPCContextError, blocks, contextErrorsList);
        }
        if (contextError instanceof InsufficientLoadingSpaceForPlateContextError) {
            return getInfoContextErrorNavigationData(TOO_MANY_PLATES);
        }
        if (contextError instanceof InsufficientLoadingSpaceForPrepCoverContextError) {
            return getInfoContextErrorNavigationData(TOO_MANY_PREP_COVERS);
        }
        if (contextError instanceof LabwareNotFoundContextError) {
            return getInfoContextErrorNavigationData(RELOAD_LABWARE_FILE_PACKAGE);
        }
        throw new IllegalArgumentException("Unknown Context Error {}" + contextError);
    }

    /**
     * Opens the plate editor for the element whose volume is exceeded; the plate name fills the
     * EDIT message placeholder.
     */
    private ContextErrorNavigationData getExceedMaximumVolumeContextErrorNavigationData(ExceedMaximumVolumeContextError exceedMaximumVolumeContextError) {
        final ProtocolCreationElement element = exceedMaximumVolumeContextError.element();
        final ProtocolCreationPlate plate = element.plate();
        // The element and plate are read now and captured by the lambda, so the action edits the
        // objects the error held when this data was built.
        return getContextErrorNavigationData(() -> contentNavigator.navigateToEditPlate(element, plate), EDIT, plate.plateName());
    }

    /**
     * Also passes the offending operation, so the step editor can be opened on it; the step name
     * fills the message placeholder.
     */
    private ContextErrorNavigationData getFrequencyCompatibilityContextErrorNavigationData(FrequencyCompatibilityContextError frequencyCompatibilityContextError) {
        final ProtocolCreationStep step = frequencyCompatibilityContextError.step();
        final ProtocolCreationElement element = frequencyCompatibilityContextError.element();
        final Operation operation = frequencyCompatibilityContextError.operation();
        return getContextErrorNavigationData(() -> contentNavigator.navigateToEditStep(step, element, operation), EDIT, step.stepName());
    }

    /**
     * Unlike the other builders this needs the blocks and the full error list, because the prep
     * cover name may get a position index and a not-found marker.
     */
    private ContextErrorNavigationData getIncompatibleLabwareWithPCContextErrorNavigationData(LabwareCompatibilityForPCContextError labwareCompatibilityForPCContextError, List<ProtocolCreationBlock> blocks, List<ContextError> contextErrorsList) {
        final HeadData headData = labwareCompatibilityForPCContextError.getHeadData();
        String indexedPrepCoverName = prepCoverNameProvider.getIndexedPrepCoverName(headData, blocks, contextErrorsList);
        return getContextErrorNavigationData(() -> contentNavigator.navigateToEditPrepCover(headData), EDIT, indexedPrepCoverName);
    }

    /**
     * Same navigation and message as the exceeded-volume case, but the element is read through a
     * getter rather than a record accessor.
     */
    private ContextErrorNavigationData getIncompatibleLabwareWithPlateContextErrorNavigationData(LabwareCompatibilityForPlateContextError labwareCompatibilityForPlateContextError) {
        final ProtocolCreationElement element = labwareCompatibilityForPlateContextError.getElement();
        final ProtocolCreationPlate plate = element.plate();
        return getContextErrorNavigationData(() -> contentNavigator.navigateToEditPlate(element, plate), EDIT, plate.plateName());
    }

    /**
     * Uses the two-argument navigateToEditStep with no operation, and a fixed
     * MISSING_STEP_OPERATIONS message without arguments, still under the EDIT icon.
     */
    private ContextErrorNavigationData getStepOperationsContextErrorNavigationData(StepOperationsContextError stepOperationsContextError) {
        final ProtocolCreationElement element = stepOperationsContextError.element();
        final ProtocolCreationStep step = stepOperationsContextError.step();
        return getContextErrorNavigationData(() -> contentNavigator.navigateToEditStep(step, element), MISSING_STEP_OPERATIONS);
    }

    /**
     * Info errors have nothing to edit, so the action is null; consumers must check onNavigate
     * before running it.
     */
    private ContextErrorNavigationData getInfoContextErrorNavigationData(ProtocolCreationFrameStringId errorMessageId, Object... messageArgs) {
        return getContextErrorNavigationData(null, Icons.INFO, errorMessageId, messageArgs);
    }

    /**
     * Default for navigable errors: the EDIT icon. The EDIT message id passed by callers is a
     * different constant from Icons.EDIT.
     */
    private ContextErrorNavigationData getContextErrorNavigationData(final Runnable onNavigate, ProtocolCreationFrameStringId errorMessageId, Object... messageArgs) {
        return getContextErrorNavigationData(onNavigate, Icons.EDIT, errorMessageId, messageArgs);
    }

    /**
     * Only place the record is built; the binding is looked up by the string id's getId() and the
     * varargs are passed through as message arguments.
     */
    private ContextErrorNavigationData getContextErrorNavigationData(final Runnable onNavigate, Icons icon, ProtocolCreationFrameStringId errorMessageId, Object... messageArgs) {
        return new ContextErrorNavigationData(onNavigate, icon, stringProvider.getStringBinding(errorMessageId.getId(), messageArgs));
    }
}
