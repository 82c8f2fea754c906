/*
 * Base for a dropdown field made of an input row with a leading slot, selected text, placeholder,
 * error icon and expand button, a floating label above it and a helper text row below; subclasses
 * supply the menu tiles and menu style. The isHoverMenuActive flag drives the field: showMenu and
 * closeMenu flip it and register or unregister for stage resize notices, and its listener builds
 * the hover menu, hands it to the shared context menu manager and attaches scene-wide scroll and
 * mouse-press filters, or later removes them and hides the menu. A scroll or press away from the
 * menu, or the start of a stage resize, closes it again.
 */
package com.valnorex.maght.uicomponents.control.input;

import static com.valnorex.maght.uicomponents.Icons.EXPAND_LESS;
import static com.valnorex.maght.uicomponents.Icons.EXPAND_MORE;
import static com.valnorex.maght.uicomponents.Icons.REPORT;
import static com.valnorex.maght.uicomponents.QButton.borderlessButton;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.TextUtils.emptyString;
import static com.valnorex.maght.uicomponents.TextUtils.fromProperty;
import static com.valnorex.maght.uicomponents.spring.UiSpringContext.getContextMenuManager;
import static com.valnorex.maght.uicomponents.spring.UiSpringContext.getStageObserver;
import static javafx.beans.binding.Bindings.isEmpty;
import static javafx.scene.input.MouseEvent.MOUSE_PRESSED;
import static javafx.scene.input.ScrollEvent.ANY;

import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QPane;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.UISchedulerUtils;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeStartedListener;
import com.valnorex.maght.uicomponents.utils.ScrollEventFilter;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;

import org.springframework.util.StringUtils;

public abstract class BaseDropdownInput extends Pane implements StageResizeStartedListener {
    /**
     * Delay passed to runDelayed between handing a new menu to the context menu manager and making
     * it visible; the menu is built invisible.
     */
    protected static final int HOVER_MENU_VISIBILITY_DELAY = 15;

    private static final PseudoClass ERROR_PSEUDO_CLASS = PseudoClass.getPseudoClass("error");
    /**
     * Fetched once when the instance is created, so the UI context must already provide the
     * observer at that point.
     */
    private final StageObserver stageObserver = getStageObserver();

    /**
     * The menu is built only on a false-to-true change and torn down only on true-to-false;
     * setting the current value again fires no listener.
     */
    private final BooleanProperty isHoverMenuActive = new SimpleBooleanProperty(false);
    @Getter(AccessLevel.PROTECTED)
    private final BooleanProperty errorStateProperty = new SimpleBooleanProperty(false);
    @Getter(AccessLevel.PROTECTED)
    private final StringProperty helperTextProperty = new SimpleStringProperty();
    @Getter(AccessLevel.PROTECTED)
    private final StringProperty selectedValueLabel = new SimpleStringProperty();
    @Getter(AccessLevel.PROTECTED)
    private final StringProperty labelProperty = new SimpleStringProperty();
    /**
     * Holds the open menu and is null while the menu is closed; the scroll and click filters check
     * it for null.
     */
    @Getter(AccessLevel.PROTECTED)
    private final ObjectProperty<DropdownMenuHover> hoverMenuProperty = new SimpleObjectProperty<>();
    /**
     * Position and content identifier are copied into each menu as it is built, so a change
     * applies from the next opening, not to a menu already open.
     */
    private final ObjectProperty<HoverMenuPosition> hoverMenuPosition = new SimpleObjectProperty<>();
    private final StringProperty hoverContentIdentifierProperty = new SimpleStringProperty();
    /**
     * When false, the floating label stays hidden and the placeholder stays shown whatever the
     * text, focus or menu state.
     */
    private final BooleanProperty shouldShowLabel = new SimpleBooleanProperty(true);

    protected final ScrollEventFilter eventFilter = new ScrollEventFilter();

    private QPane focusWrapper;
    private QHBox textFieldBox;
    /**
     * The scene the filters were attached to, kept so they are detached from that same scene when
     * the menu closes.
     */
    private Scene scene;
    private QPane inputPane;
    private QHBox helperTextBox;
    private QButton expandButton;
    private QHBox leadingWrapper;
    protected QLabel label;
    /**
     * Graphic of the expand button while the menu is closed; a subclass can replace it and the
     * button follows through its binding.
     */
    protected SimpleObjectProperty<QIcon> expandMoreIcon = new SimpleObjectProperty<>(icon(EXPAND_MORE));
    protected QLabel placeholder;

    /**
     * The children are built first because building them fills the label, placeholder, wrapper and
     * helper box fields that the calls and listeners below use. setAll replaces the Pane's default
     * style classes instead of adding to them.
     */
    protected BaseDropdownInput() {
        getChildren().addAll(inputChildren());
        this.getStyleClass().setAll("drop-down-input");

        updateInputView(isFocused());
        addMenuVisibleProperty();
        addErrorStateListener();
        selectedValueLabel.addListener((observable, oldValue, newValue) -> {
            updateHelperTextVisibility(isFocused());
        });
        shouldShowLabel.addListener((observable, oldValue, newValue) -> {
            updateHelperTextVisibility(isFocused());
        });
    }

    protected abstract QHBox[] buildTiles();

    /**
     * The resize listener is registered before the flag flips, so a resize that starts while the
     * menu opens already closes it.
     */
    protected void showMenu() {
        stageObserver.addStageResizeStartedListener(this);
        isHoverMenuActive.set(true);
        requestFocus();
    }

    /**
     * Unregistering here pairs with showMenu; the flag change then removes the filters and hides
     * the menu.
     */
    protected void closeMenu() {
        stageObserver.removeStageResizeStartedListener(this);
        isHoverMenuActive.set(false);
    }

    protected abstract String getHoverMenuStyle();

    protected final ReadOnlyBooleanProperty isHoverMenuActiveProperty() {
        return isHoverMenuActive;
    }

    protected final boolean isHoverMenuActive() {
        return isHoverMenuActive.get();
    }
    /**
     * Despite the name, this swaps the floating label and the placeholder. For example, an empty
     * selected text with no focus and a closed menu hides the label and shows the placeholder; any
     * non-empty text, even a single space, shows the label, unless shouldShowLabel is false.
     */
    protected void updateHelperTextVisibility(boolean isFocused) {
        String text = selectedValueLabel.get();
        boolean hasText = StringUtils.hasLength(text);
        boolean isLabelVisible = (hasText || isFocused || isHoverMenuActive.get()) && shouldShowLabel.get();
        label.visible(isLabelVisible);
        placeholder.visible(!isLabelVisible);
    }

    private void addMenuVisibleProperty() {
        // The menu state is passed as the focus flag, so the field looks focused and keeps its
        // label up while the menu is open.
        isHoverMenuActive.addListener((observable, oldValue, isActive) -> {
            if (Boolean.TRUE.equals(isActive)) {
                activateHoverMenu();
            } else {
                deactivateHoverMenu();
            }
            updateInputView(isActive);
        });
    }

    /**
     * The filters go on before the menu is shown, so a scroll or press right after opening already
     * reaches them.
     */
    private void activateHoverMenu() {
        addEventFilters();

        var dropDownHover = buildHoverMenu();
        hoverMenuProperty.set(dropDownHover);
        getContextMenuManager().show(dropDownHover, 0, 0);
        // The menu appears only after the delay, not in the same pass that handed it to the
        // manager.
        UISchedulerUtils.runDelayed(() -> dropDownHover.setVisible(true), HOVER_MENU_VISIBILITY_DELAY);
    }

    /**
     * The menu is hidden before the property is cleared; in the other order the manager would
     * receive null.
     */
    private void deactivateHoverMenu() {
        removeEventFilters();
        getContextMenuManager().hide(hoverMenuProperty.get());
        hoverMenuProperty.set(null);
    }

    /**
     * Sets the error pseudo-class on the helper row and the input pane for CSS; the warning icon
     * follows the same property through its own binding.
     */
    private void addErrorStateListener() {
        errorStateProperty.addListener((observable, oldValue, isErrorState) -> {
            helperTextBox.pseudoClassStateChanged(ERROR_PSEUDO_CLASS, isErrorState);
            inputPane.pseudoClassStateChanged(ERROR_PSEUDO_CLASS, isErrorState);
        });
    }

    /**
     * ScrollEvent.ANY matches every scroll event, and MOUSE_PRESSED fires on press, not on a full
     * click.
     */
    private void addEventFilters() {
        scene = getScene();

        eventFilter.addListener(ANY, event -> scrollFilter());
        eventFilter.addListener(MOUSE_PRESSED, event -> mouseClickedFilter());

        eventFilter.attachScene(scene);
    }

    private void removeEventFilters() {
        eventFilter.detachScene(scene);
        scene = null;
    }

    /**
     * A scroll with the pointer over the menu keeps it open, so its own content can scroll; a
     * scroll anywhere else closes it.
     */
    private void scrollFilter() {
        var dropdownMenu = hoverMenuProperty.get();
        if (dropdownMenu != null && !dropdownMenu.isHover()) {
            closeMenu();
        }
    }

    private void mouseClickedFilter() {
        if (didUserClickOutside()) {
            closeMenu();
        }
    }

    /**
     * Both the menu and the input pane must be unhovered. Pressing the input row while the menu is
     * open therefore does not close it here, and the row's own press handler sees the menu active
     * and does nothing; only the expand button closes it from the row.
     */
    protected boolean didUserClickOutside() {
        return hoverMenuProperty.get() != null
                && !hoverMenuProperty.get().isHover()
                && !inputPane.isHover();
    }

    /**
     * Builds a column of the input pane, holding the focus wrapper with the text field row and the
     * floating label, and the helper text row; each extract call stores a built node in its field
     * for later use.
     */
    private Node inputChildren() {
        return QVBox.vbox(
                        QPane.pane(
                                QPane.pane(
                                                QHBox.hbox(
                                                                QHBox.hbox()
                                                                        .styleClasses("leading-wrapper")
                                                                        .extract(box -> leadingWrapper = box),
                                                                QStackPane.stackPane(
                                                                                QLabel.body1(getSelectedValueLabel())
                                                                                        .onMousePressed(event -> {
                                                                                            // Pressing the selected text opens the menu only
                                                                                            // while it is closed, so a second press never
                                                                                            // reopens it.
                                                                                            if (!isHoverMenuActive.get()) {
                                                                                                this.showMenu();
                                                                                            }
                                                                                        })
                                                                                        .styleClasses("selected-value-text"),
                                                                                QLabel.helper(getLabelProperty())
                                                                                        .styleClasses("placeholder")
                                                                                        .extract(node -> placeholder = node)
                                                                        )
                                                                        .styleClasses("main-label-pane")
                                                                        .horizontalGrow(Priority.ALWAYS),
                                                                QHBox.hbox(icon(REPORT))
                                                                        .identifier("warningIcon")
                                                                        .hidden(Bindings.not(errorStateProperty))
                                                                        .styleClasses("icon-report-box"),
                                                                QHBox.hbox(expandButton(event -> toggleFocus()))
                                                                        .styleClasses("expand-icon-box")
                                                        )
                                                        .styleClasses("text-field-box")
                                                        .extract(box -> {
                                                            textFieldBox = box;
                                                            // The whole row opens the menu on press, including
                                                            // its empty space, under the same closed-menu check.
                                                            textFieldBox.setOnMousePressed(event -> {
                                                                if (!isHoverMenuActive.get()) {
                                                                    this.showMenu();
                                                                }
                                                            });
                                                        }),
                                                QLabel.input(getLabelProperty())
                                                        .translate(14, -11)
                                                        .extract(node -> label = node)
                                        )
                                        .extract(pane -> focusWrapper = pane)
                                )
                                        .extract(pane -> inputPane = pane)
                                        .styleClasses("active"),
                        QHBox.hbox(
                                        QLabel.helper(fromProperty(getHelperTextProperty())).styleClasses("helper-text"))
                                .styleClasses("helper-text-box")
                                .extract(box -> helperTextBox = box)
                                .hidden(isEmpty(helperTextProperty))
                );
    }

    /**
     * Runs from the expand button's action, the one control that both opens and closes the menu.
     */
    private void toggleFocus() {
        if (isHoverMenuActive.get()) {
            closeMenu();
        } else {
            showMenu();
        }
    }

    private void updateInputView(boolean isFocused) {
        addToggleFocusedStyle(isFocused);
        updateHelperTextVisibility(isFocused);
    }

    /**
     * The wrapper carries only one of the two classes, "focused" or "unfocused", for the current
     * state.
     */
    private void addToggleFocusedStyle(boolean isFocused) {
        if (isFocused) {
            focusWrapper.replaceStyleClass("focused");
        } else {
            focusWrapper.replaceStyleClass("unfocused");
        }
    }

    /**
     * A new menu is built on each opening, so buildTiles runs again and the tiles reflect the data
     * at that moment; it is attached to the text field row and starts invisible.
     */
    protected DropdownMenuHover buildHoverMenu() {
        var hoverNode =
                DropdownMenuHover.dropdownInputHover(getLabelProperty(), buildTiles());
        hoverNode.attachDropdownBox(textFieldBox);
        hoverNode.setVisible(false);
        hoverNode.styleClasses(getHoverMenuStyle());
        hoverNode.hoverMenuPosition(hoverMenuPosition.get());
        hoverNode.hoverContentIdentifier(hoverContentIdentifierProperty.get());

        return hoverNode;
    }

    private QButton expandButton(EventHandler<ActionEvent> eventHandler) {
        return borderlessButton(emptyString(), eventHandler)
                .identifier("expandMoreButton")
                .styleClasses("button-expand")
                .extract(button -> {
                    expandButton = button;
                    // The graphic is recomputed whenever the menu state or expandMoreIcon changes:
                    // a new EXPAND_LESS icon while open, otherwise the current expandMoreIcon.
                    expandButton.graphicProperty().bind(javafx.beans.binding.Bindings
                            .createObjectBinding(() -> Boolean.TRUE.equals(isHoverMenuActive.get())
                                            ? icon(EXPAND_LESS) :
                                            expandMoreIcon.get(),
                                    isHoverMenuActive,
                                    expandMoreIcon
                            ));
                });
    }

    public BaseDropdownInput disabled(boolean disabled) {
        setDisable(disabled);
        return this;
    }

    /**
     * Sizes the text field row, not this pane; the pane takes its size from its children.
     */
    public BaseDropdownInput width(int width) {
        this.textFieldBox.width(width);
        return this;
    }


    public BaseDropdownInput styleClass(String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    /**
     * Replaces any node set before, so the slot holds at most one leading node.
     */
    public BaseDropdownInput leading(Node leading) {
        leadingWrapper.getChildren().setAll(leading);
        return this;
    }

    public BaseDropdownInput hoverMenuPosition(HoverMenuPosition position) {
        hoverMenuPosition.set(position);
        return this;
    }

    public BaseDropdownInput hoverContentIdentifier(String identifier) {
        hoverContentIdentifierProperty.set(identifier);
        return this;
    }

    /**
     * Reported as a BUTTON to the accessibility API, with the identifier as its text.
     */
    public BaseDropdownInput identifier(String identifier) {
        this.setAccessibleRole(AccessibleRole.BUTTON);
        this.setAccessibleText(identifier);
        return this;
    }

    public BaseDropdownInput shouldShowLabel(boolean value) {
        shouldShowLabel.set(value);
        return this;
    }

    @Override
    public void onResizeStarted() {
        // closeMenu runs later on the JavaFX application thread, after the current resize
        // notification has returned.
        Platform.runLater(this::closeMenu);
    }
}
