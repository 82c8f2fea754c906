/*
 * Supplies the localized text used as the name of a duplicated plate, looked up in the string
 * provider by the DUPLICATE_PLATE id.
 */
package com.valnorex.maght.protocol.context;

import com.valnorex.maght.configuration.protocol.config.context.NamingProvider;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.protocolsteps.ProtocolStepsStringId;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class NamingProviderImpl implements NamingProvider {
    final StringProvider stringProvider;

    @Override
    public String getDuplicatedPlateName() {
        // The binding is read once with get(), so the caller receives a plain String that does not
        // follow later text changes.
        return stringProvider
            .getStringBinding(ProtocolStepsStringId.DUPLICATE_PLATE.getId())
            .get();
    }
}
