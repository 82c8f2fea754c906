/*
 * Which kind of item is being reordered, or NONE when nothing is.
 */
package com.valnorex.maght.protocolsteps;

public enum ReorderingStatus {

    REORDERING_ELEMENT,

    REORDERING_STEP,

    NONE;
}
