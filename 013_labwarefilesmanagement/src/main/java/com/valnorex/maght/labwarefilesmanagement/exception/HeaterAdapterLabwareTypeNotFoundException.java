/*
 * Unchecked exception for a thermal adapter labware type that could not be found. It can be built
 * only through two static factories, each of which picks a message template for a lookup by id or
 * by article identifier.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

public class HeaterAdapterLabwareTypeNotFoundException extends RuntimeException {
    private static final String NOT_FOUND_FOR_ID = "Thermal adapter labware type %s was not found";
    private static final String NOT_FOUND_FOR_ARTICLE_IDENTIFIER = "Thermal adapter labware type was not found for article identifier %s";

    /**
     * The constructor is private, so callers must go through a factory. The parameter fills the
     * single %s in the chosen template.
     */
    private HeaterAdapterLabwareTypeNotFoundException(final String errorMessage, final String parameter) {
        super(String.format(errorMessage, parameter));
    }

    public static HeaterAdapterLabwareTypeNotFoundException heaterAdapterNotFoundForId(final String id) {
        return new HeaterAdapterLabwareTypeNotFoundException(NOT_FOUND_FOR_ID, id);
    }

    public static HeaterAdapterLabwareTypeNotFoundException heaterAdapterNotFoundForArticleIdentifier(final String articleIdentifier) {
        return new HeaterAdapterLabwareTypeNotFoundException(NOT_FOUND_FOR_ARTICLE_IDENTIFIER, articleIdentifier);
    }
}
