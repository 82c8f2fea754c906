/*
 * Closed set of eight change kinds a step edit can carry; StepOperationsScrollingManager picks a
 * scroll destination for each.
 */
package com.valnorex.maght.stepoperations.change;

public sealed interface StepChange permits
            OperationAdded,
            OperationEdited,
            OperationDeleted,
            OperationDuplicated,
            MixLineAdded,
            MixLineDeleted,
            UpdatedStepDetails,
            NavigatedToOperation {
}
