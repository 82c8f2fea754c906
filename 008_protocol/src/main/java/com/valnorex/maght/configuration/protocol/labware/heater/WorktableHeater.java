/*
 * Movable labware with a string id, built through Lombok's SuperBuilder together with the parent's
 * fields.
 */
package com.valnorex.maght.configuration.protocol.labware.heater;

import com.valnorex.maght.configuration.protocol.labware.MovableLabware;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class WorktableHeater extends MovableLabware {
    private String id;
}
