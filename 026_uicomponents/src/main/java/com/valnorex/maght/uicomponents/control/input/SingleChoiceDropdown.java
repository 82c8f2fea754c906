package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QSeparator;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.Getter;

import org.apache.logging.log4j.util.Strings;

/**
 * Component for single choice selection in the form of a custom dropdown button with
 * expandable list. Supports decoration icons as well as placing the items in sections.
 * <p>
 * For single choice inputs that don't support a {@link SingleChoiceDropdown#mandatory(boolean)}
 * value it is possible that no option is selected. In this case, items will not have any value selected
 * and the component will display an empty text as the selected item value.
 *
 * @param <T> Type of values displayed in the dropdown list
 * @see DropDownItem
 */
public final class SingleChoiceDropdown<T> extends BaseDropdownInput {
    @Getter
    private final ObjectProperty<DropDownItem<T>> selectedItem = new SimpleObjectProperty<>();
    private final ObservableList<DropDownItem<T>> items = FXCollections.observableArrayList();
    private final BooleanProperty forceDisplaySections = new SimpleBooleanProperty(false);
    private final BooleanProperty isMandatory = new SimpleBooleanProperty(false);
    private final BooleanProperty isForceErrorState = new SimpleBooleanProperty(false);
    private final StringProperty errorHelperText = new SimpleStringProperty();
    private Function<T, StringBinding> notFoundItemToLabel = type -> TextUtils.bindString(type.toString());
    private Consumer<T> onTileClick;

    private SingleChoiceDropdown(
            final ObservableStringValue label,
            final List<DropDownItem<T>> choiceItems
    ) {
        getLabelProperty().bind(label);
        // Error state is recomputed whenever the items, the selection or the forced flag change.
        // This keeps it current when items are replaced under an existing selection.
        getErrorStateProperty().bind(Bindings.createBooleanBinding(this::isErrorState, items, selectedItem, isForceErrorState));
        // A null selection binds the shown text to an empty string rather than leaving the
        // previous item's label bound.
        selectedItem.addListener((observable, oldItem, newItem) -> {
            final StringProperty selectedValueLabel = getSelectedValueLabel();
            if (newItem != null) {
                selectedValueLabel.bind(newItem.label());
            } else {
                selectedValueLabel.bind(TextUtils.emptyString());
            }
        });
        getHelperTextProperty().bind(Bindings.createStringBinding(this::getHelperText, isMandatory, selectedItem, errorHelperText, isForceErrorState));
        // Switching to mandatory later can auto-select a sole item that is already in the list.
        isMandatory.addListener((observable, oldValue, newValue) -> selectOnlyItemIfMandatory());
        // The items are filled before the auto-select listeners below are attached. Mandatory is
        // always false at this point anyway, so no item is selected during construction.
        items.setAll(choiceItems);
        /*
         * If it is mandatory to choose one of the items from the list, auto select the only possible
         * option. This only applies to the edge case where number of items is 1, else default state
         * will appear.
         */
        items.addListener((InvalidationListener) ignored -> selectOnlyItemIfMandatory());
        // Clearing the selection of a mandatory one-item list re-selects that item at once, so the
        // selection cannot stay empty in that case.
        selectedItem.addListener(ignored -> selectOnlyItemIfMandatory());
    }

    @Override
    protected QHBox[] buildTiles() {
        return shouldDisplaySections() ? tilesWithSection() : tilesWithoutSection();
    }

    @Override
    protected String getHoverMenuStyle() {
        return "single-choice-dropdown-list";
    }

    /**
     * Items are matched by value, not by item identity. An item added by initialValue for an
     * unknown value therefore puts the component into error state.
     */
    private boolean isErrorState() {
        final DropDownItem<T> selectedItemValue = this.selectedItem.get();
        return isForceErrorState.get() || (
                Objects.nonNull(selectedItemValue) && items.stream().noneMatch(item -> Objects.equals(item.value(), selectedItemValue.value()))
        );
    }

    private String getHelperText() {
        // The custom error text needs both a non-empty text and the forced error flag. Otherwise
        // the required-field text shows only when mandatory and nothing is selected.
        if (!Strings.isEmpty(errorHelperText.get()) && isForceErrorState.get()) {
            return errorHelperText.get();
        }
        return isMandatory.get() && Objects.isNull(selectedItem.get())
                ? UiSpringContext.getStringProvider().getStringBinding(UiComponentsStringId.FIELD_REQUIRED).get()
                : "";
    }

    private void selectOnlyItemIfMandatory() {
        // Only a list of exactly one item is auto-selected. Any other size keeps the empty
        // default.
        if (isMandatory.get() && items.size() == 1 && Objects.isNull(selectedItem.get())) {
            selectedItem.set(items.get(0));
        }
    }

    private boolean shouldDisplaySections() {
        // Counts distinct section texts and ignores items without a section. For example, sections
        // "A", "A" and none give one distinct text, so no sections are shown unless forced.
        return forceDisplaySections.get() || items.stream()
                .map(DropDownItem::sectionName)
                .filter(Objects::nonNull)
                .map(StringBinding::get)
                .distinct()
                .count() > 1;
    }

    private QHBox[] tilesWithoutSection() {
        final AtomicInteger index = new AtomicInteger();
        return items.stream()
                .map(item -> tile(item, index.getAndIncrement()))
                .toArray(QHBox[]::new);
    }

    private QHBox[] tilesWithSection() {
        // Groups are keyed by the StringBinding object, in first-appearance order. Items with
        // equal section text but different binding instances form separate sections.
        final LinkedHashMap<StringBinding, List<DropDownItem<T>>> sectionToItemsMap = items.stream()
                .filter(item -> item.sectionName() != null)
                .collect(Collectors.groupingBy(DropDownItem::sectionName, LinkedHashMap::new, Collectors.toList()));
        final List<DropDownItem<T>> noSectionItems = items.stream().filter(item -> item.sectionName() == null).toList();
        final ArrayList<QHBox> tiles = new ArrayList<>();
        // A single counter runs across unsectioned items first and then every section. With 2
        // unsectioned items and one section of 3, the ids are menuOptionItem0 to menuOptionItem4
        // with no repeats.
        final AtomicInteger index = new AtomicInteger(0);
        noSectionItems.forEach(item -> tiles.add(tile(item, index.getAndIncrement())));

        sectionToItemsMap.forEach((sectionLabel, sectionItems) -> {
            final ArrayList<QHBox> sectionTiles = new ArrayList<>();
            sectionTiles.add(sectionTile(sectionLabel));
            sectionItems.forEach(sectionItem -> sectionTiles.add(tile(sectionItem, index.getAndIncrement())));
            // The container identifier comes from the section text at build time. Two sections
            // with the same text get the same identifier.
            tiles.add(QHBox.hbox(section(sectionTiles, sectionLabel.get())));
        });

        return tiles.toArray(QHBox[]::new);
    }

    private Node section(
            final List<QHBox> sectionTiles,
            final String sectionLabel
    ) {
        return QVBox.vbox(sectionTiles)
                .styleClasses("section-container")
                .identifier(StringUtils.toCamelCase(sectionLabel) + "SectionContainer");
    }

    private QHBox tile(
            final DropDownItem<T> item,
            final int index
    ) {
        final Icons icon = item.icon();
        return QHBox.hbox(icon != null
                ? QHBox.hbox(QIcon.icon(icon), QHBox.hbox().styleClasses("spacer"), QLabel.body1(item.label()))
                : QLabel.body1(item.label()))
                .styleClasses("dropdown-tile")
                .styleClasses(item.equals(selectedItem.get()) ? "selected" : "unselected")
                .onClick(ignored -> onClick(item))
                .identifier("menuOptionItem" + index);
    }

    private QHBox sectionTile(final StringBinding sectionLabel) {
        return QHBox.hbox(QLabel.input(sectionLabel), QSeparator.separator().horizontalGrow(Priority.ALWAYS).styleClasses("section-tile-separator"))
                .styleClasses("section-tile");
    }

    private void onClick(final DropDownItem<T> item) {
        // Selection changes before the menu closes and the click callback runs. The callback fires
        // on every click, even on the already selected item.
        selectedItem.set(item);
        closeMenu();
        if (onTileClick != null) {
            onTileClick.accept(item.value());
        }
    }

    /**
     * Returns {@code true} if no item is selected, which is different from valid {@code null} value.
     *
     * @return {@code true} if no item is selected
     */
    public boolean hasNoSelection() {
        // Only a missing item counts as no selection. A selected item whose value is null is a
        // selection.
        return Objects.isNull(getSelectedItem().getValue());
    }

    /**
     * Passes this component to the given extractor.
     *
     * @param extractor Function for copying the data of this component
     * @return This component
     */
    public SingleChoiceDropdown<T> extract(final Extractor<SingleChoiceDropdown<T>> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Hides or shows this component, also excluding it from layout when hidden.
     *
     * @param value Hidden property
     * @return This component
     */
    public SingleChoiceDropdown<T> hidden(final boolean value) {
        // Unmanaged as well as invisible, so a hidden dropdown takes no layout space.
        setManaged(!value);
        setVisible(!value);
        return this;
    }

    /**
     * Sets the given consumer as a listener for the tile click event. It will be called whenever
     * user clicks on a dropdown tile.
     *
     * @param consumer function to be called
     * @return this {@link SingleChoiceDropdown} component
     */
    public SingleChoiceDropdown<T> withClickListener(final Consumer<T> consumer) {
        this.onTileClick = consumer;
        return this;
    }

    /**
     * Sets given consumer as a change listener. It will be invoked after selected value changes.
     * <p>
     * Change listener will be invoked by a property change listener.
     *
     * @param consumer function to be called
     * @return this {@link SingleChoiceDropdown} component
     */
    public SingleChoiceDropdown<T> withChangeListener(final Consumer<T> consumer) {
        selectedItem.addListener((observable, oldItem, newItem) -> {
            // Not called when the selection is cleared or when the same item is set again.
            if (newItem != null && !Objects.equals(oldItem, newItem)) {
                consumer.accept(newItem.value());
            }
        });
        return this;
    }

    public T getValue() {
        // Throws NullPointerException when nothing is selected. getNullSafeValue returns null
        // instead.
        return getSelectedItem().get().value();
    }

    public T getNullSafeValue() {
        var selected = getSelectedItem().getValue();
        return selected != null ? selected.value() : null;
    }

    /**
     * Sets given value to the current selected items' property.
     * <p>
     * If the value does not match any item from item list, the it will be displayed as an
     * item that is not found in the item collection. User can add an item creator (see
     * more: {@link SingleChoiceDropdown#withNotFoundItemToLabel(Function)}), which will
     * create a label that solves this issue.
     *
     * @param value value to select
     * @return this {@link SingleChoiceDropdown}
     */
    public SingleChoiceDropdown<T> initialValue(final T value) {
        // A null value leaves the current selection unchanged rather than clearing it.
        if (Objects.nonNull(value)) {
            items.stream()
                    .filter(item -> Objects.equals(item.value(), value))
                    .findFirst()
                    .ifPresentOrElse(selectedItem::set, () -> selectedItem.set(createNotExistingItem(value)));
        }
        return this;
    }

    /**
     * Sets component in an error state
     *
     * @param isError value that will set an error state
     * @return this {@link SingleChoiceDropdown}
     */
    public SingleChoiceDropdown<T> withErrorState(final boolean isError) {
        isForceErrorState.set(isError);
        return this;
    }

    /**
     * Sets an error label to be displayed. Only be applied if dropdown is in error state.
     *
     * @param text value that will display in helper text
     * @return this {@link SingleChoiceDropdown}
     */
    public SingleChoiceDropdown<T> withErrorHelperText(final StringBinding text) {
        // Copies the text once. Later changes to the binding are not reflected.
        this.errorHelperText.set(text.get());
        return this;
    }

    /**
     * Set non-selected state for single choice dropdown
     *
     * @return this {@link SingleChoiceDropdown}
     */
    public SingleChoiceDropdown<T> clearSelectedItem() {
        // On a mandatory one-item list the sole item is selected again right away.
        selectedItem.set(null);
        return this;
    }

    public SingleChoiceDropdown<T> items(List<DropDownItem<T>> items) {
        // The current selection is kept. If its value is no longer among the items, the component
        // enters error state.
        this.items.setAll(items);
        return this;
    }

    private DropDownItem<T> createNotExistingItem(final T value) {
        // The label function is applied when the item is created. Setting a new one afterwards
        // does not relabel an existing not-found item.
        return DropDownItem.dropDownItem(notFoundItemToLabel.apply(value), value);
    }

    /**
     * Adds sections to single choice dropdown to separate items.
     *
     * @param value if option is true, then sections will be displayed
     * @return this {@link SingleChoiceDropdown}
     */
    public SingleChoiceDropdown<T> forceDisplaySections(final boolean value) {
        forceDisplaySections.set(value);
        return this;
    }

    /**
     * In a case, if at least one item must be chosen from possible items, then mandatory ({@code true})
     * option should be set as a parameter. By default, false is set which means that non selection of
     * dropdown is a valid state provided that item list is not empty.
     *
     * @param value determines mandatory state of single choice dropdown
     * @return this {@link SingleChoiceDropdown}
     */
    public SingleChoiceDropdown<T> mandatory(final boolean value) {
        isMandatory.set(value);
        return this;
    }

    /**
     * Adds a function to transform not found value into a string property.
     * <p>
     * If given value of {@link T} type is not found in the item collection, it is wrapped into an
     * item whose label is created by this function. By default, the value's {@code toString()} is used.
     *
     * @param notFoundItemToLabel function that converts not found item into a string property
     * @return this {@link SingleChoiceDropdown} instance
     */
    public SingleChoiceDropdown<T> withNotFoundItemToLabel(final Function<T, StringBinding> notFoundItemToLabel) {
        this.notFoundItemToLabel = notFoundItemToLabel;
        return this;
    }

    /**
     * Create single choice dropdown
     *
     * @param label Dropdown label
     * @param items Items that will be displayed in dropdown tiles will be grouped into section defined in item.
     * @param <T>   Type of item value
     * @return {@link SingleChoiceDropdown} instance
     * @see DropDownItem#dropDownItem(StringBinding, Object)
     */
    public static <T> SingleChoiceDropdown<T> singleChoiceDropdown(
            final ObservableStringValue label,
            final List<DropDownItem<T>> items
    ) {
        return new SingleChoiceDropdown<>(label, items);
    }
}
