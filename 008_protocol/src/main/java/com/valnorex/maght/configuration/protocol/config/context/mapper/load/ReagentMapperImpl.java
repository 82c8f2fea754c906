/*
 * Copies a Reagent's name, volume and color into a new PlateContent. A null reagent gives null,
 * which PlateMapperImpl stores as a null content entry.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;

import org.springframework.stereotype.Component;

@Component
class ReagentMapperImpl implements ReagentMapper {

    @Override
    public PlateContent mapContent(Reagent reagent) {
        if (reagent == null) {
            return null;
        }

        PlateContent.PlateContentBuilder plateContent = PlateContent.builder();

        plateContent.name(reagent.getName());
        plateContent.volume(reagent.getVolume());
        plateContent.color(reagent.getColor());

        return plateContent.build();
    }
}
