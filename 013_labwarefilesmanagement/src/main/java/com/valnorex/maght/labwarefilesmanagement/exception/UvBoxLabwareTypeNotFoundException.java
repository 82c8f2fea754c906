/*
 * Unchecked exception whose message names the UV box labware type that could not be found.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

public class UvBoxLabwareTypeNotFoundException extends RuntimeException {

    private static final String ERROR_MESSAGE = "UV box labware type %s was not found";

    public UvBoxLabwareTypeNotFoundException(final String uvBoxType) {
        super(String.format(ERROR_MESSAGE, uvBoxType));
    }

}
