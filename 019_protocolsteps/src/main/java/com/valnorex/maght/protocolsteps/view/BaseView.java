/*
 * Base for the step views that supplies localized string bindings from a field-injected
 * StringProvider, so subclass constructors generated by Lombok need not take it.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;

import javafx.beans.binding.StringBinding;

import org.springframework.beans.factory.annotation.Autowired;

abstract class BaseView {
    @Autowired
    private StringProvider stringProvider;

    protected StringBinding getString(final StringId stringId) {
        // The cast makes args itself null, rather than a one-element array that holds null.
        return getString(stringId, (Object[]) null);
    }

    protected StringBinding getString(final StringId stringId, final Object... args) {
        return stringProvider.getStringBinding(stringId.getId(), args);
    }
}
