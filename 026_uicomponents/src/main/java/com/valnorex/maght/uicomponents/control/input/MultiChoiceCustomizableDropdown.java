/*
 * A multi-select dropdown whose options are fixed default choices plus choices the user types. The
 * ordered selectedValues list is the selection, and the selected-value label shows it joined with
 * commas. The last tile opens a required text input with a keyboard; while that editing flag is
 * set, closing the menu neither prunes typed choices nor reports changes. A typed string equal to
 * a default can stay a separate entry until checkDefaultValues swaps it for the default on the
 * next showMenu. On close, the change listener receives a copy of the selection, but only after a
 * change was made.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UISchedulerUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.control.QCheckBox;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.utils.ListUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class MultiChoiceCustomizableDropdown extends BaseDropdownInput {

    private final ObservableList<String> defaultChoices = FXCollections.observableArrayList();

    /**
     * Strings the user typed, shown after the defaults and pruned when the menu hides.
     */
    private final ObservableList<String> userEnteredChoices = FXCollections.observableArrayList();

    private final ObservableList<String> selectedValues = FXCollections.observableArrayList();

    private final ObservableStringValue customOptionLabel = UiSpringContext.getStringProvider().getStringBinding(UiComponentsStringId.ADVANCED_OPTION);

    private final BooleanProperty isUserAddingCustomValues = new SimpleBooleanProperty(false);

    private UnaryOperator<TextInput> inputConfigurator = input -> input;

    private Consumer<List<String>> changeListener = ignored -> {
    };

    /**
     * Set by selection changes made while the menu is open or a value is being added; cleared when
     * closeMenu reports.
     */
    private boolean hasChangeBeenMade;

    private MultiChoiceCustomizableDropdown(final ObservableStringValue label, final List<String> items) {
        defaultChoices.setAll(items);
        getLabelProperty().bind(label);
        // When the menu hides outside custom editing, typed choices that are no longer selected
        // are dropped, so they leave the tile list.
        isHoverMenuActiveProperty().addListener((observable, wasVisible, isVisible) -> {
            if (Boolean.FALSE.equals(isVisible) && !isUserAddingCustomValues.get()) {
                userEnteredChoices.removeIf(choice -> !ListUtils.containsByReference(selectedValues, choice));
            }
        });
        selectedValues.addListener((ListChangeListener<String>) ignored -> {
            // Example: a selection of A then B gives the label text "A, B".
            final String textFieldText = String.join(", ", selectedValues);
            getSelectedValueLabel().set(textFieldText);
            // Changes made through values() while the menu is closed do not set the flag, so they
            // cause no report on their own.
            if (isUserAddingCustomValues.get() || isHoverMenuActive()) {
                hasChangeBeenMade = true;
            }
        });
        isUserAddingCustomValues.addListener((observable, wasEditing, isEditing) -> {
            final DropdownMenuHover hoverMenu = getHoverMenuProperty().get();
            // Editing has ended and the new choice sits among the last tiles, hence the scroll to
            // the bottom.
            if (Boolean.FALSE.equals(isEditing) && hoverMenu != null) {
                hoverMenu.scrollToBottom();
            }
        });
    }

    @Override
    protected void closeMenu() {
        // newOptionTile closes the menu with the editing flag set, so the report waits for a later
        // close after editing ends; List.copyOf gives the listener an unmodifiable snapshot.
        if (!isUserAddingCustomValues.get() && hasChangeBeenMade) {
            changeListener.accept(List.copyOf(selectedValues));
            hasChangeBeenMade = false;
        }
        super.closeMenu();
    }

    @Override
    protected QHBox[] buildTiles() {
        final AtomicInteger index = new AtomicInteger();
        // Defaults, then typed choices, then the add-new tile; the index runs on across both lists
        // without restarting.
        return Stream.concat(
                Stream.concat(defaultChoices.stream(), userEnteredChoices.stream()).map(choice -> tile(choice, index.getAndIncrement())),
                Stream.of(newOptionTile())
        ).toArray(QHBox[]::new);
    }

    @Override
    protected String getHoverMenuStyle() {
        return "multi-customizable-choice-dropdown-list";
    }


    @Override
    protected void showMenu() {
        // Typed duplicates of defaults are swapped before the tiles are built.
        checkDefaultValues();
        super.showMenu();
    }

    public MultiChoiceCustomizableDropdown withInput(final UnaryOperator<TextInput> inputConfigurator) {
        this.inputConfigurator = inputConfigurator;
        return this;
    }

    public MultiChoiceCustomizableDropdown withListener(final Consumer<List<String>> listener) {
        this.changeListener = listener;
        return this;
    }

    public MultiChoiceCustomizableDropdown values(final List<String> defaultValues) {
        // Values not matched in defaultChoices through containsByReference become typed choices;
        // the full list, in its order, becomes the selection.
        final List<String> customValues = defaultValues.stream()
                .filter(value -> !ListUtils.containsByReference(defaultChoices, value)).toList();
        userEnteredChoices.setAll(customValues);
        selectedValues.setAll(defaultValues);
        return this;
    }

    public MultiChoiceCustomizableDropdown extract(final Extractor<MultiChoiceCustomizableDropdown> extractor) {
        extractor.extract(this);
        return this;
    }

    private QHBox tile(final String item, final int index) {
        return baseTile(
                TextUtils.bindString(item),
                ListUtils.containsByReference(selectedValues, item),
                isSelected -> {
                    if (Boolean.TRUE.equals(isSelected)) {
                        selectedValues.add(item);
                    } else {
                        // Deselection removes only this exact instance, so an equal string from
                        // another tile stays selected.
                        selectedValues.removeIf(elem -> elem == item);
                    }
                }).identifier("menuOptionItem" + index);
    }

    private QHBox newOptionTile() {
        return baseTile(
                customOptionLabel,
                false,
                ignored -> {
                    // Any change to this checkbox, ticked or not, starts adding a custom value.
                    isUserAddingCustomValues.set(true);
                    final TextInput input = TextInput.textInput().label(customOptionLabel)
                            .withListener(value -> {
                                // indexOf matches by equals, then get fetches the default's own
                                // instance. Example: with defaults A and B and nothing selected,
                                // typing B selects default B; typing B again adds B as a typed
                                // choice, since default B is already selected.
                                final int itemByReferenceIndex = defaultChoices.indexOf(value);
                                final String itemByReference = itemByReferenceIndex > -1 ? defaultChoices.get(itemByReferenceIndex) : null;
                                if (itemByReference != null && !ListUtils.containsByReference(selectedValues, itemByReference)) {
                                    selectedValues.add(itemByReference);
                                } else {
                                    userEnteredChoices.add(value);
                                    selectedValues.add(value);
                                }
                            })
                            .required(true)
                            .representation(DefaultInputRepresentations.TEXT_FIELD)
                            .inGroup(QInputGroup.inputGroup()
                                    .keyboard(keyboard -> keyboard
                                            .onClose(() -> isUserAddingCustomValues.set(false))
                                            .onClickListener(new CustomChoiceClickListener())
                                    ));
                    // The caller's configurator may adjust the input before editing starts; the
                    // menu then closes, and nothing is reported because the editing flag is set.
                    inputConfigurator.apply(input).edit();
                    closeMenu();
                }).identifier("menuCustomOption");
    }

    private QHBox baseTile(
            final ObservableStringValue label,
            final boolean value,
            final Consumer<Boolean> listener
    ) {
        final AtomicReference<QCheckBox> checkboxRef = new AtomicReference<>();
        return QHBox.hbox(QCheckBox.checkBox(label)
                .selected(value)
                .withListener(listener)
                .styleClasses("tile-checkbox")
                .extract(checkboxRef::set))
                .styleClasses("dropdown-tile")
                .extract(box -> checkboxRef.get().minWidthProperty().bind(box.widthProperty()));
    }

    private void checkDefaultValues() {
        // Collects typed choices that are equal to some default.
        final List<String> itemsMatchingDefaultChoices =
                userEnteredChoices.stream()
                        .filter(defaultChoices::contains)
                        .toList();
        for (final String item : itemsMatchingDefaultChoices) {
            final int index = defaultChoices.indexOf(item);
            final String itemByReference = defaultChoices.get(index);
            // When the default instance is not selected but an equal typed string is, the typed
            // entry is replaced in place. Example: with defaults A and B and typed B selected at
            // position 0, default B takes position 0 and typed B leaves userEnteredChoices.
            if (!ListUtils.containsByReference(selectedValues, itemByReference) && selectedValues.contains(item)) {
                final int indexOfReplace = selectedValues.indexOf(item);
                userEnteredChoices.remove(item);
                selectedValues.remove(item);
                selectedValues.add(indexOfReplace, itemByReference);
            }
        }
    }

    public static MultiChoiceCustomizableDropdown multiChoiceCustomizableDropdown(
            final ObservableStringValue label,
            final List<StringBinding> items
    ) {
        return new MultiChoiceCustomizableDropdown(label, items.stream().map(StringBinding::get).toList());
    }

    private class CustomChoiceClickListener implements OnKeyboardClickListener {

        @Override
        public boolean handle(final Keyboard keyboard, final KeyboardEvent event) {
            // Action and Enter save and then close; Escape closes without saving. Press and
            // release are both consumed by returning true, but the work happens only on release;
            // other keys return false.
            if (event.code() == KeyboardEvent.EventCode.CODE_ACTION || event.code() == KeyboardEvent.EventCode.CODE_ENTER) {
                if (event.isReleased()) {
                    keyboard.getInputController().save();
                    closeTheKeyboardAndShowMenu(keyboard);
                }
                return true;
            } else if (event.code() == KeyboardEvent.EventCode.CODE_ESCAPE) {
                if (event.isReleased()) {
                    closeTheKeyboardAndShowMenu(keyboard);
                }
                return true;
            }
            return false;
        }

        private void closeTheKeyboardAndShowMenu(final Keyboard keyboard) {
            // Calls the base showMenu directly, which skips this class's checkDefaultValues step.
            MultiChoiceCustomizableDropdown.super.showMenu();
            // Clearing the flag fires the constructor listener that scrolls the menu to the
            // bottom.
            isUserAddingCustomValues.set(false);
            // The keyboard is closed after a short delay through UISchedulerUtils rather than at
            // once.
            UISchedulerUtils.runDelayed(keyboard::close, 15.0);
        }
    }

}
