/*
 * Builds a floating dropdown panel that stacks a scrollable list of row boxes under a
 * mouse-transparent label, then places and sizes it against an attached text-field box. The
 * recalculation in setDimensions runs when the rows container's layout bounds change, when its
 * children change, and when attachDropdownBox is called. It reads scene metrics from a
 * context-menu data provider taken from UiSpringContext. The menu opens above the field when TOP
 * is set, or when no BOTTOM is set and the field's top lies below the scene's vertical midpoint;
 * otherwise it opens below. The label shows only while the menu is on top and showCopiedLabel is
 * enabled.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QScrollableList;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.ContextMenuSceneDataProvider;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Arrays;

import javafx.beans.Observable;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;

final class DropdownMenuHover extends QStackPane {
    /**
     * Gap in pixels between the field's bottom edge and the menu when the menu opens below.
     */
    private static final int TEXT_FIELD_OFFSET = 1;
    /**
     * Margin kept from the scene's top or bottom edge when the height is capped, and also
     * subtracted when placing the menu above the field.
     */
    private static final int SCREEN_PADDING = 16;
    private final ObjectProperty<HoverMenuPosition> hoverPositionProperty = new SimpleObjectProperty<>();
    private final StringProperty hoverContentIdentifierProperty = new SimpleStringProperty();
    private final BooleanProperty isDisplayedOnTop = new SimpleBooleanProperty();
    private final BooleanProperty shouldShowCopiedLabel = new SimpleBooleanProperty(true);
    /**
     * Zero means the menu takes the text field's own width.
     */
    private final IntegerProperty customWidth = new SimpleIntegerProperty(0);
    /**
     * The same row boxes are placed in the container and are widened on every recalculation.
     */
    private final QHBox[] nodes;
    private QScrollableList scrollableList;
    private QVBox nodesContainer;
    private QHBox textFieldBox;

    private DropdownMenuHover(final ObservableStringValue label, final QHBox... nodes) {
        this.nodes = nodes;
        // The list is added first so the label box stacks above it; menuView also assigns
        // nodesContainer and scrollableList here.
        this.getChildren().setAll(
                menuView(),
                QVBox.vbox(
                        new QLabel()
                                .text(label)
                                .extract(qlabel -> qlabel.visibleProperty()
                                        .bind(isDisplayedOnTop.and(shouldShowCopiedLabel)))
                                .styleClasses("copied-label")
                ).styleClasses("copied-label-box")
                        .extract(box -> box.setMouseTransparent(true))
        );

        this.styleClasses("drop-down-list");

        // nodesContainer is set during menuView() in the setAll call above, so this order is
        // required.
        final ObservableList<Node> nodesContainerChildren = nodesContainer.getChildren();
        nodesContainerChildren.setAll(nodes);
        nodesContainerChildren.addListener((Observable ignored) -> setDimensions());
        // The identifier is forwarded only when the value changes, not for the initial null.
        this.hoverContentIdentifierProperty.addListener((observable, oldValue, identifier) -> nodesContainer.identifier(identifier));
    }

    public void attachDropdownBox(final QHBox box) {
        this.textFieldBox = box;
        setDimensions();
    }

    public DropdownMenuHover showCopiedLabel(final boolean value) {
        this.shouldShowCopiedLabel.set(value);
        return this;
    }

    public void scrollToBottom() {
        // Scrolls to the list's maximum vertical value, showing the last rows.
        scrollableList.updateScrollPosition(scrollableList.getMaxVValue());
    }

    public DropdownMenuHover hoverMenuPosition(final HoverMenuPosition position) {
        this.hoverPositionProperty.set(position);
        return this;
    }


    /**
     * Passing 0 returns to the text field's width.
     */
    public DropdownMenuHover customWidth(final int value) {
        this.customWidth.set(value);
        return this;
    }

    public DropdownMenuHover hoverContentIdentifier(final String identifier) {
        this.hoverContentIdentifierProperty.set(identifier);
        return this;
    }

    private Node menuView() {
        return QScrollableList.scrollableList(
                QVBox.vbox(nodes)
                        .extract(box -> {
                            // The container is captured here so that the constructor and
                            // setDimensions can reach it.
                            nodesContainer = box;
                            nodesContainer.layoutBoundsProperty()
                                    .addListener((observable, oldValue, newValue) -> setDimensions());
                        })
                        .styleClasses("nodes-container"))
                .extractScrollableList(list -> scrollableList = list)
                .scrollUpButtonIdentifier("dropdownScrollUpButton")
                .scrollDownButtonIdentifier("dropdownScrollDownButton")
                .withFloatingScrollbar(true)
                .identifier("dropdownListContainer")
                .styleClasses("nodes-list");
    }

    private void setDimensions() {
        final Bounds nodeBounds = nodesContainer.layoutBoundsProperty().get();
        // Bounds may not exist yet, so there is nothing to measure.
        if (nodeBounds == null) {
            return;
        }

        final ContextMenuSceneDataProvider contextMenuSceneDataProvider = UiSpringContext.getContextMenuScreenDataProvider();
        // Converts the field's position to scene coordinates through the provider, so it can be
        // compared with the scene height.
        final Bounds textFieldBoundsInParent = contextMenuSceneDataProvider.localToScene(textFieldBox, getLayoutBounds());
        final Bounds textFieldBounds = textFieldBox.getLayoutBounds();
        final double bottomMenuPadding = contextMenuSceneDataProvider.getHoverMenuBottomPadding();
        final double menuOnTopOffset = contextMenuSceneDataProvider.getOnTopMenuOffset();
        final double sceneHeight = contextMenuSceneDataProvider.getHeight();
        final double textFieldHeight = textFieldBounds.getHeight();
        final int customWidth = this.customWidth.get();
        final int textFieldWidth = customWidth != 0 ? customWidth : (int) textFieldBounds.getWidth();
        final double textFieldMinY = textFieldBoundsInParent.getMinY();
        final double textFieldMinX = textFieldBoundsInParent.getMinX();

        final HoverMenuPosition hoverPosition = hoverPositionProperty.get();
        // A null position means automatic: with a scene height of 800 and a field top of 500, 500
        // > 400 and the menu opens on top.
        final boolean shouldDisplayOnTop = hoverPosition != HoverMenuPosition.BOTTOM &&
                (hoverPosition == HoverMenuPosition.TOP || textFieldMinY > sceneHeight / 2);
        final double actualHeight = nodeBounds.getHeight();
        final int heightWithPadding = (int) (actualHeight + bottomMenuPadding);
        final double textFieldMaxY = textFieldMinY + textFieldHeight;

        isDisplayedOnTop.set(shouldDisplayOnTop);

        final int height;
        if (shouldDisplayOnTop) {
            // Caps the height at the space above the field. For example, content 300 plus padding
            // 20 gives 320; a field top of 200 leaves 200 − 16 = 184, so the height is 184.
            height = Math.min(heightWithPadding, (int) textFieldMinY - SCREEN_PADDING);
            // The field's left edge and a top that ends the menu above the field. With a field top
            // of 200 and height 30, the max Y is 230 and the top is 230 − 184 − 16 − offset.
            layout(textFieldMinX, textFieldMaxY - height - SCREEN_PADDING - menuOnTopOffset);
        } else {
            // The space below the field is the scene height minus the field bottom minus the
            // margin. With 800 − 530 − 16 = 254 and 320 wanted, the height is 254.
            height = Math.min(heightWithPadding, (int) (sceneHeight - textFieldMaxY - SCREEN_PADDING));
            layout(textFieldMinX, textFieldMinY + textFieldHeight + TEXT_FIELD_OFFSET);
        }

        scrollableList.setViewportWidth(textFieldWidth);
        Arrays.stream(nodes).forEach(node -> node.width(textFieldWidth));
        // The viewport removes the padding added above, so an unclipped menu of 320 shows exactly
        // its 300 of content.
        scrollableList.setViewportHeight(calculateViewPortHeight(height, bottomMenuPadding));
    }

    /**
     * The padding is truncated to an int before subtracting.
     */
    private int calculateViewPortHeight(final int height, final double bottomPadding) {
        return height - (int) bottomPadding;
    }

    /**
     * The constructor is private; instances come from this factory.
     */
    static DropdownMenuHover dropdownInputHover(final ObservableStringValue label, final QHBox... tiles) {
        return new DropdownMenuHover(label, tiles);
    }
}
