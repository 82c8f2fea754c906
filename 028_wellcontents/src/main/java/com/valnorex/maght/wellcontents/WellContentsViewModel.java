/*
 * Holds the editable plate contents for one well-contents view and turns user edits into new view
 * states plus ContentUpdated events. initialize seeds the state from WellContentsData. After that,
 * each add, edit or delete call reads the current state and picks the dispense list during a
 * dispense step or the initial list otherwise. It builds a new list and hands it to
 * updateContents, which first stores the list back into the matching slot with a PlateChange tag
 * and then emits it as an event. Previous dispense contents are read for colour and index work but
 * never edited.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.core.utils.StreamUtils;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.wellcontents.change.ContentAdded;
import com.valnorex.maght.wellcontents.change.ContentDeleted;
import com.valnorex.maght.wellcontents.change.ContentEdited;
import com.valnorex.maght.wellcontents.change.PlateChange;
import com.valnorex.maght.wellcontents.change.PlateDetailsChanged;
import com.valnorex.maght.wellcontents.events.ContentUpdated;

import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every injection or lookup its own instance, so view state is not shared
 * between users of the bean.
 */
@Component
@Scope("prototype")
public class WellContentsViewModel extends BaseViewModel<WellContentsViewState> {

    private final DefaultContentColorProvider contentColorProvider;

    public WellContentsViewModel(final AppSchedulers schedulers, final DefaultContentColorProvider contentColorProvider) {
        super(schedulers);
        this.contentColorProvider = contentColorProvider;
    }

    @Override
    protected WellContentsViewState createDefaultViewState() {
        // Empty lists rather than null let the add, delete and index code concatenate without null
        // checks before initialize runs; the flags start false, and maxVolume and plateChange
        // start null.
        return WellContentsViewState.builder()
                .initialContents(Collections.emptyList())
                .previousDispenseContents(Collections.emptyList())
                .dispenseContents(Collections.emptyList())
                .build();
    }

    public void initialize(final WellContentsData wellContentsData) {
        // Copies every field except plateChange, which keeps whatever value it already had.
        this.updateViewState(this.getCurrentViewState().toBuilder()
                .initialContents(wellContentsData.initialContents())
                .previousDispenseContents(wellContentsData.previousDispenseContents())
                .dispenseContents(wellContentsData.dispenseContents())
                .isDispenseStep(wellContentsData.isDispenseStep())
                .isReusingPlate(wellContentsData.isReusingPlate())
                .maxVolume(wellContentsData.maxVolume())
                .isUndefinedPlateType(wellContentsData.isUndefinedPlateType())
                .build());
    }

    public void addPlateContent(final String name, final int volume) {
        final WellContentsViewState viewState = this.getCurrentViewState();
        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> dispenseContents = viewState.dispenseContents();
        final List<PlateContent> previousDispenseContents = viewState.previousDispenseContents();
        final boolean isDispenseStep = viewState.isDispenseStep();

        // Only one list is editable at a time: dispense contents during a dispense step, initial
        // contents otherwise.
        final List<PlateContent> contentsToUpdate = isDispenseStep ? dispenseContents : initialContents;

        // Colour choice is given every content from all three lists, dispense first.
        final List<PlateContent> allContents = StreamUtils.concat(dispenseContents, previousDispenseContents, initialContents).toList();
        final Integer defaultColor = contentColorProvider.next(allContents);

        final PlateContent newReagent = PlateContent.builder().name(name).volume(volume).color(defaultColor).build();
        final List<PlateContent> reagents = ListUtils.withElementAtEnd(contentsToUpdate, newReagent);

        this.updateContents(reagents, new ContentAdded());
    }

    public void updateContentName(final int contentIndex, final String newName) {
        this.updateContent(contentIndex, reagentBuilder -> reagentBuilder.name(newName));
    }

    public void updateContentVolume(final int contentIndex, final int newVolume) {
        this.updateContent(contentIndex, reagentBuilder -> reagentBuilder.volume(newVolume));
    }

    public void updateContentColor(final int contentIndex, final int color) {
        this.updateContent(contentIndex, reagentBuilder -> reagentBuilder.color(color));
    }

    /**
     * Shared by the three field setters. contentIndex indexes the editable list, and List.get
     * throws IndexOutOfBoundsException when the index is outside that list. The updater sets only
     * its own builder field; the other fields are copied from the old entry.
     */
    private void updateContent(final int contentIndex, final UnaryOperator<PlateContent.PlateContentBuilder> fieldUpdater) {
        final WellContentsViewState viewState = this.getCurrentViewState();
        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> dispenseContents = viewState.dispenseContents();
        final boolean isDispenseStep = viewState.isDispenseStep();

        final PlateContent contentToUpdate = isDispenseStep ? dispenseContents.get(contentIndex) : initialContents.get(contentIndex);
        final PlateContent newReagent = fieldUpdater.apply(contentToUpdate.toBuilder()).build();
        // The slot to replace is found by the old element, not by contentIndex.
        final List<PlateContent> reagents = ListUtils.withReplacedElement(isDispenseStep ? dispenseContents : initialContents, contentToUpdate, newReagent);

        this.updateContents(reagents, new ContentEdited());
    }

    public void deletePlateContent(final PlateContent content) {
        final WellContentsViewState viewState = this.getCurrentViewState();
        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> dispenseContents = viewState.dispenseContents();
        final boolean isDispenseStep = viewState.isDispenseStep();

        final List<PlateContent> contentsToUpdate = isDispenseStep ? dispenseContents : initialContents;
        final List<PlateContent> updatedContents = ListUtils.withElementDeleted(contentsToUpdate, content);

        // The index is computed against contentsToUpdate, the list before deletion, so the removed
        // entry is still present to be found.
        this.updateContents(updatedContents, new ContentDeleted(indexOfContent(content, contentsToUpdate)));
    }

    /**
     * Combines the lists as initial, previous, dispense, with the editable one swapped for the
     * given list. Example: initial [A,B], previous [C], dispense [D], not a dispense step,
     * deleting A gives combined [A,B,C,D], A at 0, result 4 - 0 - 1 = 3. Deleting D during a
     * dispense step gives 4 - 3 - 1 = 0.
     */
    private int indexOfContent(final PlateContent content, final List<PlateContent> updatedContents) {
        final WellContentsViewState viewState = this.getCurrentViewState();
        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> dispenseContents = viewState.dispenseContents();
        final List<PlateContent> previousDispenseContents = viewState.previousDispenseContents();
        final boolean isDispenseStep = viewState.isDispenseStep();

        final List<PlateContent> allContents = StreamUtils.concat(isDispenseStep ? initialContents : updatedContents,
                        previousDispenseContents,
                        isDispenseStep ? updatedContents : dispenseContents)
                .toList();

        // position counted from the end of the combined list
        return allContents.size() - ListUtils.indexOfElement(allContents, content) - 1;
    }

    /**
     * State is stored before the event is sent, so the view state already holds the list when
     * ContentUpdated goes out.
     */
    private void updateContents(final List<PlateContent> plateContents, final PlateChange plateChange) {
        this.registerContentsChange(plateContents, plateChange);
        this.sendViewEvent(new ContentUpdated(plateContents));
    }

    /**
     * Replaces the plate details and both editable lists from external data and tags the update
     * PlateDetailsChanged; previousDispenseContents and isDispenseStep keep their values from
     * initialize.
     */
    public void handleWellContentsDataChange(final WellContentsData data) {
        this.updateViewState(
                this.getCurrentViewState().toBuilder()
                        .isReusingPlate(data.isReusingPlate())
                        .maxVolume(data.maxVolume())
                        .isUndefinedPlateType(data.isUndefinedPlateType())
                        .dispenseContents(data.dispenseContents())
                        .initialContents(data.initialContents())
                        .plateChange(new PlateDetailsChanged())
                        .build());
    }

    /**
     * Writes the new list into the slot the current step edits and leaves the other list as it
     * was; plateChange records which kind of edit produced it.
     */
    private void registerContentsChange(final List<PlateContent> plateContents, final PlateChange plateChange) {
        final WellContentsViewState viewState = this.getCurrentViewState();
        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> dispenseContents = viewState.dispenseContents();
        final boolean isDispenseStep = viewState.isDispenseStep();

        final List<PlateContent> newDispenseContents = isDispenseStep ? plateContents : dispenseContents;
        final List<PlateContent> newInitialContents = isDispenseStep ? initialContents : plateContents;

        this.updateViewState(viewState.toBuilder()
                .dispenseContents(newDispenseContents)
                .initialContents(newInitialContents)
                .plateChange(plateChange)
                .build());
    }
}
