/*
 * A modal frequency-picker dialog, anchored to the bottom, that lets the user step through a fixed
 * list of frequencies and save one. The active index is moved by four navigation buttons and
 * drives both the displayed values and a ChoiceMetadata binding, which records whether the
 * previous, current and next entries fall inside the allowed range. Listeners on that metadata
 * switch the error pseudo-class and test identifiers on labels, icons and value boxes. Save copies
 * the active index into the saved index, whose change listeners report the chosen frequency. Close
 * leaves the saved index unchanged.
 */
package com.valnorex.maght.uicomponents.frequencypicker;

import static com.valnorex.maght.uicomponents.UiComponentsStringId.FREQUENCY_PICKER_ACTIVE_VALUE_LABEL;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.FREQUENCY_PICKER_ACTIVE_VALUE_LABEL_INCOMPATIBLE;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.FREQUENCY_PICKER_INFO;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.KEYBOARD_ACTION;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QBorderPane;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.dialogs.Dialog;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.List;
import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableNumberValue;
import javafx.css.PseudoClass;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.Builder;
import lombok.extern.slf4j.Slf4j;

import org.springframework.cglib.core.internal.Function;

@Slf4j
public class QFrequencyPicker extends Dialog {
    /**
     * Set on the header, helper text, pointer icons and value boxes whenever their value is out of
     * range, so stylesheets can style the error state.
     */
    private static final PseudoClass ERROR_PSEUDO_STATE = PseudoClass.getPseudoClass("error");

    /**
     * Together with the maximum below, this clamps every range passed to inRange, so a caller can
     * narrow the allowed range but never widen it past these bounds.
     */
    private static final Float MIN_ALLOWABLE_FREQUENCY = 0.5f;

    private static final Float MAX_ALLOWABLE_FREQUENCY = 17f;

    private final StringProperty idProperty = new SimpleStringProperty();

    private final IntegerProperty activeIndexProperty = new SimpleIntegerProperty();

    /**
     * Starts at -1 in the constructor, so the first save of any list index counts as a change and
     * reaches the consumers registered by withNumberListener.
     */
    private final IntegerProperty savedIndexProperty = new SimpleIntegerProperty();

    /**
     * Read once, when the picker's fields are initialised. Every index in this class, active or
     * saved, is a position in this list.
     */
    private final List<Float> frequencyValues =  UiSpringContext.getFrequencyValuesProvider().getFrequencyValues(1f);

    /**
     * Because ChoiceMetadata is a record with value equality, change listeners here fire only when
     * at least one of the three flags actually differs.
     */
    private final ObjectProperty<ChoiceMetadata> choiceMetadataProperty = new SimpleObjectProperty<>();

    /**
     * Defaults to the full allowed bounds until inRange replaces it.
     */
    private final ObjectProperty<Range> rangeProperty = new SimpleObjectProperty<>(new Range(MIN_ALLOWABLE_FREQUENCY, MAX_ALLOWABLE_FREQUENCY));

    private final QVBox pickerComponentBox = new QVBox();

    /**
     * Assigned by an extract call while the input bar is built, so the metadata listener can
     * switch this box's identifier later.
     */
    private QHBox selectedFrequencyBox;

    public QFrequencyPicker() {
        super();
        modal(true);
        alignment(Pos.BOTTOM_CENTER);

        savedIndexProperty.set(-1);

        // The binding is created before the nodes are built; the nodes attach their metadata
        // listeners while they are being built.
        choiceMetadataProperty.bind(Bindings.createObjectBinding(this::calculateChoiceMetadata, activeIndexProperty, rangeProperty));

        setPickerChildrenNodes();
        // Set only after the nodes exist, so the listeners registered during building are already
        // attached when the index moves. The bindings read frequencyValues at this index, so the
        // list must contain it.
        activeIndexProperty.set(11);
    }

    private void setPickerChildrenNodes() {
        pickerComponentBox
            .styleClasses("frequency-picker")
            .getChildren().setAll(pickerView());
    }

    @Override
    public Node getContentView() {
        return pickerComponentBox;
    }

    private Node[] pickerView() {
        return new Node[] {grayedOutArea(), inputBar(), pickerComponent()};
    }

    public QFrequencyPicker id(String id) {
        idProperty.set(id);
        return this;
    }

    /**
     * Grows vertically to fill the space above the controls. A click closes the dialog without
     * touching the saved index, so no number listener is called.
     */
    private QHBox grayedOutArea() {
        return QHBox.hbox()
                .verticalGrow(Priority.ALWAYS)
                .onClick(event -> close());
    }

    private Node inputBar() {
        // Recomputed from the list at the active index each time the index changes; it feeds the
        // header label text.
        var activeValue = Bindings.createFloatBinding(() -> frequencyValues.get(activeIndexProperty.get()), activeIndexProperty);

        // The metadata's current-value flag chooses between the normal message and the
        // incompatible message, and both are formatted with the displayed number.
        var activeValueLabel = Bindings.createStringBinding(() -> {
            ChoiceMetadata choiceMetadata = choiceMetadataProperty.getValue();

            UiComponentsStringId messageId = getHeaderLabelId(choiceMetadata.isCurrentValueInRange());
            return getString(messageId, filterFrequencyNumberType(activeValue.get()));
        }, choiceMetadataProperty, activeValue);

        return QBorderPane.borderPane()
                .left(
                        QHBox.hbox(
                                QLabel.header2(activeValueLabel)
                                        .styleClasses("header")
                                        .extract(header -> {
                                            // This listener reads selectedFrequencyBox. The outer
                                            // extract call assigns that field while the bar is
                                            // being built, before any metadata change can occur.
                                            choiceMetadataProperty.addListener((observable, oldValue, newChoiceMetadata) -> {
                                                boolean isFrequencyInRange = newChoiceMetadata.isCurrentValueInRange();

                                                header.pseudoClassStateChanged(ERROR_PSEUDO_STATE, !isFrequencyInRange);
                                                selectedFrequencyBox.identifier(isFrequencyInRange ? "selectedFrequencyText" : "errorStateSelectedFrequencyText");

                                            });
                                        })

                         ).extract(box -> selectedFrequencyBox = box).identifier("selectedFrequencyText")
                         .styleClasses("frequency-active-value-text-box")
                )
                .right(
                        QHBox.hbox(
                                QButton.borderlessIconButton(Icons.CLOSE, ignore -> {
                                    log.info("Close button clicked");
                                    close();
                                })
                                .id("CloseButton").identifier("closePickerButton"),
                                QButton.primaryButton(UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_ACTION), ignore -> {
                                    log.info("Save button clicked");
                                    save();
                                }).id("SaveButton").identifier("savePickerButton")
                        ).styleClasses("right-control-buttons-box")
                ).styleClasses("controls-bar");
    }

    private void save(){
        // The range is not checked here, so an out-of-range value can still be saved. An integer
        // property notifies only on change, so saving the same index twice in a row reaches the
        // number listeners once.
        savedIndexProperty.set(activeIndexProperty.get());
        close();
    }

    private Node pickerComponent() {
        // The helper text shows the upper bound of the range and is recomputed whenever inRange
        // sets a new range.
        QLabel helper = QLabel.helper(
                Bindings.createStringBinding(() -> {
                    Range range = rangeProperty.get();

                    return getString(FREQUENCY_PICKER_INFO, range.max());
                }, rangeProperty)
        ).identifier("frequencyHelperText").styleClasses("helper");
        QIcon topSelectedValuePointer = QIcon.icon(Icons.RECTANGLE)
                .identifier("topFrequencyPointerIcon").styleClasses("selected-value-pointer");
        QIcon bottomSelectedValuePointer = QIcon.icon(Icons.RECTANGLE)
                .identifier("bottomFrequencyPointerIcon")
                .styleClasses("selected-value-pointer");

        // One listener keeps the helper and both pointer icons in the same error state, derived
        // from the current value's flag.
        this.choiceMetadataProperty.addListener((observable, oldValue, newChoiceMetadata) -> {
            boolean isError = !newChoiceMetadata.isCurrentValueInRange();

            helper.pseudoClassStateChanged(ERROR_PSEUDO_STATE, isError);
            helper.identifier(isError ? "errorStateFrequencyHelperText" : "frequencyHelperText");

            topSelectedValuePointer.pseudoClassStateChanged(ERROR_PSEUDO_STATE, isError);
            topSelectedValuePointer.identifier(isError
                    ? "errorStateTopFrequencyPointerIcon"
                    : "topFrequencyPointerIcon"
            );

            bottomSelectedValuePointer.pseudoClassStateChanged(ERROR_PSEUDO_STATE, isError);
            bottomSelectedValuePointer.identifier(isError
                    ? "errorStateBottomFrequencyPointerIcon"
                    : "bottomFrequencyPointerIcon"
            );
        });

        return pickerComponent(topSelectedValuePointer, bottomSelectedValuePointer, helper);
    }

    /**
     * Stacks, top to bottom, the top pointer, the navigation row with the three values, the bottom
     * pointer, and the info row with its icon and helper text.
     */
    private Node pickerComponent(Node topSelectedValuePointer, Node bottomSelectedValuePointer, Node helper) {
        return QVBox.vbox(
                topSelectedValuePointer,
                QHBox.hbox(
                        leftButtons(),
                        listOfPickerValues(),
                        rightButtons())
                        .styleClasses("frequency-picker-panel"),
                bottomSelectedValuePointer,
                QHBox.hbox(
                        QHBox.hbox().extract(box -> {
                            // Swaps the single icon in this box: the info icon while the current
                            // value is in range, the report icon otherwise.
                            choiceMetadataProperty.addListener((observable, oldValue, newChoiceMetadata) -> {
                                box.getChildren().setAll(newChoiceMetadata.isCurrentValueInRange() ?
                                        QIcon.icon(Icons.INFO).identifier("frequencyInfoIcon"):
                                        QIcon.icon(Icons.REPORT).identifier("frequencyWarningIcon")
                                );

                            });

                        }), helper)
                        .styleClasses("info-text-box")
        ).styleClasses("frequency-picker-component");
    }

    private Node leftButtons() {
        return QHBox.hbox(
                QButton.secondaryIconButton(Icons.DOUBLE_ARROWS_LEFT, ignore -> {
                    log.info("Move to the first value button clicked");
                    // Both left buttons are disabled while the index is 0 or less, so
                    // decreaseIndex can never take the index below 0.
                    activeIndexProperty.set(0);
                }).disabled(this.activeIndexProperty.lessThanOrEqualTo(0)).identifier("moveToFirstValueButton"),
                QButton.secondaryIconButton(Icons.KEYBOARD_ARROW_LEFT, ignore -> {
                    log.info("Move to the previous value button clicked");
                    decreaseIndex();
                }).disabled(this.activeIndexProperty.lessThanOrEqualTo(0)).identifier("moveToPreviousValueButton")
        ).styleClasses("active-value-switch-buttons");
    }

    private Node rightButtons() {
        // Computed once, when the buttons are built. Both right buttons are disabled at or past
        // this index, so increaseIndex never moves beyond the end of the list.
        int lastElementIndex = frequencyValues.size() - 1;

        return QHBox.hbox(
                QButton.secondaryIconButton(Icons.KEYBOARD_ARROW_RIGHT, ignore -> {
                    log.info("Move to the next value button clicked");
                    increaseIndex();
                }).disabled(this.activeIndexProperty.greaterThanOrEqualTo(lastElementIndex)).identifier("moveToNextValueButton"),
                QButton.secondaryIconButton(Icons.DOUBLE_ARROWS_RIGHT, ignore -> {
                    log.info("Move to the last value button clicked");
                    activeIndexProperty.set(lastElementIndex);
                }).disabled(this.activeIndexProperty.greaterThanOrEqualTo(lastElementIndex)).identifier("moveToLastValueButton")
        ).styleClasses("active-value-switch-buttons");
    }

    private void decreaseIndex() {
        this.activeIndexProperty.set(this.activeIndexProperty.get() - 1);
    }

    private void increaseIndex() {
        this.activeIndexProperty.set(this.activeIndexProperty.get() + 1);
    }

    /**
     * Shows the previous, current and next entries. The neighbours track the active index through
     * bindings at index minus 1 and index plus 1, and each slot takes its error state from the
     * matching metadata flag.
     */
    private QHBox listOfPickerValues() {
        return QHBox.hbox(
                displayFrequencyValue(
                        Bindings.subtract(activeIndexProperty, 1),
                        ChoiceMetadata::isPreviousValueInRange
                ).styleClasses("secondary-picker-value-box"),

                displayFrequencyValue(
                        activeIndexProperty,
                        ChoiceMetadata::isCurrentValueInRange
                ).styleClasses("primary-picker-value-box"),

                displayFrequencyValue(
                        Bindings.add(activeIndexProperty, 1),
                        ChoiceMetadata::isNextValueInRange
                ).styleClasses("secondary-picker-value-box")
        ).styleClasses("picker-values-box");
    }

    /**
     * Builds one value slot: a label bound to the frequency at the given index, plus a listener
     * that sets the slot's error style from the given metadata flag.
     */
    private QVBox displayFrequencyValue(ObservableNumberValue indexBinding, Function<ChoiceMetadata, Boolean> isInRangeFunction) {
        var frequencyValue = Bindings.createStringBinding(() -> {
            var index = indexBinding.getValue().intValue();

            // An index outside the list shows an empty string, so the previous slot is blank at
            // index 0 and the next slot is blank at the last index.
            boolean inBounds = index >= 0 && index < frequencyValues.size();
            if (inBounds) {
                Float frequency = frequencyValues.get(index);

                return String.valueOf(filterFrequencyNumberType(frequency));
            } else {
                return "";
            }
        }, indexBinding);

        QVBox headerBox = QVBox.vbox(QLabel.header1(frequencyValue)).identifier("frequencyValueText");

        choiceMetadataProperty.addListener((observable, oldValue, newChoiceMetadata) -> {
            // Boolean.TRUE.equals treats a null flag as not in range.
            boolean isFrequencyInRange = Boolean.TRUE.equals(isInRangeFunction.apply(newChoiceMetadata));

            headerBox.pseudoClassStateChanged(ERROR_PSEUDO_STATE, !isFrequencyInRange);
            headerBox.identifier(isFrequencyInRange ? "frequencyValueText" : "errorStateFrequencyValueText");
        });

        return headerBox;
    }

    /**
     * Example: at index 0, the previous flag is false without the list being read; the current and
     * next flags depend on entries 0 and 1 and on the range.
     */
    private ChoiceMetadata calculateChoiceMetadata() {
        int activeIndex = activeIndexProperty.get();

        // The short-circuit check on activeIndex keeps the list from being read at -1, and the
        // check in the next-value line does the same past the end.
        boolean isPreviousValueInRange = activeIndex > 0 && isFrequencyInRange(frequencyValues.get(activeIndex - 1));
        boolean isCurrentValueInRange = isFrequencyInRange(frequencyValues.get(activeIndex));
        boolean isNextValueInRange = activeIndex < frequencyValues.size() - 1 && isFrequencyInRange(frequencyValues.get(activeIndex + 1));

        return ChoiceMetadata
                .builder()
                .isPreviousValueInRange(isPreviousValueInRange)
                .isCurrentValueInRange(isCurrentValueInRange)
                .isNextValueInRange(isNextValueInRange)
                .build();
    }

    // Whole frequencies are shown without a decimal part
    private Number filterFrequencyNumberType(Float frequency) {
        // Example: 8f % 1 is 0, so Integer 8 is returned and shown as "8" rather than "8.0"; 0.5f
        // % 1 is 0.5, so the Float is returned unchanged.
        if (frequency % 1 == 0) {
            return Integer.valueOf(frequency.intValue());
        }

        return frequency;
    }

    private UiComponentsStringId getHeaderLabelId(boolean isFrequencyInRange) {
        return isFrequencyInRange ?
            FREQUENCY_PICKER_ACTIVE_VALUE_LABEL :
            FREQUENCY_PICKER_ACTIVE_VALUE_LABEL_INCOMPATIBLE;
    }

    /**
     * Both bounds are inclusive. With a range of 2 to 5, the values 2 and 5 both count as in
     * range.
     */
    private boolean isFrequencyInRange(Float frequency) {
        Range range = rangeProperty.get();
        return frequency >= range.min() && frequency <= range.max();
    }

    private String getString(UiComponentsStringId stringId, Object... args) {
        // Takes the binding's current value as a plain string. Callers that sit inside bindings
        // recompute it only when their own listed dependencies change.
        return UiSpringContext.getStringProvider().getStringBinding(stringId, args).get();
    }

    public QFrequencyPicker withActiveElement(Float activeElement) {
        if (activeElement == null) {
            // A null value selects the middle entry; for example, with 25 entries the index
            // becomes 12.
            activeIndexProperty.set(frequencyValues.size() / 2);
        } else {
            // The value is matched with Float.equals. A value not in the list falls back to the
            // middle entry, because the bindings read the list at the active index.
            int index = frequencyValues.indexOf(activeElement);
            activeIndexProperty.set(index >= 0 ? index : frequencyValues.size() / 2);
        }
        return this;
    }

    public QFrequencyPicker withNumberListener(final Consumer<Float> consumer) {
        // Called on every change of the saved index, which in practice means each save that picks
        // a new index. The index is mapped back to its frequency before the consumer receives it.
        savedIndexProperty.addListener((observableValue, oldNum, newNum) ->
            consumer.accept(frequencyValues.get(newNum.intValue()))
        );
        return this;
    }

    public QFrequencyPicker inRange(Float min, Float max) {
        // Example: inRange(0.1f, 20f) yields a range of 0.5 to 17, and inRange(2f, 5f) is kept as
        // given. A null argument throws NullPointerException when it is unboxed for Math.max or
        // Math.min.
        rangeProperty.set(new Range(Math.max(MIN_ALLOWABLE_FREQUENCY, min), Math.min(MAX_ALLOWABLE_FREQUENCY, max)));
        return this;
    }

    /**
     * Every call returns a new picker with its own list, its own index properties and its own
     * listeners.
     */
    public static QFrequencyPicker frequencyPicker() {
        return new QFrequencyPicker();
    }

    private record Range(
        Float min,
        Float max
    ) {
    }

    /**
     * Computed by calculateChoiceMetadata and compared with record equality, so the metadata
     * listeners fire only when one of these flags changes.
     */
    @Builder
    private record ChoiceMetadata(
        boolean isPreviousValueInRange,
        boolean isCurrentValueInRange,
        boolean isNextValueInRange
    ) {
    }
}
