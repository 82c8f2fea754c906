/*
 * Renders well previews for one plate element. One preview shows the wells before this element's
 * dispense steps; when the element has any, a second shows them after those steps, with a
 * direction icon between the two when both are present. The content lists come from
 * ContentDataProvider using the view state's blocks. Each content is then turned into a fill ratio
 * against the plate's maximum volume from PlateDataProvider, plus a palette colour, for WellView.
 * Every well uses the same static size config.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.core.utils.StreamUtils;
import com.valnorex.maght.protocolsteps.PlateDataProvider;
import com.valnorex.maght.protocolsteps.ProtocolStepsIcons;
import com.valnorex.maght.protocolsteps.ProtocolStepsViewState;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;
import com.valnorex.maght.uicomponents.view.protocol.WellView;
import com.valnorex.maght.uicomponents.view.protocol.WellView.WellContent;
import com.valnorex.maght.uicomponents.view.protocol.WellView.WellSizeConfig;

import java.util.List;
import java.util.stream.Stream;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;

@Component
@RequiredArgsConstructor
class PlateWellView {

    /**
     * Built once when the class loads and shared by every well this view draws.
     */
    private static final WellSizeConfig SIZE_CONFIG = buildSizeConfig();

    private final ContentDataProvider contentDataProvider;
    private final PlateDataProvider plateDataProvider;

    /**
     * The "before" well combines plate contents with previously dispensed contents. The "after"
     * well uses currently dispensed contents, prefixed by plate contents when those count as
     * defined. The after well depends only on dispense steps, so it can appear without the before
     * well.
     */
    public Node build(ProtocolCreationElement element, ProtocolStepsViewState viewState) {
        var plate = element.plate();
        var steps = element.steps();
        boolean isPlateDefined = !plate.isEmpty();
        var dispenseSteps = DispensedContentsUtils.dispenseSteps(steps);
        boolean hasSomeDispenseSteps = !CollectionUtils.isEmpty(dispenseSteps);
        List<PlateContent> dispenseContents = contentDataProvider.providePreviouslyDispensedContents(viewState.blocks(), element);
        List<PlateContent> dispenseContentsFullList = contentDataProvider.provideCurrentlyDispensedContents(viewState.blocks(), element);
        List<PlateContent> plateContents = plate.contents();
        // True when the plate is defined or it still carries contents.
        boolean plateContentsDefined = isPlateDefined || !CollectionUtils.isEmpty(plate.contents());
        // Example: a plate that is empty and has no contents, but whose element has dispense
        // steps, gets an after well with only the currently dispensed contents.
        List<PlateContent> contentsAfterDispense = plateContentsDefined ? StreamUtils.concat(plateContents, dispenseContentsFullList).toList() : dispenseContentsFullList;
        List<PlateContent> contentsWithDispensed = concatPlateContentsWithDispensed(plateContents, dispenseContents);
        return QHBox.hbox(
                conditionalNode(isPlateDefined, () -> singleWellView(plate, contentsWithDispensed)),
                conditionalNode(isPlateDefined && hasSomeDispenseSteps, () -> QIcon.icon(ProtocolStepsIcons.WELL_CONTENTS_DISPENSE_DIRECTION)),
                conditionalNode(hasSomeDispenseSteps, () -> singleWellView(plate, contentsAfterDispense))
        )
                .identifier(hasSomeDispenseSteps ? "dispensedPlateWellContainer" : "plateWellContainer")
                .styleClasses("well-view-container");
    }

    /**
     * A null list is treated as empty, so either argument may be null. Stream.toList returns an
     * unmodifiable list.
     */
    private List<PlateContent> concatPlateContentsWithDispensed(List<PlateContent> plateContents, List<PlateContent> dispenseContents) {
        return Stream.concat(
                        plateContents == null ? Stream.empty() : plateContents.stream(),
                        dispenseContents == null ? Stream.empty() : dispenseContents.stream()
                )
                .toList();
    }

    /**
     * Maps every content to a WellContent against the same plate, so all fill ratios share one
     * maximum volume.
     */
    private Node singleWellView(ProtocolCreationPlate plate, List<PlateContent> contents) {
        var mappedContent = contents.stream()
                .map(content -> mapContent(plate, content))
                .toList();
        return QHBox.hbox(
                        WellView.wellView(SIZE_CONFIG, mappedContent))
                .styleClasses("well-view");
    }


    /**
     * The cast makes the division floating-point, so a volume of 150 against a maximum of 300
     * gives a ratio of 0.5 instead of 0. The colour is read from the content's hex string.
     */
    private WellContent mapContent(ProtocolCreationPlate plate, PlateContent content) {
        return WellContent.builder()
                .ratio((double) content.volume() / plateDataProvider.getMaxVolume(plate))
                .paletteColor(PaletteColor.getPaletteColorFromHex(content.color()))
                .build();
    }

    /**
     * Fixed dimensions shared by all wells: height 56, width 24, border width 1 and corner radius
     * 8.
     */
    private static WellSizeConfig buildSizeConfig() {
        return WellSizeConfig.builder()
                .wellHeight(56)
                .wellWidth(24)
                .borderWidth(1)
                .borderRadius(8)
                .build();
    }

}
