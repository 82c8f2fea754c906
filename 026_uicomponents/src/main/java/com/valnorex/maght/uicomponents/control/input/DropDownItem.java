/*
 * A record for one dropdown entry, pairing a bound display label with a value of any type, plus an
 * optional section name and an optional icon that are null when not given. Its four factory
 * overloads fill the missing parts with null, so callers pass only what they use.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Icons;

import javafx.beans.binding.StringBinding;

import org.springframework.lang.Nullable;

public record DropDownItem<T>(
        StringBinding label,
        T value,
        @Nullable
        StringBinding sectionName,
        @Nullable
        Icons icon
) {

    public static <T> DropDownItem<T> dropDownItem(StringBinding label, T value) {
        return new DropDownItem<>(label, value, null, null);
    }

    public static <T> DropDownItem<T> dropDownItem(StringBinding label, T value, StringBinding sectionName) {
        return new DropDownItem<>(label, value, sectionName, null);
    }

    public static <T> DropDownItem<T> dropDownItem(StringBinding label, T value, Icons icon) {
        return new DropDownItem<>(label, value, null, icon);
    }

    public static <T> DropDownItem<T> dropDownItem(StringBinding label, T value, StringBinding sectionName, Icons icon) {
        return new DropDownItem<>(label, value, sectionName, icon);
    }
}
