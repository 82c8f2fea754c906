/*
 * Toggle button that, while selected, shows a hover menu of option sections anchored under itself.
 * Selecting builds a fresh WarningOptionsMenuHover, installs scene-level scroll and mouse-release
 * filters and registers for stage-resize notices, and deselecting undoes all three. A click
 * outside both the button and the menu, a click on an actionable item and the start of a stage
 * resize all close the menu by clearing the selection rather than hiding it directly.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.UISchedulerUtils;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeStartedListener;

import java.util.Arrays;
import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.EventHandler;
import javafx.scene.AccessibleRole;
import javafx.scene.Scene;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

public final class WarningOptionsMenu extends ToggleButton implements StageResizeStartedListener {

    private final StageObserver stageObserver = UiSpringContext.getStageObserver();
    private static final String WARNING_BUTTON_STYLE = "warning-options-menu-button";
    /**
     * This property is separate from the button's own Node id: id(...) stores the value here and
     * each hover menu binds its id to it, so id(...) changes the menu's id, not the button's.
     */
    private final StringProperty idProperty = new SimpleStringProperty();
    private final OptionSection[] sections;
    private WarningOptionsMenuHover hoverMenu;
    /**
     * Holds the scene the filters were added to, so removal targets that same scene even if
     * getScene() has changed since.
     */
    private Scene scene;
    private EventHandler<ScrollEvent> scrollFilter;
    private EventHandler<MouseEvent> mouseClickedFilter;

    private WarningOptionsMenu(final Icons icon, final OptionSection... sections) {
        super();
        this.sections = sections;
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        this.setGraphic(QIcon.icon(icon));
        // Deselecting while a menu is open hides it. Every other change, including a deselection
        // with no menu open, runs showHoverMenu.
        this.selectedProperty().addListener((observable, oldValue, isSelected) -> {
            if (Boolean.FALSE.equals(isSelected) && hoverMenu != null) {
                hideHoverMenu();
            } else {
                showHoverMenu();
            }
        });
    }

    private void showHoverMenu() {
        addEventFilters();
        stageObserver.addStageResizeStartedListener(this);
        hoverMenu = iconOptionsMenuHover();
        hoverMenu.attachButton(this);
        // shown only after a short delay, once the menu has been laid out
        hoverMenu.setVisible(false);
        UiSpringContext.getContextMenuManager().show(hoverMenu,0,0);
        UISchedulerUtils.runDelayed(() -> hoverMenu.setVisible(true), 15);
    }

    private void hideHoverMenu() {
        removeEventFilters();
        stageObserver.removeStageResizeStartedListener(this);
        UiSpringContext.getContextMenuManager().hide(hoverMenu);
        hoverMenu = null;
    }

    private void addEventFilters() {
        scene = getScene();
        // Each filter is stored in a field because removeEventFilter only removes the same handler
        // instance that was added.
        scrollFilter = event -> scrollFilter(event);
        mouseClickedFilter = event -> mouseClickedFilter(event);

        // Scene filters see events before the nodes under the pointer do, so a scroll or release
        // anywhere in the scene reaches this button.
        scene.addEventFilter(ScrollEvent.ANY, scrollFilter);
        scene.addEventFilter(MouseEvent.MOUSE_RELEASED, mouseClickedFilter);
    }

    private void removeEventFilters() {
        scene.removeEventFilter(ScrollEvent.ANY, scrollFilter);
        scene.removeEventFilter(MouseEvent.MOUSE_RELEASED, mouseClickedFilter);
        scene = null;
    }

    /**
     * A scroll over neither the menu nor the button deselects, which closes the menu through the
     * selection listener. Scrolling inside the menu keeps it open.
     */
    private void scrollFilter(@SuppressWarnings("unused") ScrollEvent unused) {
        if (!hoverMenu.isHover() && !this.isHover()) {
            setSelected(false);
        }
    }

    private void mouseClickedFilter(@SuppressWarnings("unused") MouseEvent unused) {
        if (!hoverMenu.isHover() && !this.isHover()) {
            setSelected(false);
        }
    }

    private WarningOptionsMenuHover iconOptionsMenuHover() {
        // Each show rebuilds the sections and wraps every non-null item action so that running it
        // also deselects the button and closes the menu. Items without an action keep a null
        // onClick and are shown as information only.
        OptionSection[] updatedSections = Arrays.stream(sections).map(section -> new OptionSection(section.label(),
                section.optionItems().stream().map(optionItem -> {
                    Runnable onClick = optionItem.onClick();
                    return new OptionItem(optionItem.label(),
                            optionItem.icon(),
                            Objects.nonNull(onClick) ? () -> {
                                onClick.run();
                                this.setSelected(false);
                            } : null);
                }).toList())
        ).toArray(OptionSection[]::new);
        WarningOptionsMenuHover hoverNode = WarningOptionsMenuHover.warningOptionsMenuHover(updatedSections);
        hoverNode.idProperty().bind(this.idProperty);

        return hoverNode;
    }


    public WarningOptionsMenu styleClass(String... clazz) {
        this.getStyleClass().addAll(clazz);
        return this;
    }

    public WarningOptionsMenu identifier(String text) {
        this.setAccessibleRole(AccessibleRole.MENU_BUTTON);
        this.setAccessibleText(text);

        return this;
    }

    public WarningOptionsMenu id(String id) {
        this.idProperty.set(id);
        return this;
    }

    public WarningOptionsMenu visible(boolean isVisible) {
        this.setVisible(isVisible);
        return this;
    }

    public WarningOptionsMenu extract(Extractor<WarningOptionsMenu> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Returns false when there are no sections or when every section's item list is empty.
     */
    public boolean hasSomeItems() {
        return Arrays.stream(sections).anyMatch(section -> !section.optionItems().isEmpty());
    }

    public static WarningOptionsMenu warningOptionsMenu(Icons icon, OptionSection... sections) {
       return new WarningOptionsMenu(icon, sections)
                .styleClass(WARNING_BUTTON_STYLE);
    }

    @Override
    public void onResizeStarted() {
        // Deselection is posted to run later on the JavaFX application thread, and the selection
        // listener then hides the menu.
        Platform.runLater(() -> setSelected(false));
    }
}
