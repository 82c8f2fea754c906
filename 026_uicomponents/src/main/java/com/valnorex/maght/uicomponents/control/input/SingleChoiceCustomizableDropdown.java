package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import lombok.extern.slf4j.Slf4j;

/**
 * A dropdown input that allows the user to select a default option from a set of default options.
 * If the user selects a custom option, a custom value provider is called to allow the user to
 * input a custom value.
 *
 *
 * @param <T> type of the value
 */
@Slf4j
public final class SingleChoiceCustomizableDropdown<T> extends BaseDropdownInput {
	private final ObservableList<DropdownItem<T>> defaultChoices;
	private final ObjectProperty<T> selectedValueProperty;
	private final ObservableStringValue customOptionLabel;
	private final ObjectProperty<T> cachedCustomValue;
	private final SimpleIntegerProperty customOptionPosition;
	private final ObjectProperty<Function<T, ObservableStringValue>> customOptionLabelProvider;
	private Consumer<T> customValueProvider;
	private ObservableStringValue noSelectionLabel;

	/** Creates a dropdown select from a set of selectable items and allows the user to select a custom option.
	 *
	 * @param label label of this dropdown input
	 * @param items the full list of items to choose from
	 * */
	private SingleChoiceCustomizableDropdown(final ObservableStringValue label, final List<DropdownItem<T>>  items) {
		this.defaultChoices = FXCollections.observableArrayList();
		this.selectedValueProperty = new SimpleObjectProperty<>();
		this.customOptionLabel = UiSpringContext.getStringProvider().getStringBinding(UiComponentsStringId.ADVANCED_OPTION);
		this.cachedCustomValue = new SimpleObjectProperty<>();
		// A negative position means the custom option is appended after all default choices.
		this.customOptionPosition = new SimpleIntegerProperty(-1);
		// By default, values that are not default choices are labelled with their toString().
		this.customOptionLabelProvider = new SimpleObjectProperty<>(object -> TextUtils.bindString(object.toString()));

		defaultChoices.setAll(items);
		getLabelProperty().bind(label);
		// Values that are not a default choice are labelled by the label provider, which has a default but can be customised
		final var selectedValueLabel = Bindings.createStringBinding(() -> {
			final var value = selectedValueProperty.get();
			if (value == null) return "";
			final var labelProvider = customOptionLabelProvider.get();
			// A null value gives an empty label. Default choices keep their own label, and the
			// provider is used only for other values.
			return findItemWithValue(value).map(item -> item.label).orElseGet(() -> labelProvider.apply(value)).get();
		}, selectedValueProperty, customOptionLabelProvider);
		getSelectedValueLabel().bind(selectedValueLabel);
	}

	/** The tiles of the dropdown list: the default options, the custom option and, if set, the no-selection option. */
	@Override
	protected QHBox[] buildTiles() {
		// Counts only the default choices, so identifiers stay menuOptionItem0..n-1 wherever the
		// custom tile is inserted.
		final var index = new AtomicInteger();
		final var tiles = defaultChoices.stream()
				.map(choice -> defaultOptionTile(choice, index.getAndIncrement()))
				.collect(Collectors.toList());
		final var customOptionPositionValue = customOptionPosition.get();
		// A position larger than the number of default choices makes List.add throw. Example: with
		// 3 defaults, -1 puts the custom tile at index 3 and 0 puts it first.
		final var position = customOptionPositionValue >= 0 ? customOptionPositionValue : tiles.size();
		tiles.add(position, customOptionTile());
		if (noSelectionLabel != null) {
			// When present, the no-selection tile is always last, after the custom tile.
			tiles.add(noSelectionTile());
		}
		return tiles.toArray(QHBox[]::new);
	}

	@Override
	protected String getHoverMenuStyle() {
		return "single-customizable-choice-dropdown-list";
	}

	/**
	 * Sets the provider that is to be called when the customizable option is selected.
	 *
	 * @param customValueProvider the callback that provides the custom value (this is responsible to
	 *                            provide the user with a way to input a custom value e.g. a state transition or a dialog)
	 * @return this
	 * */
	public SingleChoiceCustomizableDropdown<T> withValueProvider(final Consumer<T> customValueProvider) {
		this.customValueProvider = customValueProvider;
		return this;
	}

	public SingleChoiceCustomizableDropdown<T> withNoSelection(final ObservableStringValue noSelectionLabel) {
		this.noSelectionLabel = noSelectionLabel;
		return this;
	}

	/**
	 * Adds a listener to the selected value.
	 *
	 * @param listener the listener to be invoked when a new value was selected
	 * @return this
	 */
	public SingleChoiceCustomizableDropdown<T> withListener(final Consumer<T> listener) {
		// Fires only when the value actually changes, and for value() calls as well as user
		// selections.
		selectedValueProperty.addListener((ignored1, ignored2, value) -> listener.accept(value));
		return this;
	}

	/** Gives the user the chance to customize the label of the value */
	public SingleChoiceCustomizableDropdown<T> withLabelProvider(final Function<T, ObservableStringValue> labelProvider) {
		this.customOptionLabelProvider.set(labelProvider);
		return this;
	}

	/** Sets the current value of the dropdown */
	public SingleChoiceCustomizableDropdown<T> value(final T value) {
		selectedValueProperty.set(value);
		// A value outside the default choices is cached as the custom value, which makes the
		// custom tile show as selected. A default value leaves an already cached custom value in
		// place.
		if (findItemWithValue(value).isEmpty()) {
			cachedCustomValue.set(value);
		}
		return this;
	}

	public SingleChoiceCustomizableDropdown<T> extract(final Extractor<SingleChoiceCustomizableDropdown<T>> extractor) {
		extractor.extract(this);
		return this;
	}

	/**
	 * @param position the position of the custom option (starting at 0,
	 *                 or a negative number to set the
	 *                 custom option to the last position)
	 * @return this
	 */
	public SingleChoiceCustomizableDropdown<T> customOptionPosition(final int position) {
		customOptionPosition.set(position);
		return this;
	}

	public SingleChoiceCustomizableDropdown<T> withErrorState(final boolean isError) {
		this.getErrorStateProperty().set(isError);
		return this;
	}

	private QHBox defaultOptionTile(final DropdownItem<T> option, final int index) {
		// Tiles are rebuilt on each buildTiles call, so the selected flag reflects the value at
		// that moment. Default item values must be non-null for equals.
		return baseTile(option.label(), () -> onUserSelectedValue(option.value()), option.value().equals(selectedValueProperty.get()))
				.identifier("menuOptionItem" + index);
	}

	private QHBox noSelectionTile() {
		return baseTile(noSelectionLabel, () -> {
			onUserSelectedValue(null);
			// Clearing both leaves no tile marked selected.
			cachedCustomValue.set(null);
		}, selectedValueProperty.get() == null)
				.identifier("menuNoSelectionOption");
	}

	private QHBox customOptionTile() {
		return baseTile(customOptionLabel, () -> {
			// customValueProvider must be set before this tile is clicked. It receives the cached
			// custom value, or null if none was set. Selection itself is not changed here.
			customValueProvider.accept(cachedCustomValue.get());
			closeMenu();
		}, cachedCustomValue.get() != null)
				.identifier("menuCustomOption");
	}

	private QHBox baseTile(final ObservableStringValue label, final Runnable onClick, final boolean isSelected) {
		return QHBox.hbox(QLabel.body1(label)).styleClasses("dropdown-tile")
				.styleClasses(isSelected ? "selected" : "unselected")
				.onClick(event -> onClick.run());
	}

	private void onUserSelectedValue(final T value) {
		selectedValueProperty.set(value);
		// Choosing a default or no selection drops the cached custom value, so the custom tile is
		// no longer marked selected.
		cachedCustomValue.set(null);
		closeMenu();
	}

	private Optional<DropdownItem<T>> findItemWithValue(final T value) {
		// The first matching item wins when values repeat. An item with a null value throws here.
		return defaultChoices.stream().filter(item -> item.value().equals(value)).findFirst();
	}

	/**
	 * Creates a new choice-customizable-dropdown item.
	 *
	 * @param label the label that is displayed to the user
	 * @param value the value hidden behind the item label
	 * @param <T> the type of the value
	 * @return a new dropdown item
	 */
	public static <T> DropdownItem<T> dropdownItem(final StringBinding label, final T value) {
		return new DropdownItem<>(label, value);
	}

	/**
	 * An item holding a label and a value of the given type.
	 */
	public record DropdownItem<T>(ObservableStringValue label, T value) {}

	/**
	 * Creates a ChoiceCustomizableDropdown.
	 *
	 * @param <T>       type of the value
	 * @param label     visible name of the dropdown
	 * @param items     all the possible values aside from the "custom" option
	 * @return the dropdown ready to be inserted into the graph
	 */
	public static <T> SingleChoiceCustomizableDropdown<T> singleChoiceCustomizableDropdown(final ObservableStringValue label, final List<DropdownItem<T>> items) {
		return new SingleChoiceCustomizableDropdown<>(label, items);
	}
}
