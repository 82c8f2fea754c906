package com.valnorex.maght.labwarefilesmanagement.dto;

import java.util.List;
import java.util.Objects;

import lombok.Data;
import lombok.experimental.SuperBuilder;

/**
 * Common part of every labware type. Barcodes are attached after the type is built.
 */
@Data
@SuperBuilder
public abstract class BaseLabwareType {

    private final String id;
    private final String name;
    private List<Barcode> barcodes;

    public boolean hasTheSameId(final String labwareTypeId) {
        return Objects.equals(id, labwareTypeId);
    }

}
