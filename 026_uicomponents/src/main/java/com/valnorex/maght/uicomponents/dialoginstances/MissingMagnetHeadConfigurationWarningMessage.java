/*
 * Builds a dialog that asks the user to choose a magnet head configuration for two slots. It
 * creates two dropdowns over the same item list, labelled with the SLOT string for "1" and "2" and
 * preset from the info object. The Confirm button stays disabled until both dropdowns have a
 * selection. When clicked, it passes both values to the info object's two-argument callback.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.control.input.DropDownItem;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown;
import com.valnorex.maght.uicomponents.dialoginstances.info.MissingMagnetHeadConfigurationWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.DialogWithList;
import com.valnorex.maght.uicomponents.dialogs.info.DialogWithListInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@UtilityClass
@Slf4j
public class MissingMagnetHeadConfigurationWarningMessage {

    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    public static <T> DialogWithList missingMagnetHeadConfigurationWarningMessage(final MissingMagnetHeadConfigurationWarningMessageInfo<T> info) {
        // Both dropdowns share info.dropdownItems(), and only the slot argument and the initial
        // value differ between them.
        SingleChoiceDropdown<T> input1 = SingleChoiceDropdown.singleChoiceDropdown(getString(UiComponentsStringId.SLOT, "1"), info.dropdownItems())
                .initialValue(info.selectedDropDown1());
        SingleChoiceDropdown<T> input2 = SingleChoiceDropdown.singleChoiceDropdown(getString(UiComponentsStringId.SLOT, "2"), info.dropdownItems())
                .initialValue(info.selectedDropDown2());
        return DialogWithList.dialogWithList(DialogWithListInfo.builder()
                .icon(Icons.WARNING)
                .warningMessage(getString(UiComponentsStringId.MISSING_MAGNET_HEAD_CONFIGURATION))
                .explanationMessage(getString(UiComponentsStringId.MISSING_MAGNET_HEAD_CONFIGURATION_EXPLANATION))
                .dropdownInput(input1)
                .dropdownInput(input2)
                .firstButtonInfo(ButtonInfo.secondaryButtonInfo(getString(UiComponentsStringId.CANCEL)))
                .secondButtonInfo(ButtonInfo.primaryButtonInfo(getString(UiComponentsStringId.CONFIRM), onConfirm(info, input1, input2), isConfirmDisabled(input1, input2)))
                .build());
    }

    private static <T> Runnable onConfirm(final MissingMagnetHeadConfigurationWarningMessageInfo<T> info, final SingleChoiceDropdown<T> input1, final SingleChoiceDropdown<T> input2) {
        // The values are read when Confirm is clicked, not when the dialog is built, so the latest
        // selections reach the callback.
        return () -> info.onConfirm().accept(input1.getNullSafeValue(), input2.getNullSafeValue());
    }

    private static <T> BooleanBinding isConfirmDisabled(final SingleChoiceDropdown<T> input1, final SingleChoiceDropdown<T> input2) {
        // Recomputed whenever either selectedItem property changes. For example, with slot 1 set
        // and slot 2 empty the result is true and Confirm is disabled, and selecting slot 2 flips
        // it to false.
        return Bindings.createBooleanBinding(() -> isNullValue(input1) || isNullValue(input2),
                input1.getSelectedItem(), input2.getSelectedItem());
    }

    /**
     * Treats a dropdown as empty when its selectedItem property holds null.
     */
    private static <T> boolean isNullValue(final SingleChoiceDropdown<T> dropDown) {
        final ObjectProperty<DropDownItem<T>> selectedItem = dropDown.getSelectedItem();
        return Objects.isNull(selectedItem.get());
    }

    /**
     * With no extra arguments, args arrives as an empty array. With "1" it fills the parameter of
     * the SLOT string.
     */
    private static StringBinding getString(final UiComponentsStringId stringId, final Object... args) {
        return stringProvider.getStringBinding(stringId, args);
    }
}
