/*
 * Builds the default operation for each of five kinds: mix, wait, collect beads, dip beads and
 * release beads. Each method fills the operation's builder with fixed presets and the enable flag
 * set, and leaves zero timings for mix, wait and release. InitialOperationConfig hands one
 * instance of this class to StepTypeBasedOperationProvider for every procedure type, so every
 * procedure type receives these same defaults.
 */
package com.valnorex.maght.configuration.protocol.config.context.operations.initial;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedCollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;

import java.util.List;

class BaseOperationProvider implements InitialOperationProvider {

    @Override
    public Operation provideForMix() {
        // One mix line of 0 minutes and 0 seconds at high frequency over the full prep cover with
        // the magnet in liquid, run once, so TimeEstimateCalculator counts its line sum as 0
        // seconds.
        return MixOperation.builder()
                .suboperations(List.of(MixSuboperation.builder()
                        .minutes(0)
                        .seconds(0)
                        .frequency(Frequency.predefinedFrequency(PredefinedMixingFrequency.HIGH))
                        .position(PrepCoverPosition.predefinedPosition(PredefinedPrepCoverPosition.FULL))
                        .magnetPosition(WaitMagnetPosition.predefinedPosition(PredefinedWaitPrepCoverTipPosition.IN_LIQUID))
                        .build())
                )
                .loopCounter(1)
                .enable(true)
                .build();
    }

    @Override
    public Operation provideForWait() {
        // A zero-length wait with the magnet above the plate, which TimeEstimateCalculator
        // estimates at 0 seconds.
        return WaitOperation.builder()
                .minutes(0)
                .seconds(0)
                .position(WaitMagnetPosition.predefinedPosition(PredefinedWaitPrepCoverTipPosition.ABOVE_PLATE))
                .enable(true)
                .build();
    }

    @Override
    public Operation provideForCollectBeads() {
        // Fast down and up at the default bottom position, 2 seconds at the bottom and one loop;
        // the estimate is 1 × (10/fast + 2 + 10/fast) seconds, where the value of fast comes from
        // SpeedMapper.
        return CollectBeadsOperation.builder()
                .downSpeed(BeadsSpeed.predefinedSpeed(PredefinedSpeed.FAST))
                .position(CollectBeadsBottomPosition.predefinedPosition(PredefinedCollectBeadsPosition.DEFAULT))
                .bottomTime(2)
                .upSpeed(BeadsSpeed.predefinedSpeed(PredefinedSpeed.FAST))
                .loopCounter(1)
                .enable(true)
                .build();
    }

    @Override
    public Operation provideForDipBeads() {
        // Only the two speeds and the enable flag are set, so everything else keeps the builder's
        // defaults; the estimate is 10/fast + 10/fast seconds.
        return DipBeadsOperation.builder()
                .downSpeed(BeadsSpeed.predefinedSpeed(PredefinedSpeed.FAST))
                .upSpeed(BeadsSpeed.predefinedSpeed(PredefinedSpeed.FAST))
                .enable(true)
                .build();
    }

    @Override
    public Operation provideForReleaseBeads() {
        // The mixing time is 0, so the release estimate is 0 seconds until a value is set.
        return ReleaseBeadsOperation.builder()
                .mixingTime(0)
                .frequency(ReleaseBeadsFrequency.predefinedFrequency(PredefinedReleaseBeadsFrequency.HIGH))
                .position(PrepCoverPosition.predefinedPosition(PredefinedPrepCoverPosition.FULL))
                .enable(true)
                .build();
    }
}
