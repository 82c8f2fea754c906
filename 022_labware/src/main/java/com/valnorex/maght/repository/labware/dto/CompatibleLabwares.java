/*
 * Groups two compatibility pair lists into one value, one list for plates and one for magnet
 * heads.
 */
package com.valnorex.maght.repository.labware.dto;

import java.util.List;

public record CompatibleLabwares(List<CompatibleLabware> compatiblePlates,
                                 List<CompatibleLabware> compatibleMagnetHeads) {
}
