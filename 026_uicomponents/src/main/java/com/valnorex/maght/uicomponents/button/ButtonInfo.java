/*
 * Describes a button as data: a label, a ButtonType that later decides how the button is built, an
 * optional click action and an optional disabled flag. The static factories fill in the type and
 * default the optional parts to null.
 */
package com.valnorex.maght.uicomponents.button;

import jakarta.annotation.Nullable;

import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

@Builder(toBuilder = true)
public record ButtonInfo(ObservableStringValue label, ButtonType type, @Nullable Runnable action,
                         @Nullable ObservableBooleanValue isDisabled) {
    public static ButtonInfo primaryButtonInfo(final ObservableStringValue label) {
        // The primary overloads chain toward the three-argument form, passing null for each part
        // not given.
        return primaryButtonInfo(label, null);
    }

    public static ButtonInfo primaryButtonInfo(final ObservableStringValue label, final Runnable action) {
        return primaryButtonInfo(label, action, null);
    }

    public static ButtonInfo primaryButtonInfo(final ObservableStringValue label, final Runnable action,
                                               @Nullable final ObservableBooleanValue isDisabled) {
        return ButtonInfo.builder()
                .label(label)
                .action(action)
                .type(ButtonType.PRIMARY)
                .isDisabled(isDisabled)
                .build();
    }

    public static ButtonInfo secondaryButtonInfo(final ObservableStringValue label) {
        return secondaryButtonInfo(label, null);
    }

    public static ButtonInfo secondaryButtonInfo(final ObservableStringValue label, final Runnable action) {
        // Unlike the primary factory, this one never sets isDisabled, so buttons described here
        // leave it null.
        return ButtonInfo.builder()
                .label(label)
                .action(action)
                .type(ButtonType.SECONDARY)
                .build();
    }
}
