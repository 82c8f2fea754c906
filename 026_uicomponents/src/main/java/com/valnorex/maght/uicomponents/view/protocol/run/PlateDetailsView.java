/*
 * Builds a JavaFX panel describing one plate: a section pairing name and type captions with their
 * values, then a reagents section with contents and volume headers and one row per reagent. The
 * constructor builds everything once from a PlateDetailsViewInfo. Reagent volumes and the captions
 * are observable strings, so those labels can reflect later changes. Plate name, type and reagent
 * names are plain strings that TextUtils.bindString converts before display. The static
 * plateDetails factory only calls the constructor.
 */
package com.valnorex.maght.uicomponents.view.protocol.run;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QBulletPoint.bulletPoint;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.header3;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QLabel.helper;
import static com.valnorex.maght.uicomponents.QLabel.input;
import static com.valnorex.maght.uicomponents.QRegion.region;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;
import com.valnorex.maght.uicomponents.view.protocol.run.info.PlateDetailsReagentInfo;
import com.valnorex.maght.uicomponents.view.protocol.run.info.PlateDetailsViewInfo;

import java.util.List;

import javafx.scene.layout.Priority;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class PlateDetailsView extends QVBox {

    private static final String SECONDARY_LABEL = "secondary-label";

    /**
     * The reagents list must not be null because isEmpty is called on it. For an empty list the
     * condition given to conditionalNode is false, and the reagents section is passed as a
     * supplier instead of being built directly.
     */
    public PlateDetailsView(final PlateDetailsViewInfo plateInfo) {
        List<PlateDetailsReagentInfo> reagents = plateInfo.reagents();
        getChildren()
            .setAll(
                plateSectionView(plateInfo),
                conditionalNode(!reagents.isEmpty(), () -> reagentsSectionView(plateInfo))
            );
        styleClasses("plate-details-view");
    }

    /**
     * Captions sit in the left column and values in the right, so each caption lines up with its
     * value by position: name first, type second.
     */
    private QHBox plateSectionView(final PlateDetailsViewInfo plateInfo) {
        return hbox(
            vbox(
                helper(plateInfo.nameLabel())
                    .styleClasses(SECONDARY_LABEL),
                helper(plateInfo.typeLabel())
                    .styleClasses(SECONDARY_LABEL)
                ).styleClasses("plate-labels"),
                vbox(
                    header3(TextUtils.bindString(plateInfo.name())),
                    header4(TextUtils.bindString(plateInfo.type()))
                ).styleClasses("plate-info")
        ).styleClasses("plate-section");
    }

    private QVBox reagentsSectionView(final PlateDetailsViewInfo plateInfo) {
        return vbox(
            hbox(
                input(plateInfo.contentsLabel())
                    .styleClasses(SECONDARY_LABEL),
                input(plateInfo.volumeLabel())
                    .styleClasses(SECONDARY_LABEL)
            ).styleClasses("reagents-headers"),
            reagentsView(plateInfo.reagents())
        ).styleClasses("reagents-section");
    }

    /**
     * Maps each reagent to one row in list order, so a list of three reagents gives three rows.
     */
    private QVBox reagentsView(final List<PlateDetailsReagentInfo> reagents) {
        return vbox(
            reagents.stream().map(this::reagentView)
        ).styleClasses("reagents-list-container");
    }

    /**
     * The int colorHex is looked up as a palette colour and converted to RGB for a size-10 bullet.
     * The growing region pushes the volume text to the right edge of the row.
     */
    private QHBox reagentView(final PlateDetailsReagentInfo reagent) {
        return hbox(
            bulletPoint(10, PaletteColor.getPaletteColorFromHex(reagent.colorHex()).convertHexToRGB()),
            hbox(
                body1(TextUtils.bindString(reagent.name())),
                region().horizontalGrow(Priority.ALWAYS),
                body1(reagent.volume())
            ).styleClasses("reagent-text-line")
        ).styleClasses("reagent-row");
    }

    public static PlateDetailsView plateDetails(final PlateDetailsViewInfo plateInfo) {
        return new PlateDetailsView(plateInfo);
    }

}
