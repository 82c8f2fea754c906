/*
 * Checks the program end to end in the shared context from ProgramTestContext. A ready stage must
 * open Home with labware loaded. An exported protocol file must end with a checksum line and
 * import back as an equal protocol. Import must refuse changed, re-signed and other-version files
 * with the matching exception. Files go into the shared temporary folder, and each protocol gets a
 * new random UUID.
 */
package com.valnorex.maght;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.datainitializers.ProtocolEditorInitializer;
import com.valnorex.maght.io.protocol.BytesToFileWriter;
import com.valnorex.maght.io.protocol.exception.IncompatibleProtocolException;
import com.valnorex.maght.io.protocol.exception.InvalidProtocolException;
import com.valnorex.maght.labwarefilesmanagement.LabwareDescriptionProvider;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.protocolcreationframe.repository.ProtocolCreationFrameRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The program's start and its file jobs, in the context ProgramTestContext builds.
 */
class ProtocolEditorApplicationTest {

    private static ConfigurableApplicationContext context;

    private static Path folder;

    @BeforeAll
    static void startProgramContext() throws Exception {
        // This also builds the context if no earlier test class has done so.
        context = ProgramTestContext.context();
        folder = ProgramTestContext.folder();
    }

    @Test
    void opensTheMainWindowOnHomeWithTheDefaultLabware() throws Exception {
        // The Stage is created inside onFxThread because JavaFX requires stages to be built on its
        // application thread.
        ProgramTestContext.onFxThread(() -> context.publishEvent(new StageReadyEvent(new Stage())));
        // Home starts its data initialisation on the JavaFX thread; this waits for it.
        ProgramTestContext.onFxThread(() -> {
        });

        assertThat(context.getBean(MainAppNavigator.class).isCurrentScreenHome()).isTrue();
        var labware = context.getBean(LabwareDescriptionProvider.class).getLabwareDescription();
        // Each of the three labware lists of the default description must have loaded something.
        assertThat(labware.getPlateLabwareTypes()).isNotEmpty();
        assertThat(labware.getPrepCoverLabwareTypes()).isNotEmpty();
        assertThat(labware.getMagnetHeadLabwareTypes()).isNotEmpty();
    }

    @Test
    void savedProtocolIsExportedWithItsChecksumAndImportedBack() throws Exception {
        var protocol = protocol("Round trip");
        var file = folder.resolve("Round_trip.qspp");
        var repository = context.getBean(ProtocolCreationFrameRepository.class);

        // Blocks until saving and exporting finish, so the file exists before it is read.
        repository.saveAndExportProtocol(protocol, file.toString()).blockingGet();
        var lines = Files.readAllLines(file);
        // The last line must be a comment holding one word and then a checksum of exactly 64
        // lowercase hex digits.
        assertThat(lines.get(lines.size() - 1)).matches("<!-- \\S+ Checksum=[0-9a-f]{64} -->");

        // The stored protocols are emptied, so the import must rebuild the protocol from the file
        // alone.
        context.getBean(ProtocolEditorInitializer.class).clearProtocols().blockingAwait();
        var uuid = repository.importProtocolFromFile(file.toFile()).blockingGet();

        assertThat(uuid).isEqualTo(protocol.getUuid().toString());
        // Equality covers the whole Protocol, so every field must survive the round trip.
        assertThat(repository.findProtocol(uuid).blockingGet()).isEqualTo(protocol);
    }

    @Test
    void importRefusesChangedSignedAndOtherVersionFiles() throws Exception {
        var repository = context.getBean(ProtocolCreationFrameRepository.class);
        var exported = folder.resolve("Refused.qspp");
        repository.saveAndExportProtocol(protocol("Refused"), exported.toString()).blockingGet();
        var text = Files.readString(exported);

        // Content changed after export no longer matches its checksum.
        var changed = write("changed.qspp", text.replace("Name=\"Refused\"", "Name=\"Changed\""));
        assertThatThrownBy(() -> repository.importProtocolFromFile(changed).blockingGet())
            .isInstanceOf(InvalidProtocolException.class);

        // The same content and value, only under a different key in the trailing line.
        var signed = write("signed.qspp", text.replace("Checksum=", "Signature="));
        assertThatThrownBy(() -> repository.importProtocolFromFile(signed).blockingGet())
            .isInstanceOf(InvalidProtocolException.class);

        // A correct checksum over a protocol of another schema version.
        var content = text.substring(0, text.lastIndexOf(System.lineSeparator() + "<!--"))
            .replace("Version=\"1\"", "Version=\"2\"");
        // The export is cut at the last line separator before "<!--", which drops the checksum
        // line, and Version 1 becomes 2. Writing it through BytesToFileWriter gives a file that
        // the import must refuse for its version, not for its checksum.
        var otherVersion = context.getBean(BytesToFileWriter.class)
            .writeToFile(folder, "other-version.qspp", content.getBytes()).toFile();
        assertThatThrownBy(() -> repository.importProtocolFromFile(otherVersion).blockingGet())
            .isInstanceOf(IncompatibleProtocolException.class);
    }

    private static Protocol protocol(final String name) {
        // A random UUID keeps each saved protocol distinct in the shared database.
        return Protocol.builder()
            .uuid(UUID.randomUUID())
            .version(Protocol.SCHEMA_VERSION)
            .name(name)
            .description("Saved by a test")
            .steps(List.of())
            .build();
    }

    private static File write(final String name, final String content) throws Exception {
        // Writes into the shared temporary folder and replaces any file of the same name.
        return Files.writeString(folder.resolve(name), content).toFile();
    }
}
