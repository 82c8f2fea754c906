/*
 * Implements HeadDataMapper with HeadData's builder. The operation's magnet head type and prep
 * cover type are read through null-guarded helpers, and the plate is converted by an injected
 * PlateMapper. The pick and drop variants differ only in the operation type they read. Each helper
 * returns null when the intermediate object is missing rather than failing.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DropPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class HeadDataMapperImpl implements HeadDataMapper {

    @Autowired
    private PlateMapper plateMapper;

    @Override
    public HeadData mapToHeadData(PickPrepCover pickPrepCover, Plate plate) {
        // Null is returned only when both arguments are null. With just the operation missing, the
        // result still carries a mapped basePlate and null type fields.
        if ( pickPrepCover == null && plate == null ) {
            return null;
        }

        HeadData.HeadDataBuilder headData = HeadData.builder();

        if ( pickPrepCover != null ) {
            headData.magnetHeadType( pickPrepCoverMagnetHeadMagnetHeadType( pickPrepCover ) );
            headData.prepCoverType( pickPrepCoverPrepCoverPrepCoverType( pickPrepCover ) );
        }
        // The plate is passed to PlateMapper on every call, even when it is null. It goes straight
        // through PlateMapper rather than MappedPlateCache, so this basePlate is not looked up in
        // the plate cache that ElementCreator uses.
        headData.basePlate( plateMapper.mapPlate( plate ) );

        return headData.build();
    }

    @Override
    public HeadData mapToHeadData(DropPrepCover dropPrepCover, Plate plate) {
        if ( dropPrepCover == null && plate == null ) {
            return null;
        }

        HeadData.HeadDataBuilder headData = HeadData.builder();

        if ( dropPrepCover != null ) {
            headData.magnetHeadType( dropPrepCoverMagnetHeadMagnetHeadType( dropPrepCover ) );
            headData.prepCoverType( dropPrepCoverPrepCoverPrepCoverType( dropPrepCover ) );
        }
        headData.basePlate( plateMapper.mapPlate( plate ) );

        return headData.build();
    }

    /**
     * Returns null when the operation has no magnet head, so a missing head leaves magnetHeadType
     * unset instead of throwing.
     */
    private String pickPrepCoverMagnetHeadMagnetHeadType(PickPrepCover pickPrepCover) {
        MagnetHead magnetHead = pickPrepCover.getMagnetHead();
        if ( magnetHead == null ) {
            return null;
        }
        return magnetHead.getMagnetHeadType();
    }

    private String pickPrepCoverPrepCoverPrepCoverType(PickPrepCover pickPrepCover) {
        PrepCover prepCover = pickPrepCover.getPrepCover();
        if ( prepCover == null ) {
            return null;
        }
        return prepCover.getPrepCoverType();
    }

    private String dropPrepCoverMagnetHeadMagnetHeadType(DropPrepCover dropPrepCover) {
        MagnetHead magnetHead = dropPrepCover.getMagnetHead();
        if ( magnetHead == null ) {
            return null;
        }
        return magnetHead.getMagnetHeadType();
    }

    private String dropPrepCoverPrepCoverPrepCoverType(DropPrepCover dropPrepCover) {
        PrepCover prepCover = dropPrepCover.getPrepCover();
        if ( prepCover == null ) {
            return null;
        }
        return prepCover.getPrepCoverType();
    }
}
