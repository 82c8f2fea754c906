/*
 * Builds and shows a list dialog for copying a protocol step onto an existing element's plate or
 * onto a new undefined plate. Each show call creates a fresh DialogBuilder around the screen's
 * action handler. The builder offers a dropdown of every element in the view state plus one
 * new-plate entry. Picking an entry writes it into a property local to that dialog. The Copy
 * button reads that property and passes the step, the chosen element and the source element's
 * block to the handler.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.primaryButtonInfo;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;
import static com.valnorex.maght.uicomponents.control.input.DropDownItem.dropDownItem;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown.singleChoiceDropdown;
import static com.valnorex.maght.uicomponents.dialogs.DialogWithList.dialogWithList;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.protocolsteps.ProtocolStepsStringId;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.StepDuplicationActionHandler;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.control.input.BaseDropdownInput;
import com.valnorex.maght.uicomponents.control.input.DropDownItem;
import com.valnorex.maght.uicomponents.dialogs.info.DialogWithListInfo;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@AllArgsConstructor
class DuplicateStepDialog extends BaseView {

    /**
     * Each call builds a new DialogBuilder, so no selection carries over from an earlier dialog.
     */
    public void show(ScreenData screenData,
                     ProtocolStepsViewState viewState,
                     ProtocolCreationStep step,
                     ProtocolCreationElement element) {
        new DialogBuilder(screenData.actionHandler()).show(viewState, step, element);
    }

    @AllArgsConstructor
    private class DialogBuilder {

        private final StepDuplicationActionHandler actionHandler;

        public void show(ProtocolStepsViewState viewState,
                         ProtocolCreationStep step,
                         ProtocolCreationElement element) {
            var dialogInfo = buildDialogInfo(element, step, viewState);
            dialogWithList(dialogInfo).show();
        }

        private DialogWithListInfo buildDialogInfo(ProtocolCreationElement element,
                                                   ProtocolCreationStep step,
                                                   ProtocolStepsViewState viewState) {

            // Starts as the empty wrapper, whose element is null, so pressing Copy without picking
            // anything passes null, the same as picking the new undefined plate entry.
            var targetElementProperty = new SimpleObjectProperty<>(TargetElementWrapper.empty());

            final var choices = generateDropdownItems(element, viewState);

            var dropdownMenu = buildDropdownMenu(targetElementProperty, choices);

            // Resolved once when the dialog is built and captured by the Copy lambda, so the
            // handler gets the block found at this moment, not at click time.
            ProtocolCreationBlock block = viewState.getBlockForElement(element);

            return DialogWithListInfo.builder()
                    .icon(Icons.ALERT)
                    .dropdownInput(dropdownMenu)
                    .warningMessage(getString(ProtocolStepsStringId.COPY_STEP))
                    .explanationMessage(getString(ProtocolStepsStringId.SELECT_DESTINATION_FOR_STEP))
                    .firstButtonInfo(secondaryButtonInfo(getString(CoreStringId.CANCEL)))
                    .secondButtonInfo(primaryButtonInfo(getString(ProtocolStepsStringId.COPY),
                            () -> onDropdownClicked(targetElementProperty.get(), block, step)
                    ))
                    .build();
        }

        private BaseDropdownInput buildDropdownMenu(ObjectProperty<TargetElementWrapper> targetElementProperty,
                                                    List<DropDownItem<TargetElementWrapper>> choices) {
            // The click listener keeps targetElementProperty in step with the user's pick; by
            // record equality the initial empty wrapper equals the new-plate entry's wrapper.
            return singleChoiceDropdown(getString(ProtocolStepsStringId.DESTINATION_PLATE), choices)
                    .initialValue(targetElementProperty.get())
                    .forceDisplaySections(true)
                    .withClickListener(targetElementProperty::set)
                    .identifier("destinationPlateInput");
        }

        private List<DropDownItem<TargetElementWrapper>> generateDropdownItems(ProtocolCreationElement element,
                                                                               ProtocolStepsViewState viewState) {
            // Existing elements come first in the view state's order and the new-plate entry is
            // appended last; the ArrayList copy is needed because Stream.toList returns an
            // unmodifiable list.
            List<DropDownItem<TargetElementWrapper>> result = new ArrayList<>(mapElements(viewState.getAllElements(), element));
            result.add(dropDownItem(getString(ProtocolStepsStringId.NEW_UNDEFINED_PLATE), new TargetElementWrapper(null)));
            return result;
        }

        /**
         * Every item goes into the shared existing-plate section, and the source element is
         * matched by identity, not equals.
         */
        private List<DropDownItem<TargetElementWrapper>> mapElements(List<ProtocolCreationElement> elements, ProtocolCreationElement sourceElement) {
            StringBinding existingPlateSection = getString(ProtocolStepsStringId.EXISTING_PLATE);
            return elements.stream()
                    .map(element -> {
                        ProtocolCreationPlate plate = element.plate();
                        // A plate whose isEmpty is true shows the undefined-plate text instead of
                        // its name.
                        StringBinding plateNameBinding = plate.isEmpty() ?
                                getString(ProtocolStepsStringId.UNDEFINED_PLATE) :
                                bindString(plate.plateName());
                        // For the source element the suffixed text is built from the name's value
                        // read once here, so it is a fixed label, while other items keep the name
                        // binding.
                        StringBinding itemNameBinding = (element == sourceElement) ?
                                getString(ProtocolStepsStringId.CURRENT_SUFFIXING, plateNameBinding.get()) :
                                plateNameBinding;
                        return dropDownItem(itemNameBinding, new TargetElementWrapper(element), existingPlateSection);
                    }).toList();
        }

        /**
         * Run when Copy is pressed; the unwrapped element is null for the new-plate choice or when
         * nothing was picked.
         */
        private void onDropdownClicked(TargetElementWrapper targetElementWrapper, ProtocolCreationBlock block, ProtocolCreationStep step) {
            log.info("Action button clicked");
            ProtocolCreationElement targetElement = targetElementWrapper.element();
            actionHandler.onDuplicateStep(step, targetElement, block);
        }

        /**
         * Lets the dropdown hold a value for the new-plate choice, which has no element; wrappers
         * are equal when they hold the same element, null included.
         */
        private record TargetElementWrapper(ProtocolCreationElement element) {
            public static TargetElementWrapper empty() {
                return new TargetElementWrapper(null);
            }
        }

    }
}
