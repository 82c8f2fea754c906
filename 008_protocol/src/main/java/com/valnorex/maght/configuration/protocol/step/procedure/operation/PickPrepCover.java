/*
 * Operation that picks up a prep cover with a given magnet head, storing both in the
 * PrepCoverOperation fields.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;

public class PickPrepCover extends PrepCoverOperation
{
    public PickPrepCover(PrepCover prepCover, MagnetHead magnetHead)
    {
        super(prepCover, magnetHead);
    }

    /**
     * Needed for creation without arguments, as Jackson does.
     */
    public PickPrepCover()
    {
    }

    @Override
    public String getSimpleName()
    {
        return "Pick Prep Cover";
    }
}
