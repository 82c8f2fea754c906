/*
 * Turns a pick- or drop-prep-cover step into HeadData. It checks the step's procedure type and
 * finds the first operation of the matching class in that procedure. It then hands that operation
 * and the step's plate to CachedHeadDataMapper. Any other procedure type, or a procedure lacking
 * the matching operation, raises IllegalArgumentException.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DropPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
class PrepCoverStepToHeadDataMapper {

    private final CachedHeadDataMapper cachedHeadDataMapper;

    public HeadData map(final Step step) {
        // Precondition: the step and its procedure are non-null, as both are dereferenced without
        // a guard.
        Procedure procedure = step.getProcedure();
        ProcedureType procedureType = procedure.getType();
        Plate plate = step.getPlate();

        if (procedureType == ProcedureType.PICK_PREP_COVER) {
            PickPrepCover pickPrepCover = findOperationOfType(
                procedure, PickPrepCover.class, "Procedure of type PICK PREP COVER does not contain PickPrepCover step"
            );

            return cachedHeadDataMapper.mapToHeadData(pickPrepCover, plate);
        } else if (procedureType == ProcedureType.DROP_PREP_COVER) {
            DropPrepCover dropPrepCover = findOperationOfType(
                procedure, DropPrepCover.class, "Procedure of type DROP PREP COVER does not contain DropPrepCover step"
            );

            return cachedHeadDataMapper.mapToHeadData(dropPrepCover, plate);
        } else {
            // Reached for any other type, including a null procedure type.
            throw new IllegalArgumentException("Requested to map prep cover step, " +
                    "but procedure is of different type than PICK PREP COVER or DROP PREP COVER");
        }
    }

    /**
     * Scans the operations in list order and returns the first one that is an instance of
     * operationClass, cast to it, so subclasses match too. Example: [a non-matching operation,
     * PickPrepCover A, PickPrepCover B] yields A.
     */
    private <T extends Operation> T findOperationOfType(final Procedure procedure,
                                                        final Class<T> operationClass,
                                                        final String errorMessage) {
        return procedure.getOperations().stream()
            .filter(operationClass::isInstance)
            .findFirst()
            .map(operationClass::cast)
            .orElseThrow(() -> new IllegalArgumentException(errorMessage));
    }
}
