/*
 * Runs the protocol file jobs end to end in the main window: save, Save as, a save after a rename,
 * opening an editor-saved file, opening one whose step has lost its plate, refusing a non-XML
 * file, and a file handed over while a protocol is open. Each test starts on Home with its own
 * folder and works through the editor's view model, which is read reflectively from the current
 * screen. Saving and navigation are checked by polling with until for up to a minute. Nodes and
 * screens are read through onFxThread.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.ProgramTestContext.bean;
import static com.valnorex.maght.ProgramTestContext.onFxThread;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.FileOpenRequestEvent;
import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.StageReadyEvent;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.editor.home.HomeNavigator;
import com.valnorex.maght.io.protocol.BytesToFileWriter;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameViewModel;
import com.valnorex.maght.protocolcreationframe.SaveAndExportProtocol;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The protocol file jobs in the main window: Save, Save as and a renamed save from the editor, Open
 * protocol from Home, and a file handed over at start or by a second start.
 */
class ProtocolFileJobTest {

    /**
     * Written by the editor: a prep cover, a sample plate and a Lysis step with a Mix operation. The
     * checksum line is added by the program's writer.
     */
    private static final String EDITOR_SAVED_FILE = "/jobs/editor-saved.qspp";

    /**
     * Made unique with a random UUID for each test, so saved files from different tests cannot
     * collide.
     */
    private Path folder;

    @BeforeEach
    void mainWindowOnHome() throws Exception {
        folder = Files.createDirectories(ProgramTestContext.folder().resolve("file-jobs-" + UUID.randomUUID()));
        // The StageReadyEvent is published only when no stage exists yet, so the main window is
        // made once and reused by later tests.
        onFxThread(() -> {
            if (bean(StageObserver.class).getStage() == null) {
                ProgramTestContext.context().publishEvent(new StageReadyEvent(new Stage()));
            }
            bean(MainAppNavigator.class).navigateToHome();
            return null;
        });
        // Each test body starts only once Home reports itself as the current screen.
        until(() -> onFxThread(() -> bean(MainAppNavigator.class).isCurrentScreenHome()));
    }

    @Test
    void saveWritesTheProtocolFileSaveAsWritesACopyAndARenamedSaveMovesTheFile() throws Exception {
        onFxThread(() -> bean(HomeNavigator.class).navigateToCreateProtocol());
        var frame = frame();
        // The protocol is renamed before its first save so that it has a name.
        rename(frame, "Saved by a test");

        // The save dialog's choice for a protocol without a file.
        var saved = folder.resolve("saved.qspp");
        // The third argument false is a plain save; at the Save as call below, true makes the save
        // write a copy.
        frame.saveProtocol(new SaveAndExportProtocol(saved.toFile(), false, false));
        // The save is done once the frame reports the new path; the file's last line must then be
        // the checksum comment with a 64-digit hex value.
        until(() -> saved.toString().equals(frame.getProtocolFilePath()));
        assertThat(Files.readAllLines(saved)).last().asString().matches("<!-- \\S+ Checksum=[0-9a-f]{64} -->");

        // Save as: a copy with another id, while the protocol keeps its file.
        var copy = folder.resolve("copy.qspp");
        frame.saveProtocol(new SaveAndExportProtocol(copy.toFile(), false, true));
        until(() -> Files.exists(copy));
        // The copy gets a different UUID, yet the frame keeps the first path, so later saves still
        // go to saved.qspp.
        assertThat(uuid(copy)).isNotEqualTo(uuid(saved));
        assertThat(frame.getProtocolFilePath()).isEqualTo(saved.toString());

        // Save after a rename writes the file under the new name and deletes the old one.
        rename(frame, "Renamed by a test");
        // Fires the editor's own save button, found by its accessible text, which writes to the
        // file the protocol already has.
        onFxThread(() -> ((ButtonBase) ProgramTestContext.findShown(root(), node -> "saveButton".equals(node.getAccessibleText()))).fire());
        // The new file name comes from the protocol name with spaces as underscores: "Renamed by a
        // test" gives Renamed_by_a_test.qspp.
        var renamed = folder.resolve("Renamed_by_a_test.qspp");
        // Waits both for the frame to point at the new file and for the old one to be gone.
        until(() -> renamed.toString().equals(frame.getProtocolFilePath()) && !Files.exists(saved));
        assertThat(Files.readString(renamed)).contains("Name=\"Renamed by a test\"");
    }

    @Test
    void openingAnEditorSavedFileLoadsItsPlatesStepsAndOperations() throws Exception {
        var file = editorSavedFile("opened.qspp");
        onFxThread(() -> bean(HomeNavigator.class).navigateToEditProtocol(file.toFile()));
        var frame = frame();

        // The INFO tab shows the file's name, and the protocol keeps it.
        until(() -> onFxThread(() -> ProgramTestContext.findShown(root(), node -> "protocolFileNameInput".equals(node.getAccessibleText())
            && node instanceof TextInputControl input && "NewKit".equals(input.getText())) != null) && "NewKit".equals(frame.getProtocolName()));
        // The stored protocol is read with the program's XmlMapper, and the one the editor now
        // holds is built from the frame's protocol id.
        var inFile = bean(XmlMapper.class).readValue(file.toFile(), Protocol.class);
        var opened = bean(ProtocolCreationContextManager.class).createProtocol(frame.getProtocolId());
        // The editor gives the plates and prep covers new ids.
        assertThat(opened.getPlates()).hasSize(1).usingRecursiveComparison().ignoringFieldsMatchingRegexes(".*uuid")
            .isEqualTo(inFile.getPlates());
        // Plates and steps must match the file field by field, except fields whose names end in
        // uuid; the fixture has one plate and three steps.
        assertThat(opened.getSteps()).hasSize(3).usingRecursiveComparison().ignoringFieldsMatchingRegexes(".*uuid")
            .isEqualTo(inFile.getSteps());
        // The opened protocol keeps its file, so a later Save writes back to it.
        assertThat(frame.getProtocolFilePath()).isEqualTo(file.toString());
    }

    @Test
    void aStepWithoutAPlateOpensAsAStepOnlyElementThatCanBeDeletedAndSaved() throws Exception {
        // Cuts out the first Plate element after the Lysis step's opening tag, from "<Plate "
        // through its closing "</Plate>", leaving that step without a plate.
        var saved = Files.readString(editorSavedFile("saved.qspp"));
        var plate = saved.indexOf("<Plate ", saved.indexOf("<Step Name=\"Lysis\""));
        var file = bean(BytesToFileWriter.class).writeToFile(folder, "no-plate.qspp",
            (saved.substring(0, plate) + saved.substring(saved.indexOf("</Plate>", plate) + "</Plate>".length())).getBytes());
        onFxThread(() -> bean(HomeNavigator.class).navigateToEditProtocol(file.toFile()));
        // frame() is looked up again on each poll, because the editor's screen appears only once
        // opening completes.
        until(() -> "NewKit".equals(frame().getProtocolName()));

        var manager = bean(ProtocolCreationContextManager.class);
        // The plateless step shows as the block's first element; deleting its step and saving over
        // the same file must remove "Lysis" from the file.
        var element = ProtocolEditing.protocol(manager).blocks().get(0).elements().get(0);
        manager.deleteStep(element, element.steps().get(0));
        frame().saveProtocol(new SaveAndExportProtocol(file.toFile(), false, false));
        until(() -> !Files.readString(file).contains("Lysis"));
    }

    @Test
    void aFileThatIsNotXmlIsRefusedWithAMessageAndKeptAsItIs() throws Exception {
        // The original bytes are kept so the file can be checked as unchanged after the refusal.
        var file = Files.writeString(folder.resolve("not-xml.qspp"), "not a\nprotocol");
        var content = Files.readAllBytes(file);
        onFxThread(() -> bean(HomeNavigator.class).navigateToEditProtocol(file.toFile()));
        var frame = frame();

        // Opening shows an "Invalid protocol." label; the frame has no file path, so a Save would
        // ask for one.
        until(() -> onFxThread(() -> ProgramTestContext.findShown(root(), node -> node instanceof Labeled label
            && "Invalid protocol.".equals(label.getText())) != null));
        // Without a file, Save asks for one instead of writing over the refused file.
        assertThat(frame.getProtocolFilePath()).isNull();
        assertThat(Files.readAllBytes(file)).isEqualTo(content);
    }

    @Test
    void aFileHandedOverWhileAProtocolIsOpenIsOpenedAfterTheOpenOneIsSaved() throws Exception {
        // A file given at start, or by a second start while Home is shown, opens at once.
        var context = ProgramTestContext.context();
        // The first file arrives as a FileOpenRequestEvent while Home is shown and opens without
        // any prompt.
        var first = editorSavedFile("first.qspp");
        onFxThread(() -> context.publishEvent(new FileOpenRequestEvent(first.toString())));
        var frame = frame();
        until(() -> "NewKit".equals(frame.getProtocolName()));
        var firstContent = Files.readString(first);

        // Drops the trailing checksum comment that begins on its own line; the second file is that
        // body with a fresh UUID and the name Second, written by the program's writer.
        var body = firstContent.substring(0, firstContent.lastIndexOf(System.lineSeparator() + "<!--"));
        var second = bean(BytesToFileWriter.class).writeToFile(folder, "second.qspp", body.replace(uuid(first), UUID.randomUUID().toString())
            .replace("Name=\"NewKit\"", "Name=\"Second\"").getBytes());
        // The request waits in the alert (save, discard or cancel), which is answered with save.
        Platform.runLater(() -> context.publishEvent(new FileOpenRequestEvent(second.toString())));
        // The request was queued with runLater without waiting, because the alert holds it until
        // answered; the test polls for the alert's YES button and fires it.
        until(() -> onFxThread(() -> alertButton(ButtonData.YES) != null));
        onFxThread(() -> alertButton(ButtonData.YES).fire());

        // A new frame must show Second, and the first file must have been rewritten under its old
        // name, so the save ran before the switch.
        until(() -> frame() != frame && "Second".equals(frame().getProtocolName()));
        assertThat(frame().getProtocolFilePath()).isEqualTo(second.toString());
        assertThat(Files.readString(first)).isNotEqualTo(firstContent).contains("Name=\"NewKit\"");
    }

    /**
     * Copies the fixture resource into the test folder under the given name; requireNonNull fails
     * at once if the resource is missing.
     */
    private Path editorSavedFile(final String name) throws Exception {
        try (var in = getClass().getResourceAsStream(EDITOR_SAVED_FILE)) {
            return bean(BytesToFileWriter.class).writeToFile(folder, name, Objects.requireNonNull(in).readAllBytes());
        }
    }

    /**
     * The name as the INFO tab's name generation passes it to the protocol.
     */
    private static void rename(final ProtocolCreationFrameViewModel frame, final String name) throws Exception {
        // Empty sample types with the new name; the wait ends when the frame shows the name.
        bean(ProtocolCreationContextManager.class).updateProtocolNameData(ProtocolNameData.builder().name(name).sampleTypes(List.of()).build());
        until(() -> name.equals(frame.getProtocolName()));
    }

    /**
     * Returns the first UUID attribute value in the file, and fails the test if there is none.
     */
    private static String uuid(final Path file) throws Exception {
        var matcher = Pattern.compile("UUID=\"([^\"]+)\"").matcher(Files.readString(file));
        assertThat(matcher.find()).isTrue();
        return matcher.group(1);
    }

    /**
     * The view model of the editor shown in the main window.
     */
    private static ProtocolCreationFrameViewModel frame() throws Exception {
        // The current screen is read on the FX thread and its private viewModel field is taken;
        // the cast fails when the editor is not shown.
        var screen = onFxThread(() -> bean(ScreenNavController.class).getCurrentScreen());
        return (ProtocolCreationFrameViewModel) ReflectionTestUtils.getField(screen, "viewModel");
    }

    /**
     * Searches every open window for a dialog pane and returns its first button with this
     * ButtonData, or null while no such alert is shown, which the polling relies on.
     */
    private static Button alertButton(final ButtonData data) {
        return Window.getWindows().stream()
            .map(window -> (DialogPane) window.getScene().getRoot().lookup(".dialog-pane"))
            .filter(Objects::nonNull)
            .flatMap(pane -> pane.getButtonTypes().stream().filter(type -> type.getButtonData() == data).map(pane::lookupButton))
            .map(Button.class::cast)
            .findFirst().orElse(null);
    }

    /**
     * The root of the main stage's scene, which the node searches start from.
     */
    private static Parent root() {
        return bean(StageObserver.class).getStage().getScene().getRoot();
    }


    /**
     * Fails with Awaitility's timeout if the condition is not true within one minute.
     */
    private static void until(final Callable<Boolean> condition) {
        await().atMost(1, MINUTES).until(condition);
    }
}
