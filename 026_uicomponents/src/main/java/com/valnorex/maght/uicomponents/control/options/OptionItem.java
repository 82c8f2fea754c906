/*
 * Immutable description of one hover menu option: a bound label, an optional icon, optional access
 * configuration and an optional click action. A null click action makes the hover render the
 * option as informational text instead of a clickable row.
 */
package com.valnorex.maght.uicomponents.control.options;

import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.access.ComponentAccessConfig;

import javafx.beans.binding.StringBinding;

import org.springframework.lang.Nullable;

public record OptionItem(StringBinding label, @Nullable IconStyleProvider icon,
        @Nullable ComponentAccessConfig accessInfo, @Nullable Runnable onClick) {

    /**
     * Leaves accessInfo null.
     */
    public OptionItem(StringBinding label, @Nullable IconStyleProvider icon, @Nullable Runnable onClick) {
        this(label, icon, null, onClick);
    }

    /**
     * Creates an option with neither an icon nor access configuration.
     */
    public static OptionItem optionItem(StringBinding label, Runnable onClick) {
        return new OptionItem(label ,null, null, onClick);
    }

    @Nullable
    @Override
    public IconStyleProvider icon() {
        return this.icon;
    }

    @Nullable
    @Override
    public ComponentAccessConfig accessInfo() {
        return this.accessInfo;
    }

    @Nullable
    @Override
    public Runnable onClick() {
        return this.onClick;
    }

}
