/*
 * Exposes the locale as a JavaFX property that callers can observe or bind.
 */
package com.valnorex.maght.uicomponents;

import java.util.Locale;

import javafx.beans.property.ObjectProperty;

public interface LocaleAccessor
{
	ObjectProperty<Locale> getObservableLocale();
}
