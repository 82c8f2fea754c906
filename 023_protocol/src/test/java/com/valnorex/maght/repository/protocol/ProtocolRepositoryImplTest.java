/*
 * Spring Boot integration test that builds a protocol through the real
 * ProtocolCreationContextManager, saves it with ProtocolRepository into an H2 file database under
 * a temporary folder, then closes and reopens ProtocolCreationScope to get a new manager. The
 * stored clob is read back, converted into a Protocol, loaded into the new manager, and its blocks
 * are compared with a snapshot taken before saving. File writing, audit logging, context
 * validation and naming are mocked. TestConfig supplies the data source, the primary XmlMapper, a
 * small labware description and a plate creator that the scanned packages need.
 */
package com.valnorex.maght.repository.protocol;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.NamingProvider;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.initial.StepTypeBasedOperationProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.config.scope.ProtocolCreationScope;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.validation.ProtocolContextValidator;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;
import com.valnorex.maght.logger.audittrail.AuditTrailLogger;
import com.valnorex.maght.repository.protocol.io.ProtocolToFileWriter;
import com.valnorex.maght.repository.protocol.util.ClobReader;
import com.valnorex.maght.repository.protocol.util.ProtocolConverter;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

/**
 * Saves a protocol built in the editor context to an H2 file and loads it back into a fresh context.
 */
@SpringBootTest
class ProtocolRepositoryImplTest {

    /**
     * Static so the static property source can reach it; JUnit shares one static folder across
     * both tests, so the database file outlives a single test and each saved protocol gets a
     * random UUID.
     */
    @TempDir
    static Path databaseFolder;

    /**
     * These four beans are replaced by Mockito mocks, so saving writes no protocol file and no
     * audit entry, and unstubbed calls return Mockito's defaults.
     */
    @MockitoBean
    private AuditTrailLogger auditTrailLogger;
    @MockitoBean
    private ProtocolToFileWriter protocolToFileWriter;
    @MockitoBean
    private ProtocolContextValidator protocolContextValidator;
    @MockitoBean
    private NamingProvider namingProvider;

    /**
     * Used to fetch the manager on demand, because the manager instance changes when the creation
     * scope is closed and reopened.
     */
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private ProtocolCreationScope protocolCreationScope;
    @Autowired
    private ProtocolRepository protocolRepository;
    @Autowired
    private ProtocolConverter protocolConverter;
    @Autowired
    private StepTypeBasedOperationProvider operationProvider;

    @DynamicPropertySource
    static void databasePath(final DynamicPropertyRegistry registry) {
        // The supplier runs when Spring resolves the property, after JUnit has set the folder, and
        // places the database at protocols inside it.
        registry.add("protocol.datasource.path", () -> databaseFolder.resolve("protocols").toString());
    }

    @Test
    void savedProtocolLoadsBackWithPlatesStepsAndOperations() throws Exception {
        // Fetched from the context rather than injected, so the test holds the manager of the
        // scope that is open now.
        ProtocolCreationContextManager manager = applicationContext.getBean(ProtocolCreationContextManager.class);
        // A prep cover base plate with no contents; its type id matches a plate type in
        // labwareDescription.
        ProtocolCreationPlate basePlate = plate(PlateFunctionType.PREP_COVER_BASE, "base-plate", "Base", List.of());
        // Head data opens the first block, naming the prep cover and magnet head ids that
        // labwareDescription declares as compatible.
        manager.addHeadData(new HeadData("prep-cover", "magnet-head", basePlate));
        // The sample plate with one content line goes into the first block, which is read from the
        // current context after the head data was added.
        manager.addPlate(plate(PlateFunctionType.SAMPLE, "sample-plate", "Sample",
                List.of(new PlateContent("Lysis buffer", 300, 0xff0000))), currentContext(manager).blocks().get(0), null);
        // A lysis step with the provider's default MIX, COLLECT_BEADS and WAIT operations,
        // temperature 40 with its flag on, and duration 20, attached to the first element of the
        // context.
        manager.addStep(ProtocolCreationStep.builder()
                .procedureType(ProcedureType.LYSIS)
                .stepName("Lysis")
                .temperatureSettings(new ProtocolCreationStepTemperature(40, true))
                .operations(List.of(
                        operationProvider.provide(ProcedureType.LYSIS, OperationType.MIX),
                        operationProvider.provide(ProcedureType.LYSIS, OperationType.COLLECT_BEADS),
                        operationProvider.provide(ProcedureType.LYSIS, OperationType.WAIT)))
                .isEnabled(true)
                .estimatedDuration(20)
                .build(), null, currentContext(manager).elements().get(0));
        manager.updateProtocolName("Lysis protocol");
        // Snapshot of the context before saving, used later as the expected blocks.
        ProtocolCreationContext created = currentContext(manager);

        // saveProtocol returns the UUID under which the entity was stored, and blockingGet waits
        // for the save to finish.
        String uuid = protocolRepository.saveProtocol(manager.createProtocol(UUID.randomUUID().toString())).blockingGet();

        // Closing and reopening the scope gives a new manager; the next assertion confirms it is a
        // different instance, so the comparison cannot pass on left-over state.
        protocolCreationScope.close();
        protocolCreationScope.open();
        ProtocolCreationContextManager reopened = applicationContext.getBean(ProtocolCreationContextManager.class);
        assertThat(reopened).isNotSameAs(manager);
        var entity = protocolRepository.findProtocolByUUID(uuid).blockingGet();
        // The clob is read as bytes and parsed back into a Protocol before loading.
        Protocol loaded = protocolConverter.toProtocol(ClobReader.readClobAsBytes(entity.getProtocolClob()));
        reopened.loadProtocol(loaded);

        ProtocolCreationContext restored = currentContext(reopened);
        assertThat(entity.getName()).isEqualTo("Lysis protocol");
        // Both plate types list "adapter" as compatible, yet the entity holds it once, so a heater
        // adapter shared by several plates is stored a single time.
        assertThat(entity.getRequiredHeaterAdapterIds()).containsExactly("adapter");
        assertThat(restored.uuid()).isEqualTo(uuid);
        assertThat(restored.name()).isEqualTo("Lysis protocol");
        // Equal blocks show plates, their contents, the step and its operations all came back
        // unchanged.
        assertThat(restored.blocks()).isEqualTo(created.blocks());
    }

    @Test
    void aMixWhoseLinesWereAllDeletedLoadsBack() throws Exception {
        ProtocolCreationContextManager manager = applicationContext.getBean(ProtocolCreationContextManager.class);
        manager.addHeadData(new HeadData("prep-cover", "magnet-head",
                plate(PlateFunctionType.PREP_COVER_BASE, "base-plate", "Base", List.of())));
        // The provider's default MIX for lysis, cast to reach toBuilder; its suboperations are
        // then replaced by an empty list.
        var mix = (MixOperation) operationProvider.provide(ProcedureType.LYSIS, OperationType.MIX);
        manager.addStep(ProtocolCreationStep.builder().procedureType(ProcedureType.LYSIS).stepName("Lysis")
                .temperatureSettings(new ProtocolCreationStepTemperature(40, true))
                .operations(List.of(mix.toBuilder().suboperations(List.of()).build()))
                .isEnabled(true).estimatedDuration(20).build(), null, currentContext(manager).elements().get(0));
        // Taken after the step with the empty mix has been added, so the expected blocks contain
        // it.
        ProtocolCreationContext created = currentContext(manager);

        String uuid = protocolRepository.saveProtocol(manager.createProtocol(UUID.randomUUID().toString())).blockingGet();

        // The empty list is written as <MixingList/>, which has to read back as no lines.
        protocolCreationScope.close();
        protocolCreationScope.open();
        // New manager from the reopened scope, which starts without the saved protocol.
        ProtocolCreationContextManager reopened = applicationContext.getBean(ProtocolCreationContextManager.class);
        var entity = protocolRepository.findProtocolByUUID(uuid).blockingGet();
        reopened.loadProtocol(protocolConverter.toProtocol(ClobReader.readClobAsBytes(entity.getProtocolClob())));
        assertThat(currentContext(reopened).blocks()).isEqualTo(created.blocks());
    }

    private static ProtocolCreationContext currentContext(final ProtocolCreationContextManager manager) {
        // Reads the first context the manager's stream gives; the callers rely on it being the
        // current one.
        return manager.observeProtocolCreationContext().blockingFirst();
    }

    private static ProtocolCreationPlate plate(final PlateFunctionType function, final String typeId,
                                               final String name, final List<PlateContent> contents) {
        // Every plate uses the MIDDLE loading position, the only one the plate types in
        // labwareDescription allow.
        return new ProtocolCreationPlate(function, typeId, name, contents, Set.of(PlateLoadingPosition.MIDDLE));
    }

    /**
     * Auto-configuration plus scans of the protocol configuration and repository packages; the
     * beans below fill in what those scans do not provide.
     */
    @Configuration
    @EnableAutoConfiguration
    @ConfigurationPropertiesScan("com.valnorex.maght.configuration.protocol")
    @ComponentScan({"com.valnorex.maght.configuration.protocol", "com.valnorex.maght.repository.protocol"})
    static class TestConfig {

        @Bean
        @Primary
        DataSource protocolsDataSource(@Value("${protocol.datasource.path}") final String path) {
            // An H2 file database at the given path; DB_CLOSE_ON_EXIT=FALSE keeps H2 from closing
            // it in its own shutdown hook, and @Primary makes this data source win wherever one is
            // injected unqualified.
            return DataSourceBuilder.create().url("jdbc:h2:file:" + path + ";DB_CLOSE_ON_EXIT=FALSE").build();
        }

        /** Like 003's primaryXmlMapper. */
        @Bean
        @Primary
        XmlMapper primaryXmlMapper(@Qualifier("defaultXmlMapper") final XmlMapper defaultXmlMapper) {
            // With a second XmlMapper bean present, @Primary makes unqualified XmlMapper injection
            // resolve to the defaultXmlMapper bean instead of being ambiguous.
            return defaultXmlMapper;
        }

        @Bean
        LabwareDescription labwareDescription() {
            // Two plate types, one prep cover compatible with both plates and the magnet head, and
            // one magnet head; the last three lists are empty. The ids match those the tests pass
            // to the manager.
            return new LabwareDescription(
                    List.of(plateType("base-plate", PlateFunctionType.PREP_COVER_BASE),
                            plateType("sample-plate", PlateFunctionType.SAMPLE)),
                    List.of(PrepCoverLabwareType.builder().id("prep-cover").name("Prep cover")
                            .compatiblePlateIds(List.of("base-plate", "sample-plate"))
                            .compatibleMagnetHeadIds(List.of("magnet-head")).build()),
                    List.of(MagnetHeadLabwareType.builder().id("magnet-head").name("Magnet head").build()),
                    List.of(), List.of(), List.of());
        }

        /** Stand-in for 001's WorktablePlateCreatorImpl, which this module cannot depend on. */
        @Bean
        WorktablePlateCreator worktablePlateCreator() {
            // WorktablePlateCreator is implemented by a method reference, so each plate is turned
            // into a WorktablePlate through WorktablePlate.ofPlate.
            return WorktablePlate::ofPlate;
        }

        private static PlateLabwareType plateType(final String id, final PlateFunctionType function) {
            // Every plate type gets height 15, maximum volume 1000, well depth 12, heater adapter
            // "adapter" and the MIDDLE position, differing only in id and its single function
            // type.
            return PlateLabwareType.builder().id(id).name(id).height(15f).maxVolume(1000).wellDepth(12f)
                    .compatibleHeaterAdapterIds(List.of("adapter"))
                    .loadingPositions(Set.of(PlateLoadingPosition.MIDDLE))
                    .functionTypes(Set.of(function)).build();
        }
    }
}
