/*
 * Names five operation kinds: release beads, mix, wait, collect beads, dip without release.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

public enum OperationType {
    RELEASE_BEADS, MIX, WAIT, COLLECT_BEADS, DIP_BEADS_WITHOUT_RELEASE
}
