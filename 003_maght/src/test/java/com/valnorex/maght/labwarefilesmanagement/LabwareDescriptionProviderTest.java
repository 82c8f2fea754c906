/*
 * Starts a small Spring context with the program's data source, XML mappers and labware beans
 * against H2 files in a temporary folder. The first test seeds the shipped default labware files,
 * reloads the description and checks its plates, covers and adapters against each other. A second
 * context over the same folder then checks that seeding does not happen again. The last test puts
 * a copy of the default files plus one broken file on a separate class loader, and checks that the
 * valid files are still stored.
 */
package com.valnorex.maght.labwarefilesmanagement;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.config.LabwareConfig;
import com.valnorex.maght.config.ProtocolEditorXmlMapperConfig;
import com.valnorex.maght.config.datasource.DataSourceConfig;
import com.valnorex.maght.config.datasource.LabwareDataSource;
import com.valnorex.maght.config.datasource.ProtocolDataSource;
import com.valnorex.maght.configuration.protocol.config.XmlMapperConfig;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.repository.labware.LabwareRepository;
import com.valnorex.maght.repository.labware.config.DefaultLabwareConfig;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Labware start-up job: the shipped default files are seeded into the labware H2 file database and
 * the description is reloaded, with the program's data source, XML mapper and labware beans.
 */
class LabwareDescriptionProviderTest {

    /**
     * JUnit gives each test method a fresh folder, so both contexts in one test share a database
     * while the two tests do not.
     */
    @TempDir
    Path tempDir;

    /**
     * Scans the labware repository package and imports the configuration classes the seeding and
     * the description need; JPA comes from the auto-configuration added in
     * startWithDefaultVersion.
     */
    @Configuration
    @ComponentScan(basePackages = "com.valnorex.maght.repository.labware")
    @Import({DataSourceConfig.class, XmlMapperConfig.class, ProtocolEditorXmlMapperConfig.class,
            LabwareConfig.class, LabwareDescriptionProvider.class})
    @EnableConfigurationProperties({LabwareDataSource.class, ProtocolDataSource.class, DefaultLabwareConfig.class})
    static class LabwareTestConfig {
    }

    /**
     * Both data source paths point into tempDir; only the default labware version property changes
     * between runs.
     */
    private ApplicationContextRunner startWithDefaultVersion(final String version) {
        return new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(HibernateJpaAutoConfiguration.class))
                .withUserConfiguration(LabwareTestConfig.class)
                .withPropertyValues("labware.datasource.path=" + tempDir.resolve("labware"),
                        "protocol.datasource.path=" + tempDir.resolve("protocols"),
                        "labware.default-version=" + version);
    }

    @Test
    void defaultLabwareIsSeededOnceAndDescribed() {
        startWithDefaultVersion("1.0").run(context -> {
            // Seeding must finish before the reload so that the description is built from the
            // stored rows.
            context.getBean(LabwareRepository.class).saveDefaultLabwares()
                    .andThen(context.getBean(LabwareDescriptionProvider.class).reload())
                    .blockingAwait();
            // Read through the class-proxied prototype bean, as the editor screens do.
            var description = context.getBean(LabwareDescription.class);

            List<PlateLabwareType> plates = description.getPlateLabwareTypes();
            // Exactly one plate type is the prep cover base, and each of SAMPLE, WASH and ELUTION
            // is carried by exactly one plate type.
            assertThat(plates).filteredOn(PlateLabwareType::isPrepCoverBase).hasSize(1);
            for (PlateFunctionType functionType : List.of(PlateFunctionType.SAMPLE, PlateFunctionType.WASH, PlateFunctionType.ELUTION)) {
                assertThat(plates).filteredOn(plate -> plate.containsFunctionType(functionType)).hasSize(1);
            }
            assertThat(plates).allSatisfy(plate -> {
                // Every plate type names exactly one heater adapter, and that id must resolve in
                // the same description.
                assertThat(plate.getCompatibleHeaterAdapterIds()).hasSize(1)
                        .allMatch(id -> description.getHeaterAdapterLabwareTypeById(id) != null);
                assertThat(plate.getLoadingPositions()).isNotEmpty();
                assertThat(plate.getLabwareVisualization().getDefaultVisualization()).isNotNull();
                assertThat(List.of(plate.getTopSafetyGap(), plate.getBottomSafetyGap(), plate.getWellDepth())).doesNotContainNull();
                var volumes = plate.getHeightVolumeItems().stream().map(HeightVolumeItem::getVolume).toList();
                // The height-volume table of each plate must be free of duplicate volumes and must
                // include both 0 and the plate's maximum volume, converted to float for
                // comparison.
                assertThat(volumes).doesNotHaveDuplicates().contains(0f, plate.getMaxVolume().floatValue());
                // isBetween is inclusive, so heights of exactly 0 and 25 pass.
                assertThat(plate.getHeightVolumeItems()).allSatisfy(item -> assertThat(item.getHeight()).isBetween(0f, 25f));
            });
            assertThat(description.getPrepCoverLabwareTypes()).singleElement().satisfies(prepCover -> {
                // The single prep cover must list exactly the plate ids of the description in any
                // order, and the magnet heads in the description's order.
                assertThat(prepCover.getCompatiblePlateIds())
                        .containsExactlyInAnyOrderElementsOf(plates.stream().map(PlateLabwareType::getId).toList());
                assertThat(prepCover.getCompatibleMagnetHeadIds()).containsExactlyElementsOf(
                        description.getMagnetHeadLabwareTypes().stream().map(head -> head.getId()).toList());
            });
            // An unknown id yields null rather than an exception.
            assertThat(description.getPlateLabwareTypeById("unknown")).isNull();
            // The stored version is the property value of this first start.
            assertThat(context.getBean(LabwareRepository.class).findLabwareVersion().blockingGet()).isEqualTo("1.0");
        });

        // A second start finds the stored mapping: the files are not loaded again, the version stays.
        startWithDefaultVersion("2.0").run(context -> {
            var repository = context.getBean(LabwareRepository.class);
            // Runs against the same H2 files; the stored version is still "1.0" even though the
            // property is now "2.0", and the plate count is unchanged at four.
            repository.saveDefaultLabwares().blockingAwait();
            assertThat(repository.findLabwareVersion().blockingGet()).isEqualTo("1.0");
            assertThat(repository.findAllPlateLabwares().blockingGet()).hasSize(4);
        });
    }

    @Test
    void anUnreadableFileIsSkippedAndTheOthersAreSaved() throws Exception {
        var classpathRoot = tempDir.resolve("classpath");
        var defaultsDir = Files.createDirectories(classpathRoot.resolve("defaultLabwareFiles"));
        // Copies every shipped default file into a directory that the custom class loader will
        // serve as classpath root.
        for (var resource : new PathMatchingResourcePatternResolver().getResources("/defaultLabwareFiles/*")) {
            Files.write(defaultsDir.resolve(resource.getFilename()), resource.getContentAsByteArray());
        }
        // The XML is cut off after the opening tags, so parsing this file cannot succeed.
        Files.writeString(defaultsDir.resolve("broken.xml"), "<LabwareFile><Labware type=\"PlateLabware\">");

        startWithDefaultVersion("1.0").run(context -> {
            var repository = context.getBean(LabwareRepository.class);
            var thread = Thread.currentThread();
            var previousLoader = thread.getContextClassLoader();
            // The repository looks the default files up through the context class loader.
            try (var loader = new URLClassLoader(new URL[]{classpathRoot.toUri().toURL()}, null)) {
                thread.setContextClassLoader(loader);
                repository.saveDefaultLabwares().blockingAwait();
            } finally {
                // Restored in finally so that later code on this thread does not see the temporary
                // loader.
                thread.setContextClassLoader(previousLoader);
            }
            // Still four plates and four prep cover compatibilities: the broken file adds nothing
            // and does not stop the others from being saved.
            assertThat(repository.findAllPlateLabwares().blockingGet()).hasSize(4);
            assertThat(repository.findCompatiblePlatesForAllPrepCovers().blockingGet()).hasSize(4);
            assertThat(repository.findLabwareVersion().blockingGet()).isEqualTo("1.0");
        });
    }
}
