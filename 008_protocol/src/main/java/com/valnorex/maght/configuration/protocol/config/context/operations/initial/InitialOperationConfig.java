/*
 * Declares the Spring bean that picks default operations by procedure type.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.initial;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class InitialOperationConfig {

    @Bean
    public StepTypeBasedOperationProvider stepTypeBasedOperationProvider() {
        // One instance fills all seven constructor slots, which Lombok orders as the fields are
        // declared (lysis, bind, wash, elute, dry beads, hydrate beads, custom).
        BaseOperationProvider baseOperationProvider = new BaseOperationProvider();
        return new StepTypeBasedOperationProvider(
                baseOperationProvider,
                baseOperationProvider,
                baseOperationProvider,
                baseOperationProvider,
                baseOperationProvider,
                baseOperationProvider,
                baseOperationProvider
        );
    }
}
