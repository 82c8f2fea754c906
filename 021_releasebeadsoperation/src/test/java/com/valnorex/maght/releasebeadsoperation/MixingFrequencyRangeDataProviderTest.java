/*
 * Tests the two checks of MixingFrequencyRangeDataProvider that get by with only its
 * PlateDataValidator: whether a release-beads operation's frequency lies inside a given range, and
 * which range plate data without a maximum volume yields. A single range, 0.5 to 17, serves the
 * frequency cases.
 */
package com.valnorex.maght.releasebeadsoperation;

import static com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency.customFrequency;
import static com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency.predefinedFrequency;
import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.PlateDataValidator;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;

import org.junit.jupiter.api.Test;

class MixingFrequencyRangeDataProviderTest {

    // Mapper and calculator are left out: neither may be reached on these paths.
    private final MixingFrequencyRangeDataProvider provider = new MixingFrequencyRangeDataProvider(null, null, new PlateDataValidator());
    /**
     * The upper bound 17 is also the value of the first case, so that case tests the edge.
     */
    private final MixingFrequencyRange range = new MixingFrequencyRange(0.5f, 17f);

    @Test
    void onlyAnEnabledCustomFrequencyIsCheckedAgainstTheInclusiveRange() {
        // 17 equals the upper bound and passes, so the bound is inclusive; 17.5 fails while
        // enabled but passes when disabled, and the predefined HIGH passes without being compared.
        assertThat(provider.isMixingFrequencyInRange(release(customFrequency(17f), true), range)).isTrue();
        assertThat(provider.isMixingFrequencyInRange(release(customFrequency(17.5f), true), range)).isFalse();
        assertThat(provider.isMixingFrequencyInRange(release(customFrequency(17.5f), false), range)).isTrue();
        assertThat(provider.isMixingFrequencyInRange(release(predefinedFrequency(PredefinedReleaseBeadsFrequency.HIGH), true), range)).isTrue();
    }

    @Test
    void plateDataWithoutAMaximumVolumeGivesTheFullRange() {
        // Only the flag marking the maximum volume as null is set; every other plate field keeps
        // its builder default.
        var plateData = PlateData.builder().volumeData(PlateVolumeData.builder().isMaxVolumeNull(true).build()).build();

        // Plate data flagged this way gives the full range whatever the prep cover position, here
        // the predefined FULL one.
        assertThat(provider.getMixingFrequencyRange(PrepCoverPosition.predefinedPosition(PredefinedPrepCoverPosition.FULL), plateData))
                .isEqualTo(MixingFrequencyRange.full());
    }

    private static ReleaseBeadsOperation release(final ReleaseBeadsFrequency frequency, final boolean enabled) {
        // Mixing time stays at 10 in every case, so only frequency and the enable flag change the
        // outcome.
        return ReleaseBeadsOperation.builder().mixingTime(10).frequency(frequency).enable(enabled).build();
    }
}
