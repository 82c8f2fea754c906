/*
 * Unchecked exception whose message names the prep cover labware type that could not be found.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

public class PrepCoverLabwareTypeNotFoundException extends RuntimeException {

    private static final String ERROR_MESSAGE = "Prep cover labware type %s was not found";

    public PrepCoverLabwareTypeNotFoundException(final String prepCoverType) {
        super(String.format(ERROR_MESSAGE, prepCoverType));
    }

}
