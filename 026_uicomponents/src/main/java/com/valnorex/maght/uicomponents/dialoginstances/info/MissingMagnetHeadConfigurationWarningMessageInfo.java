/*
 * Dropdown choices shared by two selectors, each selector's preselected value, and a callback
 * receiving both confirmed values together.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import com.valnorex.maght.uicomponents.control.input.DropDownItem;

import java.util.List;
import java.util.function.BiConsumer;

import lombok.Builder;

@Builder
public record MissingMagnetHeadConfigurationWarningMessageInfo<T>(
        List<DropDownItem<T>> dropdownItems,
        T selectedDropDown1,
        T selectedDropDown2,
        BiConsumer<T, T> onConfirm
) {
}
