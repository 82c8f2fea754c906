/*
 * Checks two mix operation rules against the real view model and data provider. Edits reach a
 * recording handler whose onChange calls append, in order, to the operations and changes lists, so
 * a test can read both the emitted operations and the kinds of change. The frequency range check
 * runs with a mocked calculator that reports 5 to 20 for any input, and with a real plate data
 * validator.
 */
package com.valnorex.maght.mixoperation;

import static com.valnorex.maght.configuration.protocol.config.context.utils.Frequency.customFrequency;
import static com.valnorex.maght.configuration.protocol.config.context.utils.Frequency.predefinedFrequency;
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.PlateDataValidator;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolContextCalculatorAdapter;
import com.valnorex.maght.configuration.protocol.config.context.mapper.create.MixLineMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.core.schedulers.AppSchedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MixOperationRulesTest {

    /**
     * Plate data with default-built volume data. The validator accepts it, because the
     * out-of-range mix below is caught with it but not with null plate data.
     */
    private static final PlateData VALID_PLATE_DATA = PlateData.builder().volumeData(PlateVolumeData.builder().build()).build();

    /**
     * JUnit makes a new test object for each test, so these lists start empty every time; index i
     * of operations belongs to index i of changes.
     */
    private final List<MixOperation> operations = new ArrayList<>();
    private final List<MixOperationChange> changes = new ArrayList<>();

    @Test
    void loopCounterFallsBackToOneWhenASingleLineIsLeft() {
        // The trampoline main scheduler runs the view model's main-thread work at once on the test
        // thread, so each call below has reported its changes before the next assertion.
        var viewModel = new MixOperationViewModel(new AppSchedulers() {
            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        });
        viewModel.initialize(recordingHandler(), mix(true, line(predefinedFrequency(PredefinedMixingFrequency.HIGH)),
                line(predefinedFrequency(PredefinedMixingFrequency.LOW)), line(customFrequency(10f))), VALID_PLATE_DATA);

        // Deleting the third of three lines leaves two, so the loop counter stays at 3 and only
        // LINE_DELETED is reported; initialize itself reported nothing.
        viewModel.deleteSuboperation(2);
        assertThat(operations.get(0).loopCounter()).isEqualTo(3);
        assertThat(changes).containsExactly(MixOperationChange.LINE_DELETED);

        // Deleting the first of the two remaining lines leaves only the LOW line, and the reset of
        // the counter to 1 is reported as MIX_EDITED before LINE_DELETED.
        viewModel.deleteSuboperation(0);
        assertThat(changes).containsExactly(MixOperationChange.LINE_DELETED, MixOperationChange.MIX_EDITED, MixOperationChange.LINE_DELETED);
        var last = operations.get(operations.size() - 1);
        assertThat(last.loopCounter()).isEqualTo(1);
        assertThat(last.suboperations()).extracting(MixSuboperation::frequency)
                .containsExactly(predefinedFrequency(PredefinedMixingFrequency.LOW));
    }

    @Test
    void onlyACustomFrequencyOutsideThePlateRangeOfAnEnabledMixIsIncompatible() {
        var calculatorAdapter = mock(ProtocolContextCalculatorAdapter.class);
        // Every call gets the range 5 to 20, whatever its arguments.
        when(calculatorAdapter.calculateMixingFrequencyRange(any(), any())).thenReturn(new MixingFrequencyRange(5f, 20f));
        var provider = new MixingFrequencyRangeDataProvider(mock(MixLineMapper.class), calculatorAdapter, new PlateDataValidator());
        var inRange = mix(true, line(predefinedFrequency(PredefinedMixingFrequency.HIGH)), line(customFrequency(20f)));
        var outOfRange = mix(true, line(customFrequency(5f)), line(customFrequency(20.5f)));

        // 20f equals the upper bound and passes, so that bound is inclusive; the predefined HIGH
        // line does not make the mix fail.
        assertThat(provider.areAllMixingFrequenciesInRange(inRange, VALID_PLATE_DATA)).isTrue();
        // 5f sits on the lower bound and passes, so 20.5f alone makes the mix fail.
        assertThat(provider.areAllMixingFrequenciesInRange(outOfRange, VALID_PLATE_DATA)).isFalse();
        // The same frequencies in a disabled copy pass.
        assertThat(provider.areAllMixingFrequenciesInRange(outOfRange.toBuilder().enable(false).build(), VALID_PLATE_DATA)).isTrue();
        // without valid plate data there is no range to break
        assertThat(provider.areAllMixingFrequenciesInRange(outOfRange, null)).isTrue();
    }

    /**
     * Every mix starts with loop counter 3, the value the first test checks against.
     */
    private static MixOperation mix(final boolean enabled, final MixSuboperation... lines) {
        return MixOperation.builder().suboperations(List.of(lines)).loopCounter(3).enable(enabled).build();
    }

    private static MixSuboperation line(final Frequency frequency) {
        return MixSuboperation.builder().minutes(1).frequency(frequency)
                .position(PrepCoverPosition.predefinedPosition(PredefinedPrepCoverPosition.FULL)).build();
    }

    private MixChangesHandler recordingHandler() {
        return new MixChangesHandler() {
            @Override
            public void onChange(final Operation operation, final MixOperationChange change) {
                // The cast assumes that the view model reports MixOperation instances.
                operations.add((MixOperation) operation);
                changes.add(change);
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void duplicateOperation() {
            }
        };
    }
}
