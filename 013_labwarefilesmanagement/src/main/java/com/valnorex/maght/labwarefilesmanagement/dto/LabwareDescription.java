/*
 * Read-only catalogue of the loaded labware kinds, one list per kind, plus the barcode maps. The
 * four lookup methods share one generic scan that returns the first type of the requested kind
 * whose id matches, or null.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * All labware types known to the editor. Not final: it is served through a class-based scoped
 * proxy.
 */
@Getter
@RequiredArgsConstructor
public class LabwareDescription {

    /**
     * The plate, prep cover, heater adapter and UV box lists are streamed by findById without a
     * null check, so those four must not be null.
     */
    private final List<PlateLabwareType> plateLabwareTypes;
    private final List<PrepCoverLabwareType> prepCoverLabwareTypes;
    private final List<MagnetHeadLabwareType> magnetHeadLabwareTypes;
    private final List<HeaterAdapterLabwareType> heaterAdapterLabwareTypes;
    private final List<UvBoxLabwareType> uvBoxLabwareTypes;
    private final List<BarcodeMap> barcodeMaps;

    /**
     * Returns null when no plate type has the id.
     */
    public PlateLabwareType getPlateLabwareTypeById(final String id) {
        return findById(plateLabwareTypes, id);
    }

    public PrepCoverLabwareType getPrepCoverLabwareTypeById(final String id) {
        return findById(prepCoverLabwareTypes, id);
    }

    public HeaterAdapterLabwareType getHeaterAdapterLabwareTypeById(final String id) {
        return findById(heaterAdapterLabwareTypes, id);
    }

    public UvBoxLabwareType getUvBoxLabwareTypeById(final String id) {
        return findById(uvBoxLabwareTypes, id);
    }

    /**
     * Scans in list order, so with duplicate ids the first entry wins; hasTheSameId uses
     * Objects.equals, so a null id matches only a type whose id is also null.
     */
    private static <T extends BaseLabwareType> T findById(final List<T> labwareTypes, final String id) {
        return labwareTypes.stream()
                .filter(labwareType -> labwareType.hasTheSameId(id))
                .findFirst()
                .orElse(null);
    }

}
