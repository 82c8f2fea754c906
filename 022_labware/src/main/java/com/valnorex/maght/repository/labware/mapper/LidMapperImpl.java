/*
 * Implements both lid conversions by copying five properties through each target's builder; null
 * input returns null in either direction.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.repository.labware.entity.embeddable.Lid;

import org.springframework.stereotype.Component;

@Component
public class LidMapperImpl implements LidMapper {

    @Override
    public Lid mapToEntity(com.valnorex.maght.labwarefilesmanagement.plate.Lid lid) {
        if (lid == null) {
            return null;
        }

        Lid.LidBuilder lidBuilder = Lid.builder();

        // Property names match one-to-one between the domain lid and the entity, including typeId.
        lidBuilder.typeId(lid.getTypeId());
        lidBuilder.name(lid.getName());
        lidBuilder.grippingBottomOffset(lid.getGrippingBottomOffset());
        lidBuilder.grippingSpread(lid.getGrippingSpread());
        lidBuilder.openingSpread(lid.getOpeningSpread());

        return lidBuilder.build();
    }

    @Override
    public com.valnorex.maght.labwarefilesmanagement.dto.Lid mapToDto(Lid lid) {
        if (lid == null) {
            return null;
        }


        com.valnorex.maght.labwarefilesmanagement.dto.Lid.LidBuilder<?, ?> lidBuilder = com.valnorex.maght.labwarefilesmanagement.dto.Lid.builder();

        // The entity's typeId is written to the DTO's id, the one renamed property in this
        // direction.
        lidBuilder.id(lid.getTypeId());
        lidBuilder.name(lid.getName());
        lidBuilder.grippingBottomOffset(lid.getGrippingBottomOffset());
        lidBuilder.grippingSpread(lid.getGrippingSpread());
        lidBuilder.openingSpread(lid.getOpeningSpread());

        return lidBuilder.build();
    }
}
