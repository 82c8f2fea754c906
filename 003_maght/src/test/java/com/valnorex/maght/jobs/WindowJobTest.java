/*
 * Checks two jobs of the main window through its real Stage, which comes from the StageObserver
 * bean. The setup creates a stage by publishing a StageReadyEvent if none exists yet. The close
 * test calls the stage's close handler directly and answers the confirmation dialog by finding its
 * DialogPane among all open windows. The screenshot test presses F5 on Home and checks both the
 * snackbar text and the new PNG file. The static helpers walk the scene graph depth-first.
 */
package com.valnorex.maght.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.StageReadyEvent;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.uicomponents.SharedAppStringId;
import com.valnorex.maght.uicomponents.snackbars.Snackbar;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the main window: closing it asks for confirmation, F5 saves a screenshot.
 */
class WindowJobTest {

    /**
     * Set before each test, and only after the FX-thread block has made sure the observer holds a
     * stage.
     */
    private Stage stage;

    @BeforeEach
    void mainWindow() throws Exception {
        var observer = ProgramTestContext.bean(StageObserver.class);
        ProgramTestContext.onFxThread(() -> {
            if (observer.getStage() == null) {
                // Publishing the event is expected to make the observer store this new stage;
                // later tests reuse it.
                ProgramTestContext.context().publishEvent(new StageReadyEvent(new Stage()));
            }
            return null;
        });
        stage = observer.getStage();
    }

    @Test
    void closingTheWindowAsksForConfirmation() throws Exception {
        // The request is consumed, so the window stays open, only when the answer is No.
        assertThat(requestClose(ButtonData.NO)).isTrue();
        assertThat(requestClose(ButtonData.YES)).isFalse();
    }

    @Test
    void f5OnHomeSavesAScreenshotAndShowsASnackbar() throws Exception {
        // The folder is created first so that screenshots() can list it even before any file
        // exists.
        var folder = Files.createDirectories(ProgramTestContext.folder().resolve("screenshots"));
        var before = screenshots(folder);
        // The expected snackbar text is resolved through the same string provider the program
        // uses, so the test does not depend on the locale.
        var saved = ProgramTestContext.bean(StringProvider.class)
            .getStringBinding(SharedAppStringId.SCREENSHOT_SAVED.getId()).get();
        var navigator = ProgramTestContext.bean(MainAppNavigator.class);
        ProgramTestContext.onFxThread(() -> {
            if (!navigator.isCurrentScreenHome()) {
                navigator.navigateToHome();
            }
        });
        // Navigation may finish later, so the key press waits until Home is actually current.
        await().until(() -> ProgramTestContext.onFxThread(navigator::isCurrentScreenHome));

        // Nothing on Home takes focus, and with nothing in focus the scene delivers a pressed key to
        // itself, not to a node below its root.
        ProgramTestContext.onFxThread(() -> Event.fireEvent(mainScene(stage),
            new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.F5, false, false, false, false)));

        // The snackbar follows the written file.
        await().until(() -> ProgramTestContext.onFxThread(() -> snackbarTexts(mainScene(stage).getRoot()).contains(saved)));
        // A file counts as new if it was not in the listing taken before the key press;
        // orElseThrow fails the test if none was written.
        var screenshot = screenshots(folder).stream().filter(file -> !before.contains(file)).findFirst().orElseThrow();
        assertThat(screenshot.getName()).endsWith(".png");
        assertThat(ImageIO.read(screenshot)).isNotNull();
    }

    /**
     * The main window's scene. A later StageReadyEvent (as in ProtocolEditorApplicationTest) leaves
     * it on the earlier stage until the next navigation.
     */
    static Scene mainScene(final Stage stage) {
        // Uses the stage's own scene when it has one; otherwise it takes the first window whose
        // scene carries user data, and throws if there is none.
        return stage.getScene() != null ? stage.getScene() : Window.getWindows().stream().map(Window::getScene)
            .filter(scene -> scene != null && scene.getUserData() != null).findFirst().orElseThrow();
    }

    /**
     * The whole sequence runs in one FX-thread task and returns whether the handler consumed the
     * close request.
     */
    private boolean requestClose(final ButtonData answer) throws Exception {
        return ProgramTestContext.onFxThread(() -> {
            // The answer is queued before the handler is called, because the handler runs on this
            // same FX thread and the queued lookup cannot run before it.
            answerAlert(answer, 100);
            var request = new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST);
            // Calls the handler directly instead of closing the stage, so the window is never
            // actually closed.
            stage.getOnCloseRequest().handle(request);
            return request.isConsumed();
        });
    }

    /**
     * Presses the answer in the confirmation alert once it is shown.
     */
    private static void answerAlert(final ButtonData answer, final int tries) {
        // Looks for the first DialogPane in any window and fires every button whose ButtonData
        // equals answer; if no button type matches, nothing is pressed.
        Platform.runLater(() -> Window.getWindows().stream()
            .map(Window::getScene).filter(Objects::nonNull).flatMap(scene -> nodes(scene.getRoot()))
            .filter(DialogPane.class::isInstance).map(DialogPane.class::cast)
            .findFirst()
            .ifPresentOrElse(pane -> pane.getButtonTypes().stream()
                    .filter(type -> type.getButtonData() == answer)
                    .forEach(type -> ((Button) pane.lookupButton(type)).fire()),
                () -> {
                    // When no dialog is found, the attempt queues itself again; starting from 100,
                    // that is at most 101 attempts.
                    if (tries > 0) {
                        answerAlert(answer, tries - 1);
                    }
                }));
    }

    private static List<File> screenshots(final Path folder) throws Exception {
        // toList() reads the whole listing before try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(Path::toFile).toList();
        }
    }

    private static List<String> snackbarTexts(final Node root) {
        // Collects the text of every Labeled node inside each Snackbar, the Snackbar itself
        // included when it is Labeled.
        return nodes(root).filter(Snackbar.class::isInstance).flatMap(WindowJobTest::nodes)
            .filter(Labeled.class::isInstance).map(label -> ((Labeled) label).getText()).toList();
    }

    private static Stream<Node> nodes(final Node node) {
        // Pre-order walk: the node comes first, then each child's subtree in child order.
        return Stream.concat(Stream.of(node), node instanceof Parent parent
            ? parent.getChildrenUnmodifiable().stream().flatMap(WindowJobTest::nodes) : Stream.empty());
    }
}
