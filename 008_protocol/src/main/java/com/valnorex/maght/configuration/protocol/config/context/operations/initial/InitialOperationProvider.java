/*
 * Supplies one default operation per supported kind; StepTypeBasedOperationProvider chooses the
 * method from the requested OperationType.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.initial;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

interface InitialOperationProvider {

    Operation provideForMix();

    Operation provideForWait();

    Operation provideForCollectBeads();

    Operation provideForDipBeads();

    Operation provideForReleaseBeads();
}
