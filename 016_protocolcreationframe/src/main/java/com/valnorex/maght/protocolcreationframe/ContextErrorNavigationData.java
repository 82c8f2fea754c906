/*
 * Immutable record pairing an optional navigation action with an icon and a bound message; a null
 * action must be checked by callers.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.uicomponents.Icons;

import javafx.beans.binding.StringBinding;

import org.springframework.lang.Nullable;

public record ContextErrorNavigationData(@Nullable Runnable onNavigate, Icons icon, StringBinding message) {
    @Nullable
    public Runnable onNavigate() {
        return onNavigate;
    }
}
