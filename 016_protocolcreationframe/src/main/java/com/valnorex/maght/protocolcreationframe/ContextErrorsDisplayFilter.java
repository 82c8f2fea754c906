/*
 * Reduces a list of context errors to the ones worth showing by dropping errors that follow from a
 * more basic error on the same block or element. Each trigger type in getFilteredErrors is looked
 * up in the untouched input list, and its handler removes dependent errors from a working copy;
 * both lists live in fields for the length of one call. Blocks and elements are matched by
 * reference, not by equals. Because triggers are always read from the input list, a trigger stays
 * active even after it was removed from the copy, and the order of the filter calls does not
 * change the result.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.contexterrors.AdapterCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.AdapterLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.BasePlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ExceedMaximumVolumeContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.FrequencyCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MagnetHeadCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MagnetHeadLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateMissingContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverBasePlateLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.StepMissingContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.StepOperationsContextError;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Prototype scope gives each injection point its own instance, which matters because
 * getFilteredErrors keeps its working lists in fields; two concurrent calls on one instance would
 * share them.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ContextErrorsDisplayFilter {
    /**
     * Input list of the current call; only read, to find trigger errors.
     */
    private List<ContextError> originalList;
    /**
     * Copy that all removals act on and that is returned; the input list itself is left unchanged.
     */
    private List<ContextError> filteredList;

    public List<ContextError> getFilteredErrors(List<ContextError> contextErrors) {
        // A null or empty list is returned as the same reference, without a copy.
        if (CollectionUtils.isEmpty(contextErrors)) {
            return contextErrors;
        }

        originalList = contextErrors;
        filteredList = new ArrayList<>(contextErrors);

        // Example: input [PrepCoverLabwareNotFound(B), BasePlateCompatibility(B),
        // FrequencyCompatibility(e1 in B), FrequencyCompatibility(e2 in C)] gives
        // [PrepCoverLabwareNotFound(B), FrequencyCompatibility(e2)]. This call drops e1's error
        // through the block and the base plate error directly; the base plate filter below still
        // finds BasePlateCompatibility(B) in the input list and repeats block B's removals, which
        // changes nothing.
        filter(PrepCoverLabwareNotFoundContextError.class, error -> removeForPrepCoverNotFound(error.block()));
        filter(PrepCoverBasePlateLabwareNotFoundContextError.class, error -> removeForBasePlateNotFound(error.block()));
        filter(BasePlateCompatibilityContextError.class, error -> removeForDisabledBlock(error.block()));
        filter(MagnetHeadLabwareNotFoundContextError.class, error -> removeForMagnetHeadNotFound(error.block()));
        filter(MagnetHeadCompatibilityContextError.class, error -> removeForDisabledBlock(error.block()));
        filter(PlateLabwareNotFoundContextError.class, error -> removeForPlateNotFound(error.element()));
        filter(PlateCompatibilityContextError.class, error -> removeForPlateIncompatible(error.element()));

        return filteredList;
    }

    /**
     * Runs the consumer once for each error of the given type in the input list, in list order;
     * repeated triggers only repeat removals, which have no further effect.
     */
    private <T extends ContextError> void filter(Class<T> errorClass, Consumer<T> errorConsumer) {
        originalList.stream()
                .filter(errorClass::isInstance)
                .map(errorClass::cast)
                .forEach(errorConsumer);
    }

    /**
     * A missing prep cover labware treats the whole block as disabled, and also removes that
     * block's base plate compatibility and base plate not-found errors.
     */
    private void removeForPrepCoverNotFound(ProtocolCreationBlock block) {
        removeForDisabledBlock(block);
        removeErrorForBlock(BasePlateCompatibilityContextError.class, BasePlateCompatibilityContextError::block, block);
        removeErrorForBlock(PrepCoverBasePlateLabwareNotFoundContextError.class, PrepCoverBasePlateLabwareNotFoundContextError::block, block);
    }

    private void removeForBasePlateNotFound(ProtocolCreationBlock block) {
        removeForDisabledBlock(block);
        removeErrorForBlock(BasePlateCompatibilityContextError.class, BasePlateCompatibilityContextError::block, block);
    }

    private void removeForMagnetHeadNotFound(ProtocolCreationBlock block) {
        removeForDisabledBlock(block);
        removeErrorForBlock(MagnetHeadCompatibilityContextError.class, MagnetHeadCompatibilityContextError::block, block);
    }

    /**
     * Removes element-level errors for every element the block contains; block-level errors are
     * left to the callers. A block without elements removes nothing.
     */
    private void removeForDisabledBlock(ProtocolCreationBlock block) {
        removeErrorForElementInBlock(AdapterCompatibilityContextError.class, AdapterCompatibilityContextError::element, block);
        removeErrorForElementInBlock(AdapterLabwareNotFoundContextError.class, AdapterLabwareNotFoundContextError::element, block);
        removeErrorForElementInBlock(ExceedMaximumVolumeContextError.class, ExceedMaximumVolumeContextError::element, block);
        removeErrorForElementInBlock(FrequencyCompatibilityContextError.class, FrequencyCompatibilityContextError::element, block);
        removeErrorForElementInBlock(PlateCompatibilityContextError.class, PlateCompatibilityContextError::element, block);
        removeErrorForElementInBlock(PlateLabwareNotFoundContextError.class, PlateLabwareNotFoundContextError::element, block);
        removeErrorForElementInBlock(PlateMissingContextError.class, PlateMissingContextError::element, block);
        removeErrorForElementInBlock(StepMissingContextError.class, StepMissingContextError::element, block);
        removeErrorForElementInBlock(StepOperationsContextError.class, StepOperationsContextError::element, block);
    }

    /**
     * A plate that is not found hides the adapter, volume and frequency errors of that one
     * element, but keeps its plate compatibility error.
     */
    private void removeForPlateNotFound(ProtocolCreationElement element) {
        removeErrorForElement(AdapterCompatibilityContextError.class, AdapterCompatibilityContextError::element, element);
        removeErrorForElement(AdapterLabwareNotFoundContextError.class, AdapterLabwareNotFoundContextError::element,element);
        removeErrorForElement(ExceedMaximumVolumeContextError.class, ExceedMaximumVolumeContextError::element, element);
        removeErrorForElement(FrequencyCompatibilityContextError.class, FrequencyCompatibilityContextError::element, element);
    }

    /**
     * An incompatible plate hides only the adapter errors of the same element.
     */
    private void removeForPlateIncompatible(ProtocolCreationElement element) {
        removeErrorForElement(AdapterCompatibilityContextError.class, AdapterCompatibilityContextError::element, element);
        removeErrorForElement(AdapterLabwareNotFoundContextError.class, AdapterLabwareNotFoundContextError::element,element);
    }

    /**
     * Reference comparison: an equal but distinct block object does not match.
     */
    private <T extends ContextError> void removeErrorForBlock(Class<T> errorClass, Function<T, ProtocolCreationBlock> blockProvider, ProtocolCreationBlock block) {
        removeError(errorClass, error -> block == blockProvider.apply(error));
    }

    private <T extends ContextError> void removeErrorForElement(Class<T> errorClass, Function<T, ProtocolCreationElement> elementProvider, ProtocolCreationElement element) {
        removeError(errorClass, error -> element == elementProvider.apply(error));
    }

    private <T extends ContextError> void removeErrorForElementInBlock(Class<T> errorClass, Function<T, ProtocolCreationElement> elementProvider, ProtocolCreationBlock block) {
        removeError(errorClass, error -> isElementInBlock(block, elementProvider.apply(error)));
    }

    /**
     * Removes every error of errorClass that passes the predicate from the working copy; errors of
     * other types are kept whatever the predicate would return.
     */
    private <T extends ContextError> void removeError(Class<T> errorClass, Predicate<T> shouldBeRemoved) {
        filteredList.removeIf(error -> errorClass.isInstance(error) && shouldBeRemoved.test(errorClass.cast(error)));
    }

    /**
     * Membership by identity over block.elements(); an equal copy of an element is not counted.
     */
    private boolean isElementInBlock(ProtocolCreationBlock block, ProtocolCreationElement element) {
        return block.elements().stream().anyMatch(blockElement -> blockElement == element);
    }
}
