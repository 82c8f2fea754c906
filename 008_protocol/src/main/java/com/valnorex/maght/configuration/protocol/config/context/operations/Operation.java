/*
 * Sealed contract for protocol steps: only the seven listed records may implement it, so a switch
 * over Operation can be exhaustive.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations;

public sealed interface Operation permits CollectBeadsOperation, DipBeadsOperation, MixOperation, ReleaseBeadsOperation, WaitOperation, DispenseOperation, PauseOperation {

    Operation copy();

    boolean isEnabled();
}
