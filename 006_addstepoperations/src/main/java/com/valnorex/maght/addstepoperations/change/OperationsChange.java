package com.valnorex.maght.addstepoperations.change;

/**
 * Indicator for a change in operations.
 */
public interface OperationsChange {

}
