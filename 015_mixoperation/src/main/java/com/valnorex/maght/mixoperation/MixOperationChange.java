/*
 * Kinds of change reported with each edit of a mix operation.
 */
package com.valnorex.maght.mixoperation;

public enum MixOperationChange {

    LINE_ADDED,
    MIX_EDITED,
    LINE_DELETED
}
