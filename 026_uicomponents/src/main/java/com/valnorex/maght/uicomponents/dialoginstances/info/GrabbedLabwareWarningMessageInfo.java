/*
 * Generic dialog data: dropdown choices of type T, the preselected value and a callback receiving
 * the confirmed choice.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import com.valnorex.maght.uicomponents.control.input.DropDownItem;

import java.util.List;
import java.util.function.Consumer;

import lombok.Builder;

@Builder
public record GrabbedLabwareWarningMessageInfo<T>(
        List<DropDownItem<T>> dropdownItems,
        T selectedDropDown,
        Consumer<T> onConfirm
) {
}
