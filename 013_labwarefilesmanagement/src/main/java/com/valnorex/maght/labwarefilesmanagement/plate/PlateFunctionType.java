/*
 * Roles a plate can have; isPrepCoverBase tests for PREP_COVER_BASE.
 */
package com.valnorex.maght.labwarefilesmanagement.plate;

public enum PlateFunctionType {
    SAMPLE, WASH, ELUTION, CUSTOM, PREP_COVER_BASE
}
