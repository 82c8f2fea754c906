/*
 * Immutable description of one navigation entry: its icon, observable label, click action and node
 * identifier, which QNavigationMenu turns into a clickable row.
 */
package com.valnorex.maght.uicomponents.navigationmenu;

import com.valnorex.maght.uicomponents.Icons;

import javafx.beans.binding.StringBinding;

public record NavigationMenuItem(Icons icon, StringBinding label, Runnable onClick, String identifier) {

    public static NavigationMenuItem menuItem(final Icons icon, final StringBinding label, final Runnable onClick, final String identifier) {
        return new NavigationMenuItem(icon, label, onClick, identifier);
    }
}
