/*
 * Runs editor jobs in the shared program's main window. It acts on the real controls, found by
 * their accessible text, on the JavaFX thread, then polls the protocol that
 * ProtocolCreationContextManager builds until the expected change shows. Before each test the
 * window is brought to Home, and it is created on first use. Each test then opens a new protocol
 * from the Home tile. Waits use Awaitility polling from the test thread.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.ProgramTestContext.bean;
import static com.valnorex.maght.ProgramTestContext.onFxThread;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.StageReadyEvent;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationContentType;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameViewModel;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameViewState;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown;
import com.valnorex.maght.uicomponents.stage.StageObserver;


import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Editor frame jobs in the main window, driven through the screens' own controls: create a
 * protocol from Home, fill its details and name generation, close the editor.
 */
class EditorFrameJobTest {

    @BeforeAll
    static void startProgramContext() throws Exception {
        ProgramTestContext.context();
    }

    @BeforeEach
    void mainWindowOnHome() throws Exception {
        onFxThread(() -> {
            // The stage observer has no stage until the first StageReadyEvent, so the first test
            // creates the main window and later ones only navigate back.
            if (bean(StageObserver.class).getStage() == null) {
                ProgramTestContext.context().publishEvent(new StageReadyEvent(new Stage()));
            } else if (!bean(MainAppNavigator.class).isCurrentScreenHome()) {
                bean(MainAppNavigator.class).navigateToHome();
            }
            return null;
        });
        // Home is polled until it becomes current.
        await().until(() -> onFxThread(() -> bean(MainAppNavigator.class).isCurrentScreenHome()));
    }

    @Test
    void createNewProtocolTileOpensTheEditorOnItsInfoTab() throws Exception {
        openNewProtocol();

        assertThat(frameState().selectedContent()).isEqualTo(ProtocolCreationContentType.INFO);
        assertThat(onFxThread(() -> find("descriptionInput"))).isNotNull();
        // A new protocol starts with an empty file name.
        assertThat(onFxThread(() -> ((TextInputControl) find("protocolFileNameInput")).getText())).isEmpty();
    }

    @Test
    void detailsAndNameGenerationSetTheProtocolName() throws Exception {
        openNewProtocol();
        // One field at a time, as a user enters them, each followed by the name it gives.
        edit(() -> ((SingleChoiceCustomizableDropdown<String>) find("applicationTypeExpandButton")).value("DNA"), "DNA");
        // The sample type dropdown opens through its inner expand button, and its options exist
        // only once the menu is shown.
        onFxThread(() -> click(child(find("sampleTypeExpandButton"), "expandMoreButton")));
        await().until(() -> onFxThread(() -> find("menuOptionItem0") != null));
        edit(() -> {
            // Checks the first option, which the expected name shows to be Blood, then clicks the
            // expand button again to close the menu.
            child(find("menuOptionItem0"), CheckBox.class).setSelected(true);
            click(child(find("sampleTypeExpandButton"), "expandMoreButton"));
        }, "DNA_Blood");
        edit(() -> type("kitNameInput", "KitA"), "DNA_Blood_KitA");
        // Each field appends to the name before it: "_sample_200ul" for 200, "_elution_50ul" for
        // 50 and "_v2" for the version.
        edit(() -> type("sampleVolumeInput", "200"), "DNA_Blood_KitA_sample_200ul");
        edit(() -> type("elutionVolumeInput", "50"), "DNA_Blood_KitA_sample_200ul_elution_50ul");
        edit(() -> type("protocolFileVersionInput", "v2"), "DNA_Blood_KitA_sample_200ul_elution_50ul_v2");
        onFxThread(() -> type("descriptionInput", "Made by a test"));
        // The description is not part of the name, so it is awaited on its own.
        await().until(() -> "Made by a test".equals(protocol().getDescription()));

        // Without generation from items, the typed name is the protocol's name.
        edit(() -> {
            // Fired as a mouse click so that the check box's click handling runs, not only its
            // selected state.
            Event.fireEvent(find("protocolFileTogetherCheckBox"), mouseClick());
            type("protocolFileNameInput", "Own name");
        }, "Own name");
        // The view model's name must agree with the protocol's.
        assertThat(frameViewModel().getProtocolName()).isEqualTo("Own name");
    }

    @Test
    void closingTheEditorReturnsHomeAndAsksFirstWhenThereAreChanges() throws Exception {
        openNewProtocol();
        // Without changes, closing goes straight to Home.
        onFxThread(() -> click(find("closeEditorButton")));
        await().until(() -> onFxThread(() -> bean(MainAppNavigator.class).isCurrentScreenHome()));

        openNewProtocol();
        onFxThread(() -> type("descriptionInput", "Changed"));
        await().until(() -> "Changed".equals(protocol().getDescription()));
        onFxThread(() -> click(find("closeEditorButton")));
        // After a change, closing first shows a dialog with an actionButton.
        await().until(() -> onFxThread(() -> find("actionButton") != null));
        onFxThread(() -> click(find("backButton")));
        // The back button closes the dialog and leaves the editor open.
        assertThat(onFxThread(() -> find("actionButton") == null && !bean(MainAppNavigator.class).isCurrentScreenHome())).isTrue();

        onFxThread(() -> click(find("closeEditorButton")));
        await().until(() -> onFxThread(() -> find("actionButton") != null));
        // Confirming the dialog leads to Home.
        onFxThread(() -> click(find("actionButton")));
        await().until(() -> onFxThread(() -> bean(MainAppNavigator.class).isCurrentScreenHome()));
    }

    private static void openNewProtocol() throws Exception {
        // Fired as a mouse click event, unlike click(), which needs a ButtonBase.
        onFxThread(() -> Event.fireEvent(find("createNewProtocolTile"), mouseClick()));
        // Ready once the editor has taken the empty protocol's checksum as its unchanged state.
        await().until(() -> frameState().originalProtocolChecksum() != null);
    }

    private static void edit(final Runnable action, final String expectedName) throws Exception {
        onFxThread(action);
        // The name is polled from the test thread, since the protocol may reach it after the FX
        // task returns.
        await().until(() -> expectedName.equals(protocol().getName()));
    }

    private static Protocol protocol() throws Exception {
        // Builds a Protocol from the manager's current context, which every edit must reach.
        return bean(ProtocolCreationContextManager.class).createProtocol(null);
    }

    private static ProtocolCreationFrameViewModel frameViewModel() throws Exception {
        var frame = onFxThread(() -> bean(ScreenNavController.class).getCurrentScreen());
        // Reads the private field named viewModel from the current screen by reflection. Renaming
        // that field breaks these tests, and the cast fails unless the editor frame is the current
        // screen.
        return (ProtocolCreationFrameViewModel) ReflectionTestUtils.getField(frame, "viewModel");
    }

    private static ProtocolCreationFrameViewState frameState() throws Exception {
        return frameViewModel().getViewState().blockingFirst();
    }

    private static void type(final String identifier, final String text) {
        // Text goes straight into a text input, or else into the first shown text input inside the
        // found node.
        var input = find(identifier);
        (input instanceof TextInputControl control ? control : child(input, TextInputControl.class)).setText(text);
    }

    /**
     * fire() runs the button's action as a click would, without any mouse events.
     */
    private static void click(final Node button) {
        ((ButtonBase) button).fire();
    }

    private static MouseEvent mouseClick() {
        // After the button come one click, no modifier keys, the primary button down, not
        // synthesized, not a popup trigger, still since press, and no pick result.
        return new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, false, false, true, null);
    }

    /**
     * The shown node whose identifier (accessible text) is the given one.
     */
    private static Node find(final String identifier) {
        var root = WindowJobTest.mainScene(bean(StageObserver.class).getStage()).getRoot();
        // applyCss lets controls create their skins, so nodes inside controls that are not yet
        // laid out can be found.
        root.applyCss();
        return ProgramTestContext.findShown(root, node -> identifier.equals(node.getAccessibleText()));
    }

    private static Node child(final Node parent, final String identifier) {
        // The parent itself is excluded, so a parent with the same text is not returned.
        return ProgramTestContext.findShown(parent, node -> node != parent && identifier.equals(node.getAccessibleText()));
    }

    private static <T> T child(final Node parent, final Class<T> type) {
        // type.cast lets null through, so a missing child yields null rather than an exception.
        return type.cast(ProgramTestContext.findShown(parent, node -> node != parent && type.isInstance(node)));
    }
}
