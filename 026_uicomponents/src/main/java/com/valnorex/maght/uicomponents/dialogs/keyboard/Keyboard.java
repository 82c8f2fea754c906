package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QBorderPane;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.InputManipulator;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;
import com.valnorex.maght.uicomponents.dialogs.Dialog;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;
import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import java.net.URL;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Class represents a keyboard dialog made for explicit usage in MAGHT.
 * For generating a keyboard dialog use {@link #keyboard()}
 *
 * Use methods for modification of the default behavior e.g.:
 * <ul>
 *    <li>{@link #onClickListener(OnKeyboardClickListener)} to add click listeners for the whole keyboard</li>
 *    <li>{@link #withActivator(KeyboardEvent.EventCode, ButtonActivator)} to add activators for specific buttons</li>
 *    <li>{@link #withContent(KeyboardEvent.EventCode, ButtonContentProvider)} to add custom displayed texts for specific buttons</li>
 * </ul>
 *
 * The order of the methods calls does not have an impact on the behavior of the {@link Keyboard}.
 */
public class Keyboard extends Dialog {

    /**
     * Button texts come from the base map with the overridden map on top; withContent adds a
     * provider for one code.
     */
    @Getter(AccessLevel.PACKAGE)
    private final DefaultButtonContentProvider buttonContentProvider
            = new DefaultButtonContentProvider(KeyboardMap.loadBaseMap(), KeyboardMap.loadOverriddenMap());
    /**
     * Starts in NORMAL; buttons subscribed through onModeChange react only to later changes, so
     * their first state must match NORMAL.
     */
    @Getter
    private final ObjectProperty<KeyboardMode> modeProperty = new SimpleObjectProperty<>(KeyboardMode.NORMAL);
    @Getter(AccessLevel.PACKAGE)
    private final DefaultKeyboardClickListener clickListener = new DefaultKeyboardClickListener();
    @Getter(AccessLevel.PACKAGE)
    private final KeyboardButtonsActivator buttonActivator = new KeyboardButtonsActivator();
    @Getter
    private final ObjectProperty<TextInput> inputProperty = new SimpleObjectProperty<>();
    /**
     * Kept private; the only reference handed out is the one given to the InputController below.
     */
    private final ObjectProperty<TextInputControl> inputControlProperty = new SimpleObjectProperty<>();
    /**
     * Field initializers run in textual order, so this must stay below both properties it
     * receives, or it would get null.
     */
    @Getter
    private final InputController inputController = new InputController(inputProperty, inputControlProperty);
    private final StringProperty idProperty = new SimpleStringProperty();
    private final ObjectProperty<URL> stylesheetProperty = new SimpleObjectProperty<>();
    private final QHBox inputWrapper = QHBox.hbox().alignment(Pos.CENTER);
    /**
     * Must stay above layoutManager, which receives this builder at construction; the builder
     * itself reads the other fields only when called.
     */
    private final KeyboardElementBuilder elementBuilder = createElementBuilder();
    private final KeyboardLayoutManager layoutManager = new KeyboardLayoutManager(inputProperty, elementBuilder);

    private Runnable onClose;

    protected Keyboard() {
        modal(true);
        alignment(Pos.BOTTOM_CENTER);
        // The new value is used without a null check, so setting the control to null would fail
        // here.
        inputControlProperty.addListener((observable, oldValue, newValue) -> {
            TextInputControl inputView = newValue;
            Node nodeView = inputView.getKeyboardView();
            // Integer.MAX_VALUE is passed as a position beyond any text length so the caret starts
            // at the end of the existing text.
            inputView.getInputManipulator().moveCaret(Integer.MAX_VALUE);
            nodeView.setAccessibleText("keyboardInput");
            inputWrapper.getChildren().setAll(nodeView);
            // Deferred so the node is already placed in the wrapper before it asks for focus.
            Platform.runLater(nodeView::requestFocus);
        });
    }

    @Override
    public Node getContentView() {
        // Top to bottom: a growing gray area, the input bar, then the button area whose children
        // the layout manager fills and refreshes.
        return QVBox.vbox(grayedOutArea(), inputBar(),
                QHBox.hbox().extract(layoutManager::attachViewContainer).styleClasses("keyboard-button-area"))
                .alignment(Pos.BOTTOM_CENTER)
                .styleClasses("keyboard")
                .stylesheet(Keyboard.class, "/styles/keyboard-styles.css")
                .extract(keyboard -> keyboard.idProperty().bind(idProperty))
                .extract(box -> {
                    // Read once when the view is built; calling stylesheet(URL) after this has no
                    // effect on an existing view. The id, in contrast, is bound and follows later
                    // changes.
                    URL stylesheetUrl = stylesheetProperty.get();

                    if (stylesheetUrl != null) {
                        StylesheetHelper.loadStylesheet(box, stylesheetUrl);
                    }
                });
    }

    @Override
    public void close() {
        // The close callback runs before the dialog itself closes.
        if (onClose != null) {
            onClose.run();
        }

        super.close();
    }

    /**
     * Extracts the keyboard. Will execute the extractor immediately. Can be used in fluent style to extract the
     * results of the keyboard contraption to a target place.
     *
     * @param extractor the extractor
     * @return the keyboard
     */
    public Keyboard extract(final Extractor<Keyboard> extractor) {
        extractor.extract(this);

        return this;
    }

    public InputManipulator getInputManipulator() {
        // Fails if no input control has been set yet.
        return inputControlProperty.get().getInputManipulator();
    }

    public TextInput getInput() {
        return inputProperty.get();
    }

    public KeyboardMode getMode() {
        return modeProperty.get();
    }

    /**
     * Adds input items to iterate from the keyboard and adds start input.
     *
     * @param group          the group of all inputs from which to iterate
     * @param startFromInput the start input element where to start the dialog
     * @return the keyboard itself for fluent style usage
     */
    public Keyboard startFrom(final QInputGroup group, final TextInput startFromInput) {
        inputController.initialize(group, startFromInput);
        return this;
    }

    /**
     * Add a listener which is executed after the generic default handling when pressing a keyboard button.
     *
     * @param listener a custom listener for OnKeyboardClick events
     * @return the keyboard itself for fluent style usage
     */
    public Keyboard onClickListener(final OnKeyboardClickListener listener) {
        clickListener.setExternHandler(listener);
        return this;
    }

    /**
     * Add an activator on a specific button of the keyboard.
     *
     * @param code      the code of the button the activator is set for
     * @param activator the activator for the specific button (a boolean binding for enabling/disabling the button)
     * @return the keyboard itself for fluent style usage
     */
    public Keyboard withActivator(final KeyboardEvent.EventCode code, final ButtonActivator activator) {
        buttonActivator.add(code, activator);
        return this;
    }

    /**
     * Add a custom ButtonContentProvider for a dedicated button specified by it's button code.
     *
     * @param code            the button code for the button you want to modify the content of
     * @param contentProvider the content provider
     * @return the keyboard itself for fluent style usage
     */
    public Keyboard withContent(final KeyboardEvent.EventCode code, final ButtonContentProvider contentProvider) {
        buttonContentProvider.add(code, contentProvider);
        return this;
    }

    /**
     * Add the navigation strategy of input controls.
     *
     * @param strategy the navigation strategy
     * @return the keyboard itself for fluent style usage
     */
    public Keyboard navigationStrategy(final InputNavigationStrategy strategy) {
        inputController.setNavigator(strategy);
        return this;
    }

    /**
     * Set a runnable that should be executed on close of the keyboard.
     *
     * @param onClose the runnable which should be executed
     * @return the keyboard itself for fluent style usage
     */
    public Keyboard onClose(final Runnable onClose) {
        // Replaces any earlier callback; null means nothing runs on close.
        this.onClose = onClose;
        return this;
    }

    public Keyboard id(final String id) {
        idProperty.set(id);

        return this;
    }

    /**
     * Sets a custom stylesheet to this dialog
     *
     * @param url the url to the stylesheet
     * @return the dialog
     */
    public Keyboard stylesheet(final URL url) {
        stylesheetProperty.set(url);
        return this;
    }

    /**
     * Tapping outside the keys sends a RELEASED escape through the same click path as a key, so it
     * is treated like pressing escape.
     */
    private QHBox grayedOutArea() {
        return QHBox.hbox()
                .verticalGrow(Priority.ALWAYS)
                .onClick(event -> clickListener.handle(this, new KeyboardEvent(
                        KeyboardEvent.EventAction.RELEASED, KeyboardEvent.EventCode.CODE_ESCAPE)));
    }

    private Node inputBar() {
        return QBorderPane.borderPane()
                .center(inputWrapper)
                .left(QVBox.vbox(KeyboardButton.keyboardLeftNavButton(elementBuilder))
                        .styleClasses("keyboard-left-nav-button-box"))
                .right(QVBox.vbox(KeyboardButton.keyboardRightNavButton(elementBuilder))
                        .styleClasses("keyboard-right-nav-button-box"))
                .styleClasses("keyboard-input-bar");
    }

    private KeyboardElementBuilder createElementBuilder() {
        return new KeyboardElementBuilder() {

            @Override
            public StringBinding getContent(final KeyboardEvent.EventCode code) {
                return buttonContentProvider.provide(Keyboard.this, code);
            }

            @Override
            public ObservableBooleanValue isActive(final KeyboardEvent.EventCode code) {
                return buttonActivator.isActive(Keyboard.this, code);
            }

            @Override
            public void handleClick(final KeyboardEvent event) {
                clickListener.handle(Keyboard.this, event);
            }

            @Override
            public void onModeChange(final Consumer<KeyboardMode> consumer) {
                // Adds a new listener on every call that is never removed; the consumer is not
                // called with the current mode.
                modeProperty.addListener((observable, oldValue, newValue) -> consumer.accept(newValue));
            }

            @Override
            public BooleanBinding hasNextInput() {
                // Re-evaluated only when the input changes, so a change in the group alone does
                // not update the navigation buttons.
                return Bindings.createBooleanBinding(inputController::hasNext, inputProperty);
            }

            @Override
            public BooleanBinding hasPreviousInput() {
                return Bindings.createBooleanBinding(inputController::hasPrevious, inputProperty);
            }
        };
    }

    /**
     * Creates a new keyboard dialog.
     *
     * @return the keyboard
     */
    public static Keyboard keyboard() {
        return new Keyboard();
    }
}
