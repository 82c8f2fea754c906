/*
 * Drives a ProtocolStepsViewModel over a mocked ProtocolCreationContextManager that emits one
 * context with two blocks: upper holds the first and second plates and lower holds the third.
 * Every step reads the view state through state(), and both schedulers are trampolines, so each
 * call has taken effect before the next assertion. The tests cover moving a plate across a block
 * boundary, canceling a reorder, and deleting a prep cover. A reorder changes only the view
 * model's own state until saveReorderedPositions hands the result to the manager.
 */
package com.valnorex.maght.protocolsteps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valnorex.maght.configuration.protocol.config.context.ContextErrorProvider;
import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolChangeMetadata;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.protocolsteps.change.ElementMovedDown;
import com.valnorex.maght.protocolsteps.change.ElementReorderingCanceled;
import com.valnorex.maght.protocolsteps.events.PrepCoverDeletion;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProtocolStepsViewModelTest {

    /**
     * viewModel() stubs this mock while the fields are being initialized, so it must be declared
     * above the viewModel field.
     */
    private final ProtocolCreationContextManager contextManager = mock(ProtocolCreationContextManager.class);
    private final ProtocolCreationElement first = element("First");
    private final ProtocolCreationElement second = element("Second");
    private final ProtocolCreationElement third = element("Third");
    /**
     * Upper has two plates, so second is its last element and is the one that crosses into lower
     * on moveDown.
     */
    private final ProtocolCreationBlock upper = new ProtocolCreationBlock(HeadData.builder().prepCoverType("a").build(), List.of(first, second));
    private final ProtocolCreationBlock lower = new ProtocolCreationBlock(HeadData.builder().prepCoverType("b").build(), List.of(third));
    /**
     * Declared last because Java runs field initializers in textual order and viewModel() reads
     * upper, lower and contextManager; moved higher, it would build the context from nulls.
     */
    private final ProtocolStepsViewModel viewModel = viewModel();

    @Test
    void aPlateMovedPastTheEndOfItsPrepCoverIsSavedAtTheStartOfTheNextOne() {
        // Selecting an element puts the state into reordering mode; nothing is sent to the manager
        // yet.
        viewModel.setReorderedElement(second);
        assertThat(state().isReorderingElement()).isTrue();

        // Second is the last element of upper, so moving it down takes it into lower instead of
        // swapping it inside upper: upper becomes [first] and lower becomes [second, third], each
        // keeping its own head data.
        viewModel.moveDown();
        var moved = List.of(new ProtocolCreationBlock(upper.headData(), List.of(first)),
                new ProtocolCreationBlock(lower.headData(), List.of(second, third)));
        assertThat(state().blocks()).isEqualTo(moved);
        assertThat(state().localChange()).isEqualTo(new ElementMovedDown(second));
        // Until the save, the move exists only in the view state.
        verify(contextManager, never()).updateElementsOrder(any(), any());

        // The save passes the whole reordered block list together with the element that moved.
        viewModel.saveReorderedPositions();
        verify(contextManager).updateElementsOrder(moved, second);
    }

    @Test
    void cancelingReorderingRestoresTheBlocksOfTheProtocol() {
        // Third is the first element of lower, so moveUp carries it to the end of upper, giving
        // [first, second, third].
        viewModel.setReorderedElement(third);
        viewModel.moveUp();
        assertThat(state().blocks().get(0).elements()).containsExactly(first, second, third);

        // Canceling returns to the blocks as the context delivered them and reports which element
        // was being moved.
        viewModel.cancelReordering();

        assertThat(state().blocks()).containsExactly(upper, lower);
        assertThat(state().isReordering()).isFalse();
        assertThat(state().localChange()).isEqualTo(new ElementReorderingCanceled(third));
    }

    @Test
    void deletingAPrepCoverAsksFirstOnlyWhenPlatesDependOnIt() {
        List<ViewEvent> events = new ArrayList<>();
        // With trampoline schedulers the events land in this list during the calls below, so it
        // can be checked right after them.
        viewModel.getViewEvents().subscribe(events::add);
        // A block made from head data alone, holding no plates.
        var emptyBlock = ProtocolCreationBlock.ofHeadData(HeadData.builder().prepCoverType("c").build());

        // The empty block is deleted through the manager at once, while upper, which holds two
        // plates, yields a PrepCoverDeletion event asking for confirmation and the manager is not
        // called for it.
        viewModel.onPrepCoverDeletion(emptyBlock);
        viewModel.onPrepCoverDeletion(upper);

        verify(contextManager).deletePrepCover(emptyBlock);
        verify(contextManager, never()).deletePrepCover(upper);
        assertThat(events).containsExactly(new PrepCoverDeletion(upper));
    }

    private ProtocolStepsViewState state() {
        // Takes the first item the view-state stream gives on subscription; the assertions rely on
        // that being the state after the preceding calls.
        return viewModel.getViewState().blockingFirst();
    }

    private ProtocolStepsViewModel viewModel() {
        var context = ProtocolCreationContext.builder().blocks(List.of(upper, lower)).build();
        // Each stream emits a single item: the two-block context, empty change metadata, and an
        // empty error list.
        when(contextManager.observeProtocolCreationContext()).thenReturn(Observable.just(context));
        when(contextManager.observeProtocolChangeMetadata()).thenReturn(Observable.just(ProtocolChangeMetadata.builder().build()));
        var contextErrorProvider = mock(ContextErrorProvider.class);
        when(contextErrorProvider.observeProtocolContextErrors()).thenReturn(Observable.just(List.of()));
        // Both schedulers run work on the calling thread, which makes the view model's streams
        // synchronous in these tests.
        var schedulers = new AppSchedulers() {
            @Override
            public Scheduler io() {
                return Schedulers.trampoline();
            }

            @Override
            public Scheduler main() {
                return Schedulers.trampoline();
            }
        };
        // Six empty lists; none of these tests needs any labware type.
        var labware = new LabwareDescription(List.of(), List.of(), List.of(), List.of(), List.of(), List.of());
        var protocolSteps = new ProtocolStepsViewModel(schedulers, contextManager, new ReorderingStrategyFactory(), labware, contextErrorProvider);
        // Attached before any test step, as the view lifecycle would do, so the state already
        // holds the two blocks.
        protocolSteps.onAttached();
        return protocolSteps;
    }

    private static ProtocolCreationElement element(final String plateName) {
        // Elements differ only by plate name, which is enough to tell them apart in the
        // assertions.
        return ProtocolCreationElement.ofPlate(ProtocolCreationPlate.builder().plateName(plateName).build());
    }
}
