/*
 * Declares the lookup that turns a string id plus format parameters into an observable JavaFX
 * StringBinding.
 */
package com.valnorex.maght.uicomponents;

import javafx.beans.binding.StringBinding;

public interface UiComponentsStringProvider {

    StringBinding getStringBinding(final UiComponentsStringId uiComponentsStringId,
                                   final Object... parameters);
}
