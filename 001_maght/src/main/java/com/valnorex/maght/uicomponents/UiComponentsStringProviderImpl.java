/*
 * Resolves UI component texts by turning each UiComponentsStringId into its key string and passing
 * it, with any format arguments, to the shared StringProvider.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.coreui.texts.StringProvider;

import javafx.beans.binding.StringBinding;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class UiComponentsStringProviderImpl implements UiComponentsStringProvider {
    private final StringProvider stringProvider;

    @Override
    public StringBinding getStringBinding(UiComponentsStringId stringId, Object... args) {
        // The arguments are passed on unchanged, and a call with no arguments passes an empty
        // array.
        return stringProvider.getStringBinding(stringId.getId(), args);
    }
}
