/*
 * Sets up one block with a sample plate and a wash plate and three steps through the context
 * manager, switches the editor to its STEPS tab, and calls the steps screen's own action handler.
 * Every check re-reads the protocol through the manager. Undo, redo and the reorder bar's buttons
 * are found as shown nodes by accessible text and are pressed once enabled. Each reorder waits
 * first for the screen to hold the manager's current blocks, then for the undo button to return
 * when the bar closes.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.ProgramTestContext.bean;
import static com.valnorex.maght.ProgramTestContext.onFxThread;
import static com.valnorex.maght.jobs.ProtocolEditing.attach;
import static com.valnorex.maght.jobs.ProtocolEditing.protocol;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.util.ReflectionTestUtils.getField;
import static org.springframework.test.util.ReflectionTestUtils.invokeMethod;

import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.addnewplate.AddNewPlateViewModel;
import com.valnorex.maght.addnewplate.PlateTypeFunctionItem;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationContentType;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameViewModel;
import com.valnorex.maght.protocolsteps.ProtocolStepsScreen;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.protocolsteps.actionhandlers.ProtocolStepsActionHandler;
import com.valnorex.maght.protocolsteps.view.ScreenData;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ButtonBase;

import org.junit.jupiter.api.Test;

/**
 * Steps tab, steps list: copy a step to another plate, disable, enable and delete it, undo and redo,
 * move a step and a plate with cancel and confirm, in the editor of the main window.
 */
class StepsListJobTest {

    @Test
    void stepsAreCopiedDisabledDeletedAndMovedAndTheChangesAreUndoneAndRedone() throws Exception {
        var manager = ProtocolEditing.openNewProtocol();
        ProtocolEditing.addPrepCover();
        addPlate(manager, PlateFunctionType.SAMPLE, "Samples");
        addPlate(manager, PlateFunctionType.WASH, "Washes");
        // Steps start as Lysis and Bind on the sample plate and Wash on the wash plate.
        manager.addStep(step("Lysis"), null, element(manager, 0));
        manager.addStep(step("Bind"), null, element(manager, 0));
        manager.addStep(step("Wash"), null, element(manager, 1));

        // The STEPS tab shows the steps screen; its menus and the copy dialog run these actions.
        var frame = onFxThread(() -> bean(ScreenNavController.class).getCurrentScreen());
        // Switching to STEPS puts the steps screen in the frame's content controller, and the test
        // polls until it is shown there.
        onFxThread(() -> ((ProtocolCreationFrameViewModel) getField(frame, "viewModel"))
            .withSelectedContentChange(ProtocolCreationContentType.STEPS));
        var screen = await().until(() -> onFxThread(() -> currentScreen(getField(frame, "contentController"))),
            ProtocolStepsScreen.class::isInstance);
        // The same action handler that the screen's menus and copy dialog call.
        var steps = ((ScreenData) getField(screen, "screenData")).actionHandler();

        // Copies Lysis to the end of the wash plate's steps, after Wash.
        steps.onDuplicateStep(step(manager, 0, 0), element(manager, 1), protocol(manager).blocks().get(0));
        assertThat(names(manager, 1)).containsExactly("Wash", "Lysis");
        // Index 1 of element 1 is that copied Lysis, which is disabled, enabled and finally
        // deleted.
        steps.onDisableStep(step(manager, 1, 1), element(manager, 1));
        assertThat(step(manager, 1, 1).isEnabled()).isFalse();
        steps.onEnableStep(step(manager, 1, 1), element(manager, 1));
        assertThat(step(manager, 1, 1).isEnabled()).isTrue();
        steps.onDeleteStep(step(manager, 1, 1), element(manager, 1));
        assertThat(names(manager, 1)).containsExactly("Wash");

        // Undo restores the deleted copy, and redo deletes it again.
        press("undoButton");
        assertThat(names(manager, 1)).containsExactly("Wash", "Lysis");
        press("redoButton");
        assertThat(names(manager, 1)).containsExactly("Wash");

        // Move step: Bind up, cancelled, then confirmed. Move plate: the sample plate down, likewise.
        reorder(manager, screen, () -> steps.onReorder(step(manager, 0, 1)), steps::onMoveUp, "cancelReorderingButton");
        assertThat(names(manager, 0)).containsExactly("Lysis", "Bind");
        reorder(manager, screen, () -> steps.onReorder(step(manager, 0, 1)), steps::onMoveUp, "confirmReorderingButton");
        assertThat(names(manager, 0)).containsExactly("Bind", "Lysis");
        // Moving the sample plate down swaps the plates, so element 0 becomes the wash plate with
        // its single Wash step.
        reorder(manager, screen, () -> steps.onReorder(element(manager, 0)), steps::onMoveDown, "cancelReorderingButton");
        assertThat(plateNames(manager)).containsExactly("Samples", "Washes");
        reorder(manager, screen, () -> steps.onReorder(element(manager, 0)), steps::onMoveDown, "confirmReorderingButton");
        assertThat(plateNames(manager)).containsExactly("Washes", "Samples");
        assertThat(names(manager, 0)).containsExactly("Wash");
    }

    /**
     * Picks the step or plate from its menu once the screen shows the protocol as it is, moves it,
     * and ends with the given button of the bar that replaces the editor's buttons meanwhile.
     */
    private static void reorder(final ProtocolCreationContextManager manager, final Object screen,
        final Runnable pick, final Runnable move, final String button) throws Exception {
        @SuppressWarnings("unchecked")
        var viewModel = (BaseViewModel<ProtocolStepsViewState>) getField(screen, "viewModel");
        // Compares by identity, so the pick waits until the screen shows the very blocks list the
        // manager now publishes.
        await().until(() -> viewModel.getViewState().blockingFirst().blocks() == protocol(manager).blocks());
        onFxThread(pick);
        onFxThread(move);
        press(button);
        // The reorder bar replaces the editor's buttons, so the reorder counts as done once
        // undoButton can be found again.
        await().until(() -> onFxThread(() -> find("undoButton") != null));
    }

    private static void addPlate(final ProtocolCreationContextManager manager, final PlateFunctionType function,
        final String name) throws Exception {
        var plate = ProgramTestContext.bean(AddNewPlateViewModel.class);
        plate.setEnclosingBlock(protocol(manager).blocks().get(0));
        // Two updates to wait for before the function and name are set and the plate is saved.
        attach(plate, 2);
        plate.updatePlateData(new PlateTypeFunctionItem(function));
        plate.updatePlateName(name);
        plate.savePlate();
    }

    /**
     * A custom, enabled step with no operations, added directly through the manager.
     */
    private static ProtocolCreationStep step(final String name) {
        return ProtocolCreationStep.builder().procedureType(ProcedureType.CUSTOM).stepName(name)
            .operations(List.of()).isEnabled(true).build();
    }

    private static ProtocolCreationElement element(final ProtocolCreationContextManager manager, final int index) {
        return protocol(manager).blocks().get(0).elements().get(index);
    }

    private static ProtocolCreationStep step(final ProtocolCreationContextManager manager, final int element,
        final int index) {
        return element(manager, element).steps().get(index);
    }

    private static List<String> names(final ProtocolCreationContextManager manager, final int element) {
        return element(manager, element).steps().stream().map(ProtocolCreationStep::stepName).toList();
    }

    private static List<String> plateNames(final ProtocolCreationContextManager manager) {
        return protocol(manager).blocks().get(0).elements().stream()
            .map(ProtocolCreationElement::plate).map(ProtocolCreationPlate::plateName).toList();
    }

    /**
     * Returns null while the child controller shows nothing; otherwise returns the base screen of
     * the shown screen data.
     */
    static Object currentScreen(final Object childController) {
        var shown = getField(childController, "currentScreenData");
        return shown == null ? null : invokeMethod(shown, "baseScreen");
    }

    /**
     * Clicks the shown button with this identifier once it can be clicked.
     */
    static void press(final String identifier) throws Exception {
        // Polls until the node is a button and is enabled, then fires it in a separate FX run.
        await().until(() -> onFxThread(() -> find(identifier) instanceof ButtonBase button && !button.isDisabled()));
        onFxThread(() -> ((ButtonBase) find(identifier)).fire());
    }

    /**
     * The shown node of the main window whose identifier (accessible text) is the given one.
     */
    static Node find(final String identifier) {
        var root = WindowJobTest.mainScene(bean(StageObserver.class).getStage()).getRoot();
        // CSS is applied first so that nodes made by skins exist before the search.
        root.applyCss();
        return ProgramTestContext.findShown(root, node -> identifier.equals(node.getAccessibleText()));
    }
}
