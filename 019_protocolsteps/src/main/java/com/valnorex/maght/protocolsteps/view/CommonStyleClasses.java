/*
 * Holds style class names shared by several step views; it cannot be instantiated.
 */
package com.valnorex.maght.protocolsteps.view;

final class CommonStyleClasses {
    public static final String SECONDARY_LABEL = "secondary-label";

    private CommonStyleClasses() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
