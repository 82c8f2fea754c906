/*
 * Gives views localized text as StringBindings from an injected StringProvider, keyed by the
 * StringId's id.
 */
package com.valnorex.maght.addnewstep.view;

import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;

import javafx.beans.binding.StringBinding;

import org.springframework.beans.factory.annotation.Autowired;

abstract class BaseView {

	@Autowired
	private StringProvider stringProvider;

	protected StringBinding getString(StringId stringId) {
		// The cast makes null the varargs array itself rather than a one-element array holding
		// null.
		return getString(stringId, (Object[]) null);
	}

	protected StringBinding getString(StringId stringId, Object... args) {
		return stringProvider.getStringBinding(stringId.getId(), args);
	}

}
