/*
 * Builds JavaFX string bindings over Spring message lookups. The first variant resolves the key in
 * the current locale and recomputes whenever the observable locale changes. The second uses a
 * fixed locale and has no dependencies, so its value never invalidates.
 */
package com.valnorex.maght.coreui.texts;

import com.valnorex.maght.core.providers.LocaleManager;

import java.util.Locale;
import java.util.concurrent.Callable;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

@Component
public class StringProvider {

	private final MessageSource messageSource;
	private final LocaleManager localeManager;

	@Autowired
	public StringProvider(final MessageSource messageSource, final LocaleManager localeManager) {
		this.messageSource = messageSource;
		this.localeManager = localeManager;
	}

	public StringBinding getStringBinding(final String stringId, final Object... args) {
		// The locale is read inside the lambda, so each recomputation after a locale change uses
		// the new one.
		Callable<String> textProvider = () -> messageSource.getMessage(stringId, args, localeManager.getLocale());
		return Bindings.createStringBinding(textProvider, localeManager.getObservableLocale());
	}

	public StringBinding getStringBinding(final String stringId, final Locale locale) {
		Callable<String> textProvider = () -> messageSource.getMessage(stringId, null, locale);
		// There are no arguments and no observable dependency, so a locale change does not affect
		// this binding.
		return Bindings.createStringBinding(textProvider);
	}

}
