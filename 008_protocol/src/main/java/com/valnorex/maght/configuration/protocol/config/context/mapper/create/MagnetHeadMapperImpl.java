/*
 * Builds a MagnetHead that copies only the magnet head type from the head data and returns null
 * for null input. uuid and name are never set here.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;

import org.springframework.stereotype.Component;

@Component
class MagnetHeadMapperImpl implements MagnetHeadMapper {

    @Override
    public MagnetHead mapToMagnetHead(HeadData headData) {
        if ( headData == null ) {
            return null;
        }

        MagnetHead.MagnetHeadBuilder magnetHead = MagnetHead.builder();

        magnetHead.magnetHeadType( headData.magnetHeadType() );

        return magnetHead.build();
    }
}
