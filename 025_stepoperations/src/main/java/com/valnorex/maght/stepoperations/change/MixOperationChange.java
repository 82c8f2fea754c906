/*
 * Kinds of mix edits, which MixOperationChangeMapper turns into StepChange values.
 */
package com.valnorex.maght.stepoperations.change;

public enum MixOperationChange {
    LINE_ADDED, MIX_EDITED, LINE_DELETED
}
