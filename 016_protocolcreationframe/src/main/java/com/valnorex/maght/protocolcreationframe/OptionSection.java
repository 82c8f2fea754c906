/*
 * Record holding a label binding and the list of option items under it.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.uicomponents.control.options.OptionItem;

import java.util.List;

import javafx.beans.binding.StringBinding;

public record OptionSection(StringBinding label, List<OptionItem> optionItems) {
}
