package com.valnorex.maght.jobs;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.AddPrepCoverViewModel;
import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.StageReadyEvent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.editor.home.HomeNavigator;
import com.valnorex.maght.labwarefilesmanagement.LabwareDescriptionProvider;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.protocolsteps.ProtocolStepNavigator;
import com.valnorex.maght.protocolsteps.ProtocolStepsActionHandlerImpl;
import com.valnorex.maght.protocolsteps.actionhandlers.ProtocolStepsActionHandler;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import java.util.List;

import javafx.stage.Stage;

import org.springframework.test.util.ReflectionTestUtils;

/**
 * The steps tab as the prep cover and plate job tests use it: a new protocol opened from Home, the
 * editors' view models attached as their screens attach them, and the actions of the steps view
 * built as ProtocolStepsScreen builds them.
 */
final class ProtocolEditing {

    private ProtocolEditing() {
    }

    /**
     * Main window on Home (which clears the protocols), then "Create new protocol". Returns the
     * context of the new protocol.
     */
    static ProtocolCreationContextManager openNewProtocol() throws Exception {
        var context = ProgramTestContext.context();
        ProgramTestContext.onFxThread(() -> {
            if (context.getBean(StageObserver.class).getStage() == null) {
                context.publishEvent(new StageReadyEvent(new Stage()));
            }
            context.getBean(MainAppNavigator.class).navigateToHome();
        });
        // Home loads the labware on the JavaFX thread; this runs after it.
        ProgramTestContext.onFxThread(() -> context.getBean(HomeNavigator.class).navigateToCreateProtocol());
        return context.getBean(ProtocolCreationContextManager.class);
    }

    static ProtocolCreationContext protocol(final ProtocolCreationContextManager manager) {
        return manager.observeProtocolCreationContext().blockingFirst();
    }

    /**
     * Attaches the view model as its screen does and waits until it has made its state from the
     * protocol, which takes the given number of state updates.
     */
    static void attach(final BaseViewModel<?> viewModel, final int updates) throws InterruptedException {
        var states = viewModel.getViewState().take(updates + 1L).test();
        viewModel.onAttached();
        assertThat(states.await(60, SECONDS)).isTrue();
    }

    /**
     * The STEPS tab's PREP COVER button: the first prep cover type with its first compatible magnet
     * head, saved. Returns the type.
     */
    static PrepCoverLabwareType addPrepCover() throws Exception {
        var type = ProgramTestContext.bean(LabwareDescriptionProvider.class).getLabwareDescription()
            .getPrepCoverLabwareTypes().get(0);
        var viewModel = ProgramTestContext.bean(AddPrepCoverViewModel.class);
        attach(viewModel, 1);
        choosePrepCover(viewModel, type, type.getCompatibleMagnetHeadIds().get(0));
        viewModel.savePrepCover();
        return type;
    }

    /**
     * The prep cover editor's choices: the type from the prep cover dropdown (its value type
     * SelectedPrepCover is package-private), then the magnet head.
     */
    static void choosePrepCover(final AddPrepCoverViewModel viewModel, final PrepCoverLabwareType type, final String magnetHeadId)
        throws ClassNotFoundException {
        var selected = ReflectionTestUtils.invokeMethod(Class.forName("com.valnorex.maght.SelectedPrepCover"), "fromPrepCoverType", type);
        ReflectionTestUtils.invokeMethod(viewModel, "updatePrepCover", selected);
        viewModel.updateMagnetHead(magnetHeadId);
    }

    /**
     * The steps view's actions with the view model of the steps screen (package-private); its view
     * events go to the given list.
     */
    static ProtocolStepsActionHandler stepsActions(final List<ViewEvent> events) throws Exception {
        var context = ProgramTestContext.context();
        var viewModel = (BaseViewModel<?>) context.getBean("protocolStepsViewModel");
        viewModel.getViewEvents().subscribe(events::add);
        return (ProtocolStepsActionHandler) ProtocolStepsActionHandlerImpl.class.getConstructors()[0]
            .newInstance(viewModel, context.getBean(ProtocolStepNavigator.class));
    }
}
