/*
 * Maps a MixLine to a MixSuboperation. The single durationInSeconds value feeds both minutes and
 * seconds through the ToMinutes and ToSeconds qualified methods of MappingUtils. The three default
 * methods convert the customizable frequency, prep cover position and wait location types, and
 * MapStruct picks each one by matching its source and target types.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MappingUtils;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.qualifiers.ToMinutes;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.qualifiers.ToSeconds;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.MixLine;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.MixingFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.WaitLocation;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.springframework.lang.Nullable;

@Mapper(config = ContextMapperConfig.class,
         uses = MappingUtils.class)
public interface MixSuboperationMapper {

    @Mappings({
            @Mapping(target = "minutes", source = "durationInSeconds", qualifiedBy = ToMinutes.class),
            @Mapping(target = "seconds", source = "durationInSeconds", qualifiedBy = ToSeconds.class),
            @Mapping(target = "magnetPosition", source = "waitLocation")
    })
    MixSuboperation mapMixSupoperation(MixLine mixLine);

    /**
     * Each default method passes the target type's custom and predefined factory methods, together
     * with the value, to MappingUtils.mapCustomizableProperty, leaving the choice between the two
     * factories to that helper. Frequency and prep cover position are marked as accepting null
     * input.
     */
    default Frequency mapFrequency(@Nullable final MixingFrequency mixing) {
        return MappingUtils.mapCustomizableProperty(Frequency::customFrequency, Frequency::predefinedFrequency, mixing);
    }

    default PrepCoverPosition mapPrepCoverPosition(@Nullable final OperationPrepCoverPosition prepCoverPosition) {
        return MappingUtils.mapCustomizableProperty(PrepCoverPosition::customPosition, PrepCoverPosition::predefinedPosition, prepCoverPosition);
    }

    default WaitMagnetPosition mapMagnetPosition(final WaitLocation waitLocation) {
        return MappingUtils.mapCustomizableProperty(WaitMagnetPosition::customPosition, WaitMagnetPosition::predefinedPosition, waitLocation);
    }
}
