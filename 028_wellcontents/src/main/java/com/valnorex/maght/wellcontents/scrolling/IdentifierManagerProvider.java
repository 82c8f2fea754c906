/*
 * Creates an IdentifierManager configured with whether the current step is a dispense step.
 */
package com.valnorex.maght.wellcontents.scrolling;

@FunctionalInterface
interface IdentifierManagerProvider {

    IdentifierManager provide(boolean isDispenseStep);
}
