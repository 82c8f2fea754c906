/*
 * A UV box that the worktable can move, built with Lombok's SuperBuilder and adding no fields of
 * its own.
 */
package com.valnorex.maght.configuration.protocol.labware.uv;

import com.valnorex.maght.configuration.protocol.labware.MovableLabware;

import lombok.experimental.SuperBuilder;

@SuperBuilder
public class WorktableUvBox extends MovableLabware {
}
