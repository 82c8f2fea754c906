/*
 * Sealed group of errors where labware is missing: adapter, magnet head, plate, prep cover, and
 * prep cover base plate.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

public sealed interface LabwareNotFoundContextError extends ContextError permits AdapterLabwareNotFoundContextError, MagnetHeadLabwareNotFoundContextError, PlateLabwareNotFoundContextError, PrepCoverBasePlateLabwareNotFoundContextError, PrepCoverLabwareNotFoundContextError {
}
