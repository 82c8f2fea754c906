/*
 * Spring component that builds a new IdentifierManager on every call, so each scroll computation
 * gets one set up with its own dispense-step flag.
 */
package com.valnorex.maght.wellcontents.scrolling;

import org.springframework.stereotype.Component;

@Component
public class WellContentsIdentifierManagerProviderImpl implements IdentifierManagerProvider {

    @Override
    public IdentifierManager provide(final boolean isDispenseStep) {
        return new IdentifierManager(isDispenseStep);
    }
}
