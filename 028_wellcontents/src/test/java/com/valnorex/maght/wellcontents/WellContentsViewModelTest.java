/*
 * Checks how WellContentsViewModel adds, renames and deletes plate contents, and how a dispense
 * step keeps its own contents apart from earlier ones. The view model emits states and
 * ContentUpdated events. A separate VolumeDataProvider judges each state for overflow and total
 * volume against its maximum. The main scheduler runs on the calling thread, so the state is
 * current after each call.
 */
package com.valnorex.maght.wellcontents;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.ContentVolumeDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;
import com.valnorex.maght.wellcontents.change.ContentDeleted;
import com.valnorex.maght.wellcontents.events.ContentUpdated;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class WellContentsViewModelTest {

    /**
     * The colour provider gets every palette colour, so new contents can receive distinct colours.
     */
    private final WellContentsViewModel viewModel = new WellContentsViewModel(new AppSchedulers() {
        @Override
        public Scheduler main() {
            return Schedulers.trampoline();
        }
    }, new DefaultContentColorProvider(Arrays.asList(PaletteColor.values())));
    /**
     * Not connected to the view model; it only evaluates the states passed to it.
     */
    private final VolumeDataProvider volumeDataProvider = new VolumeDataProvider(new ContentVolumeDataProvider());
    private final List<ViewEvent> events = new ArrayList<>();

    @Test
    void reagentsAreAddedRenamedAndDeletedAndWarnWhileTheyOverflowTheWell() {
        // Subscribed before initialize, so every event from the edits below is collected.
        viewModel.getViewEvents().subscribe(events::add);
        // A 200 maximum, no contents, and not a dispense step, so additions go to the initial
        // contents.
        viewModel.initialize(data(200, List.of(), List.of(), false));

        viewModel.addPlateContent("Buffer", 150);
        viewModel.updateContentName(0, "Lysis buffer");
        // 150 plus 60 gives 210, which is over the 200 maximum.
        viewModel.addPlateContent("Beads", 60);

        var contents = state().initialContents();
        assertThat(contents).extracting(PlateContent::name, PlateContent::volume)
                .containsExactly(tuple("Lysis buffer", 150), tuple("Beads", 60));
        assertThat(contents.get(1).color()).isNotEqualTo(contents.get(0).color());
        assertThat(volumeDataProvider.isOverflown(state())).isTrue();

        // Deleting the 150 leaves 60, which is within 200, so the overflow ends. The change
        // records ContentDeleted(1).
        viewModel.deletePlateContent(contents.get(0));
        assertThat(state().initialContents()).containsExactly(contents.get(1));
        assertThat(state().plateChange()).isEqualTo(new ContentDeleted(1));
        assertThat(volumeDataProvider.isOverflown(state())).isFalse();
        // The four edits leave exactly four events, all ContentUpdated, and the last carries the
        // contents left after the delete.
        assertThat(events).hasSize(4).allMatch(ContentUpdated.class::isInstance);
        assertThat(((ContentUpdated) events.get(3)).plateContents()).isEqualTo(state().initialContents());
    }

    @Test
    void aDispenseStepEditsOnlyItsOwnReagentsWhileEarlierOnesCountTowardsTheLimit() {
        var initial = List.of(new PlateContent("Sample", 50, 0));
        var previous = List.of(new PlateContent("Wash buffer", 50, 1));
        // A dispense step with a 120 maximum, 50 of sample already in the well and 50 from an
        // earlier dispense.
        viewModel.initialize(data(120, initial, previous, true));

        // In a dispense step the new reagent goes to the dispense contents, while the initial and
        // earlier dispense lists stay as they were.
        viewModel.addPlateContent("Elution buffer", 30);

        assertThat(state().initialContents()).isEqualTo(initial);
        assertThat(state().previousDispenseContents()).isEqualTo(previous);
        assertThat(state().dispenseContents()).extracting(PlateContent::name).containsExactly("Elution buffer");
        // 50 plus 50 plus 30 gives 130, which is over the 120 maximum, so earlier contents count
        // towards the limit.
        assertThat(volumeDataProvider.isOverflown(state())).isTrue();

        // without a defined plate type there is no limit to overflow
        viewModel.handleWellContentsDataChange(data(null, initial, previous, true).toBuilder()
                .isUndefinedPlateType(true).dispenseContents(state().dispenseContents()).build());
        assertThat(volumeDataProvider.isOverflown(state())).isFalse();
        // The total is still 130 from all three lists, but with no maximum it is not reported as
        // overflowing.
        assertThat(volumeDataProvider.totalVolume(state())).isEqualTo(130);
    }

    private WellContentsViewState state() {
        return viewModel.getViewState().blockingFirst();
    }

    /**
     * Builds data that starts with no dispense contents. The caller chooses the maximum, which may
     * be null, and whether it is a dispense step.
     */
    private static WellContentsData data(final Integer maxVolume, final List<PlateContent> initial, final List<PlateContent> previous,
                                         final boolean isDispenseStep) {
        return WellContentsData.builder().maxVolume(maxVolume).initialContents(initial).previousDispenseContents(previous)
                .dispenseContents(List.of()).isDispenseStep(isDispenseStep).build();
    }
}
