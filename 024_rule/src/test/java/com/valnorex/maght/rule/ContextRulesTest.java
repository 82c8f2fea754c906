/*
 * Boots a Spring context and checks that five block rules each report exactly the expected context
 * errors for protocol creation blocks. TestConfig supplies the labware: three plate types that
 * share one geometry with a maximum volume of 1000, and one prep cover that accepts only
 * base-plate and sample-plate. It also supplies a WorktablePlateCreator that pairs a creation
 * plate with the labware type of the same id. The static helpers build blocks from the inside out:
 * plate, then element with one enabled step, then block on a prep-cover and magnet-head head.
 * Every assertion uses containsExactly, so an extra error or a missing one fails as surely as a
 * wrong one.
 */
package com.valnorex.maght.rule;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.contexterrors.BasePlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ExceedMaximumVolumeContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.FrequencyCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPrepCoverContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateMapper;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.validation.ProtocolContextValidator;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

/**
 * The block rules behind the editor's warnings menu.
 */
@SpringBootTest
class ContextRulesTest {

    /**
     * The context holds a Mockito mock in place of any ProtocolContextValidator bean. Nothing here
     * stubs it, so its methods give Mockito's default answers.
     */
    @MockitoBean
    private ProtocolContextValidator protocolContextValidator;

    /**
     * The rule beans are found by TestConfig's component scan of the rule package and are injected
     * whole, with their own dependencies.
     */
    @Autowired
    private PlateMaxVolumeRule plateMaxVolumeRule;
    @Autowired
    private PlateCompatibilityRule plateCompatibilityRule;
    @Autowired
    private BasePlateCompatibilityRule basePlateCompatibilityRule;
    @Autowired
    private PlateLoadingPositionsRule plateLoadingPositionsRule;
    @Autowired
    private StepOperationMixingFrequencyContextRule mixingFrequencyRule;

    @Test
    void plateVolumeOverTheTypeMaximumIsReported() {
        // Both plates are of type sample-plate, whose maximum volume is 1000 in TestConfig. A
        // volume of 1200 is over it, while 1000 equals it.
        var overfilled = element(plate("sample-plate", 1200, PlateLoadingPosition.MIDDLE));
        var filled = element(plate("sample-plate", 1000, PlateLoadingPosition.MIDDLE));

        // Only the 1200 plate is reported, so a volume equal to the maximum passes. The base plate
        // has no contents and adds no error.
        assertThat(plateMaxVolumeRule.getCreationElementErrors(List.of(block(basePlate(), overfilled, filled))))
                .containsExactly(new ExceedMaximumVolumeContextError(overfilled));
    }

    @Test
    void platesNotListedForThePrepCoverAreReported() {
        // The prep cover in TestConfig lists base-plate and sample-plate but not other-plate,
        // which decides which of these two plates is flagged.
        var compatible = element(plate("sample-plate", 0, PlateLoadingPosition.MIDDLE));
        var incompatible = element(plate("other-plate", 0, PlateLoadingPosition.MIDDLE));
        var block = block(basePlate(), compatible, incompatible);
        // Its elements are allowed, but this block sits on an other-plate base, which only the
        // base-plate rule should catch.
        var blockOnForeignBase = block(plate("other-plate", 0, PlateLoadingPosition.MIDDLE), compatible);

        // This rule takes a single block and checks only its elements. The base plate, which is
        // allowed here, is not among them.
        assertThat(plateCompatibilityRule.getCreationElementErrors(block))
                .containsExactly(new PlateCompatibilityContextError(incompatible));
        // This rule takes the whole list of blocks. Only the block whose base type is missing from
        // the prep cover's list is reported, and the error names the block rather than an element.
        assertThat(basePlateCompatibilityRule.getCreationElementErrors(List.of(block, blockOnForeignBase)))
                .containsExactly(new BasePlateCompatibilityContextError(blockOnForeignBase));
    }

    @Test
    void platesBeyondTheLoadingSlotsAreReported() {
        // Three separate elements that all ask for the TOP loading position.
        var topPlates = List.of(element(plate("sample-plate", 0, PlateLoadingPosition.TOP)),
                element(plate("sample-plate", 0, PlateLoadingPosition.TOP)),
                element(plate("sample-plate", 0, PlateLoadingPosition.TOP)));
        var bottomBase = plate("base-plate", 0, PlateLoadingPosition.BOTTOM);
        // Built directly rather than through element() so that its only step can be disabled.
        var unusedTopPlate = new ProtocolCreationElement(plate("sample-plate", 0, PlateLoadingPosition.TOP),
                List.of(step(false)));

        // One block holds all three TOP plates on a MIDDLE base. The single expected error carries
        // the set of position sets that ran out, here just {TOP}.
        assertThat(plateLoadingPositionsRule.getCreationElementErrors(List.of(
                new ProtocolCreationBlock(new HeadData("prep-cover", "magnet-head", basePlate()), topPlates))))
                .containsExactly(new InsufficientLoadingSpaceForPlateContextError(Set.of(Set.of(PlateLoadingPosition.TOP))));
        // Across three blocks on BOTTOM bases, one of which has no elements, the expected list
        // holds only the prep-cover error. So neither the block with two TOP plates nor the one
        // whose TOP plate has only a disabled step yields a plate-space error.
        assertThat(plateLoadingPositionsRule.getCreationElementErrors(List.of(
                block(bottomBase, unusedTopPlate), block(plate("base-plate", 0, PlateLoadingPosition.BOTTOM)),
                block(plate("base-plate", 0, PlateLoadingPosition.BOTTOM), topPlates.get(0), topPlates.get(1)))))
                .containsExactly(new InsufficientLoadingSpaceForPrepCoverContextError());
    }

    @Test
    void customMixingFrequencyOutsideTheAmplitudeRangeIsReported() {
        // A custom frequency of 20 is meant to fall outside the accepted range, and the 2 used
        // next to it inside.
        Operation tooFast = mix(20f);
        // One enabled LYSIS step holds both mix operations, so the rule must judge each operation
        // on its own.
        var step = new ProtocolCreationStep(ProcedureType.LYSIS, "Lysis", null, List.of(tooFast, mix(2f)), true, 0);
        var element = new ProtocolCreationElement(plate("sample-plate", 500, PlateLoadingPosition.MIDDLE), List.of(step));

        // Only the operation at 20 is reported. The error names the element, the step and the
        // operation so the exact offender can be traced.
        assertThat(mixingFrequencyRule.getCreationElementErrors(List.of(block(basePlate(), element))))
                .containsExactly(new FrequencyCompatibilityContextError(element, step, tooFast));
    }

    /**
     * Builds an enabled mix operation that loops once and has a single one-minute suboperation at
     * the given custom frequency, with the FULL predefined prep cover position.
     */
    private static Operation mix(final float frequency) {
        return MixOperation.builder()
                .suboperations(List.of(MixSuboperation.builder()
                        .minutes(1)
                        .frequency(Frequency.customFrequency(frequency))
                        .position(PrepCoverPosition.predefinedPosition(PredefinedPrepCoverPosition.FULL))
                        .build()))
                .loopCounter(1)
                .enable(true)
                .build();
    }

    /**
     * A LYSIS step with no operations. Only its enabled flag varies between callers.
     */
    private static ProtocolCreationStep step(final boolean enabled) {
        return new ProtocolCreationStep(ProcedureType.LYSIS, "Lysis", null, List.of(), enabled, 0);
    }

    /**
     * Wraps a plate with one enabled, empty step, so the element counts as used.
     */
    private static ProtocolCreationElement element(final ProtocolCreationPlate plate) {
        return new ProtocolCreationElement(plate, List.of(step(true)));
    }

    /**
     * The head ids prep-cover and magnet-head match the prep cover and its compatible magnet head
     * in TestConfig. The elements keep their varargs order.
     */
    private static ProtocolCreationBlock block(final ProtocolCreationPlate basePlate,
                                               final ProtocolCreationElement... elements) {
        return new ProtocolCreationBlock(new HeadData("prep-cover", "magnet-head", basePlate), List.of(elements));
    }

    /**
     * A base-plate type at the MIDDLE position with no contents.
     */
    private static ProtocolCreationPlate basePlate() {
        return plate("base-plate", 0, PlateLoadingPosition.MIDDLE);
    }

    private static ProtocolCreationPlate plate(final String typeId, final int volume,
                                               final PlateLoadingPosition position) {
        // The type id fills both the second and third constructor arguments. A positive volume
        // becomes one Buffer content, for example 1200 gives a single content of 1200, and zero
        // gives an empty list. The loading positions hold only the given one.
        return new ProtocolCreationPlate(PlateFunctionType.SAMPLE, typeId, typeId,
                volume > 0 ? List.of(new PlateContent("Buffer", volume, 0)) : List.of(), Set.of(position));
    }

    /**
     * Scans the protocol and rule packages for components and configuration properties.
     * WorktablePlateMapper, which is not declared here, must come from that scan.
     */
    @Configuration
    @ConfigurationPropertiesScan("com.valnorex.maght.configuration.protocol")
    @ComponentScan({"com.valnorex.maght.configuration.protocol", "com.valnorex.maght.rule"})
    static class TestConfig {

        @Bean
        LabwareDescription labwareDescription() {
            // The labware description has three plate types and one prep cover, and the last four
            // lists are empty. Only base-plate carries the PREP_COVER_BASE function; the other two
            // are SAMPLE.
            return new LabwareDescription(
                    List.of(plateType("base-plate", PlateFunctionType.PREP_COVER_BASE),
                            plateType("sample-plate", PlateFunctionType.SAMPLE),
                            plateType("other-plate", PlateFunctionType.SAMPLE)),
                    List.of(PrepCoverLabwareType.builder().id("prep-cover").name("Prep cover")
                            .compatiblePlateIds(List.of("base-plate", "sample-plate"))
                            .compatibleMagnetHeadIds(List.of("magnet-head")).build()),
                    List.of(), List.of(), List.of(), List.of());
        }

        /** Stand-in for 001's WorktablePlateCreatorImpl: joins the plate with its labware type. */
        @Bean
        WorktablePlateCreator worktablePlateCreator(final LabwareDescription labwareDescription,
                                                    final WorktablePlateMapper worktablePlateMapper) {
            // The plate type id of the creation plate selects the labware type. For example, a
            // plate typed sample-plate is mapped together with the sample-plate labware type and
            // its maximum of 1000.
            return plate -> worktablePlateMapper.map(plate,
                    labwareDescription.getPlateLabwareTypeById(plate.getPlateType().getTypeId()));
        }

        // Every type gets the same geometry: height 15, maximum volume 1000, well depth 20 and
        // safety gaps of 1, with a height-volume curve from (0, 0) to (20, 1000). The types differ
        // only in id, name and function type.
        private static PlateLabwareType plateType(final String id, final PlateFunctionType function) {
            return PlateLabwareType.builder().id(id).name(id).height(15f).maxVolume(1000).wellDepth(20f)
                    .topSafetyGap(1f).bottomSafetyGap(1f)
                    .heightVolumeItems(Set.of(curvePoint(0f, 0f), curvePoint(20f, 1000f)))
                    .functionTypes(Set.of(function)).build();
        }

        // HeightVolumeItem is filled through its setters after the no-argument constructor.
        private static HeightVolumeItem curvePoint(final float height, final float volume) {
            var item = new HeightVolumeItem();
            item.setHeight(height);
            item.setVolume(volume);
            return item;
        }
    }
}
