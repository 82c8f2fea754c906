/*
 * Drives the protocol editor end to end to check the warnings menu and the jumps its entries make.
 * The first test builds a protocol through the shared context manager and the add-plate view
 * model, then waits until the warnings appear. It then runs each entry's click action on the FX
 * thread and checks which screen opens. For the step entry it also checks the operation the editor
 * scrolls to, and it checks that undo removes the plate's warning again. The second test calls the
 * step operations view model directly with the jump event first and the operations after it.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.ProgramTestContext.bean;
import static com.valnorex.maght.ProgramTestContext.onFxThread;
import static com.valnorex.maght.jobs.ProtocolEditing.attach;
import static com.valnorex.maght.jobs.ProtocolEditing.protocol;
import static com.valnorex.maght.jobs.StepsListJobTest.currentScreen;
import static com.valnorex.maght.jobs.StepsListJobTest.find;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.util.ReflectionTestUtils.getField;

import com.valnorex.maght.addnewplate.AddNewPlateScreen;
import com.valnorex.maght.addnewplate.AddNewPlateViewModel;
import com.valnorex.maght.addnewplate.PlateTypeFunctionItem;
import com.valnorex.maght.addnewstep.AddNewStepScreen;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.initial.StepTypeBasedOperationProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.protocolcreationframe.OptionSection;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationContentType;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameViewModel;
import com.valnorex.maght.stepoperations.StepOperationsViewModel;
import com.valnorex.maght.stepoperations.change.NavigatedToOperation;
import com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The warnings menu of the editor: the live list of the protocol's errors, and an entry that opens
 * the plate or the step at the operation it names.
 */
class WarningsJobTest {

    @Test
    void theWarningsFollowTheProtocolAndTheirEntriesOpenThePlateAndTheOperation() throws Exception {
        // Starts from a fresh protocol; the later steps read its first block through
        // protocol(manager).
        var manager = ProtocolEditing.openNewProtocol();
        ProtocolEditing.addPrepCover();
        // The first plate, a 900 µl sample plate, is the one the too-fast mix is checked against.
        addPlate(manager, PlateFunctionType.SAMPLE, "Samples", 900);
        // A Lysis step whose second mix runs at 7 Hz, too fast for 900 µl in the sample plate.
        var mix = (MixOperation) bean(StepTypeBasedOperationProvider.class).provide(ProcedureType.LYSIS, OperationType.MIX);
        // Copies the stock mix and sets a custom 7 Hz frequency on every sub-operation, so the
        // list of operations is [mix, tooFast] and the warning points at index 1.
        var tooFast = mix.toBuilder().suboperations(mix.suboperations().stream()
            .map(line -> line.toBuilder().frequency(Frequency.customFrequency(7f)).build()).toList()).build();
        // Adds the step to the first block, passing null and the first element of that block as
        // the last two arguments.
        manager.addStep(ProtocolCreationStep.builder().procedureType(ProcedureType.LYSIS).stepName("Lysis")
            .operations(List.of(mix, tooFast)).isEnabled(true).build(), null, protocol(manager).blocks().get(0).elements().get(0));
        addPlate(manager, PlateFunctionType.WASH, "Washes", 1100);

        // The current screen is taken as the protocol creation frame, and its private viewModel
        // field is read by reflection.
        var frame = onFxThread(() -> bean(ScreenNavController.class).getCurrentScreen());
        onFxThread(() -> ((ProtocolCreationFrameViewModel) getField(frame, "viewModel"))
            .withSelectedContentChange(ProtocolCreationContentType.STEPS));
        // Polls until both a label containing "Washes" and one containing "Lysis" are in the menu;
        // warnings() returns an empty map while no warningButton is found, so the poll just keeps
        // going.
        await().until(() -> onFxThread(WarningsJobTest::warnings), warnings -> entry(warnings, "Washes") != null
            && entry(warnings, "Lysis") != null);

        // Runs the entry's click action on the FX thread; a plate entry is expected to open the
        // add-plate screen.
        onFxThread(entry(onFxThread(WarningsJobTest::warnings), "Washes"));
        assertThat(onFxThread(() -> bean(ScreenNavController.class).getCurrentScreen())).isInstanceOf(AddNewPlateScreen.class);
        // Goes back so that the next entry is clicked from the protocol editor again.
        onFxThread(() -> bean(MainAppNavigator.class).navigateBack());

        // The step opens scrolled to its second operation once the operations have arrived.
        onFxThread(entry(onFxThread(WarningsJobTest::warnings), "Lysis"));
        var step = onFxThread(() -> bean(ScreenNavController.class).getCurrentScreen());
        assertThat(step).isInstanceOf(AddNewStepScreen.class);
        // The nested operations screen may not exist yet when the step screen opens, so the test
        // polls its navigation controller until it has a current screen and then reads that
        // screen's view model.
        var operations = (StepOperationsViewModel) getField(
            await().until(() -> onFxThread(() -> currentScreen(getField(step, "stepOperationsNavController"))), screen -> screen != null),
            "viewModel");
        // Index 1 is the zero-based position of tooFast in the step's operations.
        await().until(() -> operations.getViewState().blockingFirst().change(), new NavigatedToOperation(1)::equals);
        onFxThread(() -> bean(MainAppNavigator.class).navigateBack());

        // Undo takes the wash plate out again, and its entry leaves the list.
        StepsListJobTest.press("undoButton");
        // After undo, "Washes" must be gone while the Lysis warning stays, since the step is still
        // in the protocol.
        await().until(() -> onFxThread(WarningsJobTest::warnings), warnings -> entry(warnings, "Washes") == null
            && entry(warnings, "Lysis") != null);
    }

    @Test
    void aJumpToAnOperationThatComesBeforeTheStepsOperationsIsMadeWithThem() throws Exception {
        var mix = bean(StepTypeBasedOperationProvider.class).provide(ProcedureType.LYSIS, OperationType.MIX);
        // A copy is used so that the jump names the second list element and not the first.
        var target = mix.copy();
        var operations = bean(StepOperationsViewModel.class);

        // The step editor sends the jump when it attaches; its operations may follow later.
        operations.handleNavigatedToOperationEvent(
            new com.valnorex.maght.stepoperations.events.external.NavigatedToOperation(target));
        operations.handleStepOperationsDataChange(StepOperationsDataChanged.builder().stepName("Lysis")
            .operations(List.of(mix, target)).procedureType(ProcedureType.LYSIS).build());

        // The expected index 1 is the position of target in the list that arrived after the jump.
        assertThat(operations.getViewState().blockingFirst().change()).isEqualTo(new NavigatedToOperation(1));
    }

    /**
     * The entries of the warnings menu by their text, each with what a click on it runs.
     */
    private static Map<String, Runnable> warnings() {
        // Labels are keys, so two entries with the same text keep only the last click action.
        var entries = new HashMap<String, Runnable>();
        var menu = find("warningButton");
        if (menu != null) {
            // The private sections array is read by reflection; every item of every section is
            // collected.
            for (var section : (OptionSection[]) getField(menu, "sections")) {
                section.optionItems().forEach(item -> entries.put(item.label().get(), item.onClick()));
            }
        }
        return entries;
    }

    private static Runnable entry(final Map<String, Runnable> warnings, final String name) {
        // Matches on a substring of the label and returns the first hit in the map's iteration
        // order, or null if no label contains name.
        return warnings.entrySet().stream().filter(entry -> entry.getKey().contains(name))
            .map(Map.Entry::getValue).findFirst().orElse(null);
    }

    /**
     * Fills and saves a plate through the shared add-plate view model, in the same order the
     * screen would use: block, attach, function, name, contents, save.
     */
    private static void addPlate(final ProtocolCreationContextManager manager, final PlateFunctionType function,
        final String name, final int volume) throws Exception {
        var plate = bean(AddNewPlateViewModel.class);
        // The plate always goes into the first block of the protocol.
        plate.setEnclosingBlock(protocol(manager).blocks().get(0));
        attach(plate, 2);
        plate.updatePlateData(new PlateTypeFunctionItem(function));
        plate.updatePlateName(name);
        plate.updateContents(List.of(new PlateContent("Buffer", volume, 0x0000ff)));
        plate.savePlate();
    }
}
