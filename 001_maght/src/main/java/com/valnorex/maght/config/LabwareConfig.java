/*
 * Exposes the labware description as a prototype bean behind a class-based proxy. Injection points
 * receive the proxy, and each method call on it asks the provider for a new LabwareDescription.
 * Callers therefore see the provider's current value rather than one fixed at injection time.
 */
package com.valnorex.maght.config;

import com.valnorex.maght.labwarefilesmanagement.LabwareDescriptionProvider;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

@Configuration
public class LabwareConfig {

    @Bean
    @Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE, proxyMode = ScopedProxyMode.TARGET_CLASS)
    public LabwareDescription labwareDescription(LabwareDescriptionProvider labwareDescriptionProvider) {
        return labwareDescriptionProvider.getLabwareDescription();
    }
}
