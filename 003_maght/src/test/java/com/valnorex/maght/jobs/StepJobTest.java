/*
 * Builds a protocol with a prep cover and a sample plate, then drives the add-step view model, the
 * operation picker and the operation list screen, wired as the step screen wires them. The list
 * hands its operations back to the step through step::updateOperations, so saveNewStep sees every
 * edit made on the operation cards. The cards live in a VBox given its own Scene for CSS lookups.
 * Their options menu items run directly from the menu's private items array.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType.CUSTOM;
import static com.valnorex.maght.jobs.ProtocolEditing.attach;
import static com.valnorex.maght.jobs.ProtocolEditing.protocol;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.addnewplate.AddNewPlateViewModel;
import com.valnorex.maght.addnewplate.PlateTypeFunctionItem;
import com.valnorex.maght.addnewstep.AddNewStepViewModel;
import com.valnorex.maght.addnewstep.events.external.StepOperationsDataChanged;
import com.valnorex.maght.addstepoperations.AddStepOperationsViewModel;
import com.valnorex.maght.configuration.protocol.config.context.PlateDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.navigation.mappers.StepOperationsEventMapper;
import com.valnorex.maght.stepoperations.StepOperationsScreen;
import com.valnorex.maght.stepoperations.StepOperationsViewModel;
import com.valnorex.maght.uicomponents.control.options.OptionItem;

import java.util.List;
import java.util.function.Predicate;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Steps tab, steps: add a custom step to a plate with a temperature and its operations, edit them in
 * their editors (a mixing line, duplicate, disable, delete) as the step's operation list shows them.
 */
class StepJobTest {

    /**
     * Positions of the entries in each operation card's options menu, as used by optionOfEditor.
     */
    private static final int DUPLICATE = 0;
    private static final int ENABLE_DISABLE = 1;
    private static final int DELETE = 2;

    @Test
    void aStepWithOperationsIsAddedAndItsOperationsAreEditedInTheirEditors() throws Exception {
        var manager = ProtocolEditing.openNewProtocol();
        ProtocolEditing.addPrepCover();
        var plate = ProgramTestContext.bean(AddNewPlateViewModel.class);
        plate.setEnclosingBlock(protocol(manager).blocks().get(0));
        // Two updates: the test waits for three states in all before choosing the plate function.
        attach(plate, 2);
        plate.updatePlateData(new PlateTypeFunctionItem(PlateFunctionType.SAMPLE));
        plate.savePlate();
        // The new plate is the block's first element, and the step is added to it.
        var element = protocol(manager).blocks().get(0).elements().get(0);

        // The plate's ADD STEP button: type, name, temperature without preheat.
        var step = ProgramTestContext.bean(AddNewStepViewModel.class);
        step.setTargetElement(element);
        attach(step, 1);
        step.onStepTypeChange(CUSTOM);
        // The state after the type change carries the max volume and dispensed contents that the
        // plate data for the list is built from.
        var stepState = state(step, state -> state.procedureType() == CUSTOM);
        step.onStepNameChange("Wash twice");
        step.setTemperature(56);
        step.setPreheat(false);

        // The step's operation list inside the step screen, as StepsOperationsNavigator shows it.
        var container = new VBox();
        var listController = ProgramTestContext.bean(ChildScreenNavController.class);
        var list = ProgramTestContext.bean(StepOperationsScreen.class).initialized(step::updateOperations);
        var plateData = ProgramTestContext.bean(PlateDataProvider.class)
            .providePlateData(element, stepState.maxVolume(), stepState.dispensedContents());
        var eventMapper = ProgramTestContext.bean(StepOperationsEventMapper.class);
        // The Scene lets CSS lookups work on the container; the list then gets the step name, no
        // operations yet, the plate data and the type.
        ProgramTestContext.onFxThread(() -> {
            new Scene(container);
            listController.attachViewContainer(container);
            listController.navigateTo(list, eventMapper);
            listController.sendExternalEvent(new StepOperationsDataChanged("Wash twice", List.of(), plateData, CUSTOM));
        });

        // Its OPERATIONS button: all five operations picked and saved.
        var pick = ProgramTestContext.bean(AddStepOperationsViewModel.class);
        // Adds every OperationType and waits until the picker holds five, the number the
        // assertions below expect.
        pick.initialize("Wash twice", CUSTOM);
        pick.addOperations(List.of(OperationType.values()));
        state(pick, state -> state.operations().size() == 5);
        var listViewModel = (StepOperationsViewModel) ReflectionTestUtils.getField(list, "viewModel");
        // Saving hands the picked operations to the list's view model, which passes them on to the
        // step.
        ProgramTestContext.onFxThread(() -> pick.saveOperations(operations -> listViewModel.addOperations(operations, step::updateOperations)));

        // In the editors: a second mixing line, the wait duplicated, its copy disabled, release beads deleted.
        ProgramTestContext.onFxThread(() -> {
            // CSS is applied so the cards' nodes exist before the lookup; the button gives the mix
            // operation its second suboperation.
            container.applyCss();
            ((Button) container.lookup("#AddMixSuboperationButton")).fire();
        });
        // Indexes follow the list as it changes: release beads, mix, wait, collect, dip;
        // duplicating index 2 adds a second wait at 3, which is disabled; deleting index 0 leaves
        // mix, wait, wait, collect, dip.
        optionOfEditor(container, 2, DUPLICATE);
        optionOfEditor(container, 3, ENABLE_DISABLE);
        optionOfEditor(container, 0, DELETE);
        step.saveNewStep();

        var saved = protocol(manager).blocks().get(0).elements().get(0).steps().get(0);
        assertThat(saved.stepName()).isEqualTo("Wash twice");
        assertThat(saved.procedureType()).isEqualTo(CUSTOM);
        assertThat(saved.temperatureSettings()).isEqualTo(new ProtocolCreationStepTemperature(56, false));
        var operations = saved.operations();
        assertThat(operations).extracting(Operation::getClass).containsExactly(MixOperation.class, WaitOperation.class,
            WaitOperation.class, CollectBeadsOperation.class, DipBeadsOperation.class);
        assertThat(((MixOperation) operations.get(0)).suboperations()).hasSize(2);
        // Only the duplicated wait is disabled, and it equals the original except for that flag.
        assertThat(operations).extracting(Operation::isEnabled).containsExactly(true, true, false, true, true);
        assertThat(operations.get(2)).isEqualTo(((WaitOperation) operations.get(1)).toBuilder().enable(false).build());
    }

    /**
     * An item of the options menu on the card of the operation at that index, as a click on it runs it.
     */
    private static void optionOfEditor(final VBox container, final int index, final int item) throws Exception {
        // Applies CSS, takes the options toggle at that index in lookup order, and runs the item's
        // click action without opening the menu.
        ProgramTestContext.onFxThread(() -> {
            container.applyCss();
            var menu = container.lookupAll(".more-options-menu-toggle").toArray()[index];
            ((OptionItem[]) ReflectionTestUtils.getField(menu, "items"))[item].onClick().run();
        });
    }

    /**
     * Returns the first view state that meets the condition, and fails with a timeout after 60
     * seconds.
     */
    private static <T> T state(final BaseViewModel<T> viewModel, final Predicate<T> condition) {
        return viewModel.getViewState().filter(condition::test).timeout(60, SECONDS).blockingFirst();
    }
}
