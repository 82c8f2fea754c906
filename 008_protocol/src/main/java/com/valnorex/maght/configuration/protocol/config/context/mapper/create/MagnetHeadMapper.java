/*
 * MapStruct contract mapping head data to a MagnetHead. uuid and name are ignored explicitly, so
 * they stay unset and raise no unmapped-target warning.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = ContextMapperConfig.class)
interface MagnetHeadMapper {
    @Mappings({
            @Mapping(target = "uuid", ignore = true),
            @Mapping(target = "name", ignore = true)
    })
    MagnetHead mapToMagnetHead(HeadData headData);
}
