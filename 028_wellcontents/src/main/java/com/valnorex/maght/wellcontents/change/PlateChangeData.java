/*
 * Bundles a change with a dispense-step flag and a dispense-emptiness flag.
 */
package com.valnorex.maght.wellcontents.change;

import lombok.Builder;

@Builder(toBuilder = true)
public record PlateChangeData(PlateChange change, boolean isDispenseStep, boolean areDispenseContentsEmpty) {
}
