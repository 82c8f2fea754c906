/*
 * Floating panel that lists warning option sections inside a scrollable list and is positioned
 * under the button it belongs to. Construction builds one section view per OptionSection, each a
 * header row followed by one row per item; rows with an action react to mouse release, and rows
 * without one are plain text. attachButton records the anchor node and runs setDimensions, which
 * runs again whenever the content container's layout bounds change. setDimensions places the panel
 * right-aligned below the button and caps the viewport height so the panel ends above the scene's
 * bottom padding. Reaching that cap sets isMaxHeightProperty, which restyles the section headers.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.uicomponents.QScrollableList;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import lombok.extern.slf4j.Slf4j;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QLabel.input;
import static com.valnorex.maght.uicomponents.QScrollableList.scrollableList;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@Slf4j
public final class WarningOptionsMenuHover extends QVBox {
    /**
     * The viewport width is always set to this value, while the x position uses the measured
     * content width instead.
     */
    private static final int DEFAULT_WIDTH = 383;
    /**
     * The panel overlaps the button's bottom edge by this many pixels, and the capped height adds
     * it back so the bottom limit still holds.
     */
    private static final int HOVER_MENU_BUTTON_OFFSET = 4;

    private final SimpleBooleanProperty isMaxHeightProperty = new SimpleBooleanProperty();
    private QScrollableList scrollableList;
    private VBox nodesContainer;
    private Node iconBox;

    private WarningOptionsMenuHover(final OptionSection... sections) {
        this.identifier("warningListContainer");
        this.getChildren().setAll(sectionsView(sections));
        // Exactly one section holding exactly one item gets single-option; anything else,
        // including zero sections, gets multiple-options.
        this.styleClasses("warning-options-menu-hover", isSingleOption(sections) ? "single-option" : "multiple-options");

        StylesheetHelper.loadStylesheet(this, WarningOptionsMenuHover.class, "/warning-options-menu-hover.css");
    }

    private boolean isSingleOption(final OptionSection... sections) {
        return sections.length == 1 && sections[0].optionItems().size() == 1;
    }

    private Node sectionsView(final OptionSection... sections) {
        // A counter object is needed because a lambda cannot update a plain local variable.
        // Sections get the ids warningOption0, warningOption1 and so on, in stream order.
        AtomicInteger sectionIndex = new AtomicInteger();
        var nodes = Arrays.stream(sections)
                .map(section -> sectionView(sectionIndex.getAndIncrement(), section))
                .toArray(Node[]::new);

        return scrollableList(
                vbox(nodes)
                        .extract(box -> {
                            this.nodesContainer = box;
                            nodesContainer.layoutBoundsProperty().addListener((observable, oldBounds, newBounds) -> setDimensions());
                        })
                        .styleClasses("nodes-container")
        ).extractScrollableList(list -> this.scrollableList = list);
    }

    private Node sectionView(int sectionIndex, OptionSection section) {
        var label = section.label();
        var optionItems = section.optionItems();

        var header = hbox(
                input(label),
                hbox().horizontalGrow(Priority.ALWAYS).styleClasses("section-underline"),
                hbox().extract(box -> isMaxHeightProperty.addListener((observable, oldValue, newValue) -> {
                    if (Boolean.TRUE.equals(newValue)) {
                        box.styleClasses("max-height-spacer");
                    }
                }))
        ).styleClasses("section");

        // Item ids restart at warningOptionItem0 in every section, so ids repeat across sections.
        AtomicInteger sectionItemIndex = new AtomicInteger();
        var nodes = optionItems.stream()
                .map(optionItem -> itemView(sectionItemIndex.getAndIncrement(), optionItem))
                .toArray(Node[]::new);
        var sectionNodes = Stream.concat(Stream.of(header), Arrays.stream(nodes)).toArray(Node[]::new);

        return vbox(sectionNodes)
                .styleClasses("section-container")
                .identifier("warningOption" + sectionIndex);
    }

    private Node itemView(final int index, final OptionItem item) {
        var onClick = item.onClick();
        // A null action marks an informational row, which gets body1 text, info styling and a
        // mouse-release handler that does nothing.
        boolean isOnCLickNull = isNull(onClick);
        var label = item.label();
        var icon = item.icon();

        return hbox(
                conditionalNode(
                        nonNull(icon),
                        () -> hbox(icon(icon))
                                .alignment(Pos.CENTER)
                                .width(24)
                ),
                isOnCLickNull ? body1(label).styleClasses("info-option-item-label") : header4(label).styleClasses("option-item-label")
        )
                .onMouseReleased(event -> {
                    if (!isOnCLickNull) {
                        log.info("Item labeled as {} chosen", label.get());
                        onClick.run();
                    }
                })
                .identifier("warningOptionItem" + index)
                .styleClasses(isOnCLickNull ? "info-option-item" : "option-item");
    }

    private void setDimensions() {
        var nodeBounds = nodesContainer.layoutBoundsProperty().get();
        // Returns without sizing when no bounds are available.
        if(nodeBounds == null) {
            return;
        }
        int actualHeight = (int) nodeBounds.getHeight();
        int actualWidth = (int) nodeBounds.getWidth();

        var contextMenuSceneDataProvider = UiSpringContext.getContextMenuScreenDataProvider();
        double bottomPadding = contextMenuSceneDataProvider.getHoverMenuBottomPadding();
        double screenHeight = contextMenuSceneDataProvider.getHeight();

        var iconBoxBoundsInParent = contextMenuSceneDataProvider.localToScene(iconBox, getLayoutBounds());
        var iconBoxBounds = iconBox.getLayoutBounds();
        double iconBoxHeight = iconBoxBounds.getHeight();
        int iconBoxWidth = (int) iconBoxBounds.getWidth();
        double iconBoxMinY = iconBoxBoundsInParent.getMinY();
        double iconBoxMinX = iconBoxBoundsInParent.getMinX();
        double iconBoxMaxY = iconBoxMinY + iconBoxHeight;

        // right-aligned with the button, directly below it
        layout(iconBoxMinX - actualWidth + iconBoxWidth, iconBoxMaxY - HOVER_MENU_BUTTON_OFFSET);

        int height = calculateViewPortHeight(actualHeight, iconBoxMaxY, screenHeight, bottomPadding);

        scrollableList.withFloatingScrollbar(true);
        scrollableList.setViewportWidth(DEFAULT_WIDTH);
        scrollableList.setViewportHeight(height);
    }

    private int calculateViewPortHeight(final int height, final double iconBoxMaxY, final double sceneHeight, final double bottomPadding) {
        // For example, content 500 high, a button bottom of 300, padding of 20 and a scene of 700
        // give 820 > 700, so the height becomes 700 - 300 - 20 + 4 = 384. The panel then starts at
        // 296 and ends at 680, which is the scene height minus the padding. Content 300 high gives
        // 620, which fits in the scene, so 300 is kept.
        double menuMaxY = height + iconBoxMaxY + bottomPadding;
        if (menuMaxY > sceneHeight) {
            isMaxHeightProperty.set(true);
            return (int) (sceneHeight - iconBoxMaxY - bottomPadding + HOVER_MENU_BUTTON_OFFSET);
        } else {
            isMaxHeightProperty.set(false);
            return height;
        }
    }

    /**
     * Must run before the panel is laid out, because setDimensions reads iconBox.
     * WarningOptionsMenu calls it before handing the panel to the context menu manager.
     */
    public void attachButton(Node iconBox) {
        this.iconBox = iconBox;
        setDimensions();
    }

    public static WarningOptionsMenuHover warningOptionsMenuHover(OptionSection... sections) {
        return new WarningOptionsMenuHover(sections);
    }
}
