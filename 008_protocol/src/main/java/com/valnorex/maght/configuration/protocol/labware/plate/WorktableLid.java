/*
 * Movable labware that carries a plate UUID beside its inherited fields; toBuilder lets callers
 * copy an instance and change it.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.configuration.protocol.labware.MovableLabware;

import java.util.UUID;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder(toBuilder = true)
public class WorktableLid extends MovableLabware {
    private final UUID plateUuid;
}
