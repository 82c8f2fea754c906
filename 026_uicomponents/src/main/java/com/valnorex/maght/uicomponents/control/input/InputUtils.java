/*
 * Package helper that builds input labels marked when required.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.TextUtils;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableBooleanValue;

import lombok.experimental.UtilityClass;

@UtilityClass
class InputUtils {

    private final String REQUIRED_SUFFIX = " *";

    /**
     * Joins the label with a suffix that follows isRequired, so "Name" reads "Name *" while
     * required and "Name" otherwise; both parts stay live bindings.
     */
    StringBinding labelWithRequiredSuffix(final StringProperty label, final ObservableBooleanValue isRequired) {
        final StringBinding suffixBinding = Bindings.createStringBinding(
                () -> isRequired.get() ? REQUIRED_SUFFIX : "",
                isRequired
        );
        return TextUtils.concatenate(TextUtils.fromProperty(label), suffixBinding);
    }

}
