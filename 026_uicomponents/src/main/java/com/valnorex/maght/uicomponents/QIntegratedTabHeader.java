package com.valnorex.maght.uicomponents;

import java.util.Arrays;

import javafx.beans.binding.StringBinding;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

/**
 * QF designed tab header.
 * In QF the tab header is implemented not just as a group of horizontally organized buttons. These tabs are integrated in
 * the top panel which means that the important actions for the screen are also on the right side of the tab.
 */
public final class QIntegratedTabHeader extends QHBox {

    /**
     * The active class is used to mark as active type of QF containers.
     */
    private static final String ACTIVE_CLASS = "active";
    /**
     * Selected userdata is used to determine the selected tab.
     */
    private static final String SELECTED = "selected";
    /**
     * The wrapper on the left side of the tab.
     */
    private QHBox leadingWrapper;
    /**
     * This wrapper is used to store buttons added for tab selection.
     */
    private QHBox buttonsWrapper;
    /**
     * The wrapper for buttons on the right side of the tab.
     */
    private QHBox trailingWrapper;

    /**
     * Children are kept in this order: leading, tab buttons, spacer, trailing. The ALWAYS-growing
     * region takes the free width, which pushes the trailing section to the right edge. The
     * wrappers are captured through extract, so leading, trailing and activeTab can reach them
     * later.
     */
    private QIntegratedTabHeader(MenuItem... items) {
        getChildren().setAll(
                hbox().styleClasses("leading-section").extract(box -> this.leadingWrapper = box),

                hbox(
                        Arrays.stream(items)
                                .map(item -> QButton.borderlessButton(item.label, item.onClick).identifier(item.identifier))
                                .toArray(Node[]::new)
                ).styleClasses("tab-section").extract(box -> this.buttonsWrapper = box),

                QRegion.region().horizontalGrow(Priority.ALWAYS),

                hbox().styleClasses("trailing-section").extract(box -> this.trailingWrapper = box)
        );

        setAlignment(Pos.CENTER);
        // A lower view order draws in front of siblings that have a higher one, so the header
        // renders above neighbouring nodes.
        setViewOrder(-20);
    }

    /**
     * Index is 0-based. Every button is cleared first, so exactly one tab carries the mark. An
     * out-of-range index throws after the clearing, which leaves no tab active.
     */
    public QIntegratedTabHeader activeTab(int tabIndex) {
        var buttons = buttonsWrapper.getChildren();
        buttons.forEach(node -> {
            node.setUserData(null);
            node.getStyleClass().remove(ACTIVE_CLASS);
        });
        var selectedTab = buttons.get(tabIndex);
        selectedTab.setUserData(SELECTED);
        selectedTab.getStyleClass().add(ACTIVE_CLASS);
        return this;
    }

    /**
     * Allows to change content of the leading wrapper.
     *
     * @param nodes The nodes that should be inside.
     * @return self
     */
    public QIntegratedTabHeader leading(Node... nodes) {
        leadingWrapper.getChildren().setAll(nodes);
        return this;
    }

    /**
     * Allows to change content of the trailing wrapper.
     *
     * @param nodes The nodes that should be inside.
     * @return self
     */
    public QIntegratedTabHeader trailing(Node... nodes) {
        trailingWrapper.getChildren().setAll(nodes);
        return this;
    }

    public QIntegratedTabHeader menuDisabled(boolean isMenuDisabled) {
        buttonsWrapper.setDisable(isMenuDisabled);
        return this;
    }

    /**
     * The basic way to create a new instance of {@link QIntegratedTabHeader}
     *
     * @param items Menu items
     * @return new instance of this
     */
    public static QIntegratedTabHeader integratedTabHeader(MenuItem... items) {
        // The cast restores the subtype, because the inherited styleClasses does not return it.
        return (QIntegratedTabHeader) new QIntegratedTabHeader(items).styleClasses("tab-header");
    }

    public record MenuItem(StringBinding label, EventHandler<ActionEvent> onClick, String identifier) {}
}
