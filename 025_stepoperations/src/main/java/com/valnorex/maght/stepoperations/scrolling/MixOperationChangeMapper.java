/*
 * Turns a mix edit kind plus its operation index into the StepChange that the scrolling code
 * understands.
 */
package com.valnorex.maght.stepoperations.scrolling;

import com.valnorex.maght.stepoperations.change.MixLineAdded;
import com.valnorex.maght.stepoperations.change.MixLineDeleted;
import com.valnorex.maght.stepoperations.change.MixOperationChange;
import com.valnorex.maght.stepoperations.change.OperationEdited;
import com.valnorex.maght.stepoperations.change.StepChange;

import org.springframework.stereotype.Component;

@Component
public class MixOperationChangeMapper {
    public StepChange toStepChange(MixOperationChange change, int operationIndex) {
        // A switch expression with no default: adding a MixOperationChange constant fails
        // compilation until it gets a case here, and a null change throws NullPointerException.
        return switch (change) {
            case LINE_ADDED -> new MixLineAdded(operationIndex);
            // The index is dropped, so a mix edit scrolls exactly like any other OperationEdited.
            case MIX_EDITED -> new OperationEdited();
            case LINE_DELETED -> new MixLineDeleted(operationIndex);
        };
    }
}
