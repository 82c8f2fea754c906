/*
 * Unchecked exception for a plate labware type that could not be found. Three static factories
 * each pair one message template with its lookup value: a plate id, an article identifier, or a
 * prep cover type whose base plate was missing.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

public class PlateLabwareTypeNotFoundException extends RuntimeException {

    private static final String NOT_FOUND_FOR_ID = "Plate labware type %s was not found";
    private static final String NOT_FOUND_FOR_ARTICLE_IDENTIFIER = "Plate labware type was not found for article identifier %s";
    private static final String NOT_FOUND_BASE_PLATE_FOR_PREP_COVER_TYPE = "Prep cover base plate not found for type %s";

    /**
     * This constructor is public, so callers can pass their own template. That template needs
     * exactly one %s: a second one raises MissingFormatArgumentException, and with none the
     * parameter is silently dropped.
     */
    public PlateLabwareTypeNotFoundException(final String errorMessage, final String parameter) {
        super(String.format(errorMessage, parameter));
    }

    public static PlateLabwareTypeNotFoundException plateLabwareTypeNotFoundById(final String plateId) {
        return new PlateLabwareTypeNotFoundException(NOT_FOUND_FOR_ID, plateId);
    }

    public static PlateLabwareTypeNotFoundException plateLabwareTypeNotFoundForArticleIdentifier(final String articleIdentifier) {
        return new PlateLabwareTypeNotFoundException(NOT_FOUND_FOR_ARTICLE_IDENTIFIER, articleIdentifier);
    }

    public static PlateLabwareTypeNotFoundException basePlateNotFoundForPrepCoverId(final String prepCoverLabwareTypeId) {
        return new PlateLabwareTypeNotFoundException(NOT_FOUND_BASE_PLATE_FOR_PREP_COVER_TYPE, prepCoverLabwareTypeId);
    }
}
