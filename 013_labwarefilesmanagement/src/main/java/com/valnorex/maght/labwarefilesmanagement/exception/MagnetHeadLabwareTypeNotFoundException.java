/*
 * Unchecked exception whose message names the magnet head labware type that could not be found.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

public class MagnetHeadLabwareTypeNotFoundException extends RuntimeException {

    private static final String ERROR_MESSAGE = "Magnet head labware type %s was not found";

    /**
     * A null type is formatted as "null".
     */
    public MagnetHeadLabwareTypeNotFoundException(final String magnetHeadType) {
        super(String.format(ERROR_MESSAGE, magnetHeadType));
    }

}
