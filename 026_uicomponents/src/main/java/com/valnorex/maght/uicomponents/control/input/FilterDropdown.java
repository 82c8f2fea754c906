/*
 * A checkbox filter dropdown. Items become tiles under a select-all box, and a blanks box is added
 * at the end when any given item was null or blank. Ticking boxes edits the observable chosenItems
 * set. A binding derives filterState by comparing chosenItems with items, and that state drives
 * the select-all box, the other checkboxes, the filter-active pseudo-class, the icon and the
 * label. Callers test values against the selection with filterPredicate and can rebuild the item
 * list through updateItemsIfNeeded, which keeps chosen items that still exist.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.QCheckBox;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.utils.ListUtils;
import com.valnorex.maght.uicomponents.utils.StreamUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Priority;

import lombok.Getter;

public class FilterDropdown extends BaseDropdownInput {

    private static final String BLANK_OPTION = "";

    private static final String TILE_STYLE = "tile-checkbox";

    private static final PseudoClass FILTER_ACTIVE = PseudoClass.getPseudoClass("filter-active");

    private final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    /**
     * The items without the blank option, kept in step by the listener set up in the constructor;
     * these are the source of the ordinary item tiles.
     */
    private final ObservableList<String> defaultTextItems = FXCollections.observableArrayList();

    /**
     * Every selectable value, including the blank option when present; filterState and select-all
     * compare chosenItems against this list.
     */
    private final ObservableList<String> items = FXCollections.observableArrayList();

    private final ObservableSet<String> chosenItems = FXCollections.observableSet();

    /**
     * Checkboxes of the item and blanks tiles but not of select-all, so the filter state listener
     * can tick or clear them all at once.
     */
    private final List<QCheckBox> checkBoxes = FXCollections.observableArrayList();

    private final SimpleObjectProperty<QFilterState> filterState = new SimpleObjectProperty<>(QFilterState.ALL_SELECTED);

    private final SimpleBooleanProperty blankOption = new SimpleBooleanProperty(false);

    private final IntegerProperty customWidth = new SimpleIntegerProperty(0);

    @Getter
    private Predicate<String> filterPredicate;

    private QCheckBox selectAllOption;

    /**
     * The order matters: the state listener and binding exist before items are filled, and
     * updatePredicate runs last so filterPredicate is set before any chosen-items listener is
     * added.
     */
    public FilterDropdown(final ObservableStringValue label, final List<String> items) {
        addFilterStateListener();
        bindFilterState();
        // Registered once, before the first setAll, so every fill reaches defaultTextItems.
        this.items.addListener((ListChangeListener<String>) change ->
                defaultTextItems.setAll(this.items.filtered(item -> !Objects.equals(item, BLANK_OPTION)))
        );
        withItems(items);
        bindLabel(label);
        bindExpandMoreIcon();
        // Watches presses so that a press outside the control closes the menu.
        eventFilter.addListener(MouseEvent.MOUSE_PRESSED, mouseEvent -> mousePressedFilter((MouseEvent) mouseEvent));
        getStyleClass().add("qfilter-dropdown");
        updatePredicate();
    }

    @Override
    protected QHBox[] buildTiles() {
        // Tiles are select-all, then the ordinary items, then blanks last; the counter numbers
        // only the item tiles, so identifiers run menuOptionItem0, menuOptionItem1 and so on.
        final AtomicInteger index = new AtomicInteger();
        return StreamUtils.concat(
                Stream.of(selectAllTile()),
                defaultTextItems.stream().map(choice -> tile(choice, index.getAndIncrement())),
                blankOption.get() ? Stream.of(blanksTile()) : Stream.empty()
        ).toArray(QHBox[]::new);
    }

    @Override
    protected String getHoverMenuStyle() {
        return "filter-dropdown-list";
    }

    @Override
    protected void updateHelperTextVisibility(final boolean isFocused) {
        // The focus flag is ignored: the label stays hidden and the placeholder stays shown in
        // every case.
        label.visible(false);
        placeholder.visible(true);
    }

    @Override
    protected DropdownMenuHover buildHoverMenu() {
        // customWidth stays 0 unless withCustomWidth set it.
        return super.buildHoverMenu()
                .customWidth(customWidth.getValue())
                .showCopiedLabel(false);
    }

    private void mousePressedFilter(final MouseEvent event) {
        // Consuming the press stops it from going on to other handlers once the menu has closed.
        if (didUserClickOutside()) {
            closeMenu();
            event.consume();
        }
    }

    private QHBox tile(final String item, final int index) {
        return baseTile(
                TextUtils.bindString(item),
                chosenItems.contains(item),
                isSelected -> {
                    // Boolean.TRUE.equals treats a null value as unticked.
                    if (Boolean.TRUE.equals(isSelected)) {
                        chosenItems.add(item);
                    } else {
                        chosenItems.removeIf(elem -> elem.equals(item));
                    }
                }
        ).identifier("menuOptionItem" + index);
    }

    private QHBox baseTile(
            final ObservableStringValue label,
            final boolean value,
            final Consumer<Boolean> listener
    ) {
        // Each checkbox created here is recorded in checkBoxes; withItems clears that list before
        // the tiles are rebuilt.
        return QHBox.hbox(QCheckBox.checkBox(label)
                .ellipsis()
                .selected(value)
                .withListener(listener)
                .styleClasses(TILE_STYLE)
                .extract(checkBoxes::add))
                .styleClasses("dropdown-tile")
                .extract(box -> box.horizontalGrow(Priority.ALWAYS));
    }

    private QHBox selectAllTile() {
        return QHBox.hbox(QCheckBox.checkBox(TextUtils.bindString("(Select all)"))
                        .selected(filterState.get() == QFilterState.ALL_SELECTED || filterState.get() == QFilterState.SOME_SELECTED)
                        .indeterminate(filterState.get() == QFilterState.SOME_SELECTED)
                        .onClick(ignore -> {
                            // A click in the all-selected state clears everything, and in any
                            // other state selects everything. Example: with items A, B and blank
                            // and only A chosen, the state is SOME_SELECTED, so a click adds all
                            // three and the state becomes ALL_SELECTED.
                            if (filterState.get() == QFilterState.ALL_SELECTED) {
                                chosenItems.clear();
                            } else {
                                chosenItems.addAll(items);
                            }
                        })
                        .styleClasses(TILE_STYLE)
                        .extract(box -> selectAllOption = box)
        )
                .styleClasses("dropdown-tile")
                .identifier("selectAllOptionItem");
    }

    private QHBox blanksTile() {
        return baseTile(
                        stringProvider.getStringBinding(UiComponentsStringId.BLANKS_OPTION),
                        ListUtils.containsByReference(chosenItems, BLANK_OPTION),
                        isSelected -> {
                            if (Boolean.TRUE.equals(isSelected)) {
                                chosenItems.add(BLANK_OPTION);
                            } else {
                                chosenItems.removeIf(elem -> elem.equals(BLANK_OPTION));
                            }
                        }
                )
                .identifier("blanksOptionItem");
    }

    private boolean checkItemsUpdate(final Set<String> itemsToCheck) {
        // A null set never triggers a rebuild.
        if (itemsToCheck == null) {
            return false;
        }
        // Both sides map null and blank strings to the blank option and become sets, so order and
        // duplicates do not count. Example: items A and blank against the set {A, "  "} compare
        // equal, so the method returns false.
        final Set<String> checkSet = itemsToCheck.stream()
                .map(value -> value == null || value.isBlank() ? BLANK_OPTION : value)
                .collect(Collectors.toSet());
        final Set<String> currentSet = items.stream()
                .map(value -> value == null || value.isBlank() ? BLANK_OPTION : value)
                .collect(Collectors.toSet());
        return !checkSet.equals(currentSet);

    }

    private void withItems(final List<String> filterItems) {
        // The tiles built from the old items will be replaced, so their checkboxes are dropped.
        checkBoxes.clear();
        // Nulls are dropped here but blank strings are kept; setAll fires the constructor
        // listener, which refreshes defaultTextItems.
        items.setAll(filterItems.stream().filter(Objects::nonNull).toList());
        // The null check runs first; the short-circuit keeps isBlank from being called on a null
        // element.
        final boolean shouldAddBlankOption = filterItems.stream().anyMatch(item -> item == null || item.isBlank());
        blankOption.setValue(shouldAddBlankOption);
        if (shouldAddBlankOption) {
            // Adding the blank option fires the listener again; its filter keeps the blank option
            // out of defaultTextItems, so it appears only through blanksTile.
            items.add(BLANK_OPTION);
        }
    }

    private void withChosenItems(final Set<String> chosenItems) {
        // Only entries still present in items survive. The argument must not be the field itself,
        // because the field is cleared first; updateItemsIfNeeded passes a copy for that reason.
        this.chosenItems.clear();
        this.chosenItems.addAll(chosenItems.stream().filter(items::contains).toList());
    }

    private void addFilterStateListener() {
        // The first state change comes when bindFilterState binds, before any tile exists, so a
        // null selectAllOption means there is nothing to update yet.
        filterState.addListener((observable, oldValue, newValue) -> {
            if (selectAllOption == null) {
                return;
            }
            switch (newValue) {
                case ALL_SELECTED -> {
                    checkBoxes.forEach(checkBox -> checkBox.selected(true));
                    selectAllOption.selected(true);
                    selectAllOption.indeterminate(false);
                }
                case NOTHING_SELECTED -> {
                    checkBoxes.forEach(checkBox -> checkBox.selected(false));
                    selectAllOption.selected(false);
                    selectAllOption.indeterminate(false);
                }
                // In this state the single checkboxes are left alone, since they already show the
                // user's own clicks.
                case SOME_SELECTED -> {
                    selectAllOption.selected(false);
                    selectAllOption.indeterminate(true);
                }
            }
        });
    }

    private void bindFilterState() {
        // The containsAll check comes first, so an empty items list yields ALL_SELECTED even when
        // nothing is chosen.
        filterState.bind(Bindings.createObjectBinding(() -> {
            if (chosenItems.containsAll(items)) {
                return QFilterState.ALL_SELECTED;
            }
            if (chosenItems.isEmpty()) {
                return QFilterState.NOTHING_SELECTED;
            }
            return QFilterState.SOME_SELECTED;
        }, chosenItems, items));
        // The pseudo-class is on whenever the filter narrows anything, that is in SOME_SELECTED or
        // NOTHING_SELECTED.
        filterState.addListener((observable, oldValue, newValue) ->
                pseudoClassStateChanged(FILTER_ACTIVE, newValue != QFilterState.ALL_SELECTED));
    }

    private void bindLabel(final ObservableStringValue filterLabel) {
        // Recomputed when chosenItems changes. With all items chosen it shows the plain label;
        // otherwise it shows the localised filter label with the count, for example the label and
        // 2 when two of five items are chosen.
        getLabelProperty().bind(Bindings.createStringBinding(() -> {
            if (chosenItems.containsAll(items)) {
                return filterLabel.get();
            }
            return stringProvider.getStringBinding(UiComponentsStringId.FILTER_DROPDOWN_LABEL, filterLabel.get(), chosenItems.size()).get();
        }, chosenItems));
    }

    private void bindExpandMoreIcon() {
        expandMoreIcon.bind(Bindings.createObjectBinding(() -> {
            // The filter icon replaces the expand icon whenever the filter is active.
            if (filterState.get() == QFilterState.ALL_SELECTED) {
                return QIcon.icon(Icons.EXPAND_MORE).identifier("expandMoreIcon");
            } else {
                return QIcon.icon(Icons.FILTER).identifier("filterIcon");
            }
        }, filterState));
    }

    private void updatePredicate() {
        // null and empty values are matched by the blank option
        filterPredicate = value -> value == null || value.isEmpty() ? chosenItems.contains("") : chosenItems.contains(value);
    }

    public void selectAll() {
        // Adding all items moves filterState to ALL_SELECTED, and the state listener then ticks
        // every box.
        chosenItems.addAll(items);
    }

    public boolean isFilterActive() {
        return filterState.get() != QFilterState.ALL_SELECTED;
    }

    public void updateItemsIfNeeded(final Set<String> itemsToUpdate) {
        // Rebuilds only when the normalised sets differ. The chosen set is copied before
        // withChosenItems clears it, so selections of items that remain are kept.
        if (checkItemsUpdate(itemsToUpdate)) {
            withItems(new ArrayList<>(itemsToUpdate));
            withChosenItems(new HashSet<>(chosenItems));
        }
    }

    public FilterDropdown extract(final Extractor<FilterDropdown> extractor) {
        extractor.extract(this);
        return this;
    }

    public FilterDropdown withChosenItemsListener(final Runnable runnable) {
        // Each call adds one more listener, which runs the callback and then rebuilds
        // filterPredicate.
        chosenItems.addListener((SetChangeListener<String>) change -> {
            runnable.run();
            updatePredicate();
        });
        return this;
    }

    public FilterDropdown withCustomWidth(final int value) {
        customWidth.set(value);
        return this;
    }

    public static FilterDropdown filterDropdown(final ObservableStringValue label, final List<StringBinding> items) {
        // The StringBinding values are read once, so later changes to those bindings do not alter
        // the items.
        return new FilterDropdown(label, items.stream().map(StringBinding::get).toList());
    }

}
