/*
 * Lets the user pick a date through a four-digit numeric year input plus month and day dropdowns,
 * each of which writes into its own property. Year and month listeners clamp the day to the new
 * month's length and rebuild the day list. The public date property is bound to all three parts
 * through the same clamping method, so a day past the month's end yields the month's last day
 * instead of an exception. Callers observe it through onDateChanged or the generated getter, and
 * the component starts at today's date.
 */
package com.valnorex.maght.uicomponents.datepicker;

import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.DATE_PICKER_YEAR_FORMAT;
import static com.valnorex.maght.uicomponents.control.input.DropDownItem.dropDownItem;
import static com.valnorex.maght.uicomponents.control.input.NumericInput.numericInput;
import static com.valnorex.maght.uicomponents.control.input.QInput.inputField;
import static com.valnorex.maght.uicomponents.control.input.QInputGroup.inputGroup;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown.singleChoiceDropdown;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.defaultFormattingErrorHandler;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator.DISABLED;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_DOT_NUMERIC;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;
import static com.valnorex.maght.uicomponents.spring.UiSpringContext.getStringProvider;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.control.input.DropDownItem;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

/**
 * QDatePicker - A date selection component.
 * Provides separate inputs for year, month and day with:
 * - Pre-configured date: Initializes with current system date
 * - Dropdown: Displays appropriate days based on selected month and year
 * - Year input limited to four digits between the minimum and maximum year values
 */
@Slf4j
public class QDatePicker extends QHBox {

    /**
     * Bounds passed to the year input's range validator, matching its four-character limit.
     */
    private static final int MIN_YEAR_VALUE = 1000;
    private static final int MAX_YEAR_VALUE = 9999;
    /**
     * Bound in the constructor to the year, month and day parts, so it cannot be set directly
     * afterwards.
     */
    @Getter
    private final ObjectProperty<LocalDate> date = new SimpleObjectProperty<>(LocalDate.now());

    // Date components
    private final ObjectProperty<Integer> yearProperty = new SimpleObjectProperty<>(LocalDate.now().getYear());
    private final ObjectProperty<Month> monthProperty = new SimpleObjectProperty<>(LocalDate.now().getMonth());
    private final ObjectProperty<Integer> dayProperty = new SimpleObjectProperty<>(LocalDate.now().getDayOfMonth());
    /**
     * Must stay declared after the year and month properties: its initializer reads them, and
     * field initializers run in order, so moving it up would read nulls.
     */
    private final SingleChoiceDropdown<Integer> daysDropDown = initDaysDropDown();

    public QDatePicker() {
        // Rebuilds the day items and selects the initial day from dayProperty, which
        // initDaysDropDown does not do.
        updateDaysList();
        getChildren().setAll(
                hbox(
                        // Year input field (leftmost)
                        inputField(createYearInput(getString(UiComponentsStringId.DATE_PICKER_YEAR)))
                                .styleClass("date-input")
                                .identifier("yearInput"),
                        // Month dropdown (middle)
                        singleChoiceDropdown(
                                getString(UiComponentsStringId.DATE_PICKER_MONTH),
                                createMonthsList())
                                .initialValue(monthProperty.get())
                                .withClickListener(monthProperty::set)
                                .styleClass("date-dropdown")
                                .identifier("monthInput"),
                        // Day dropdown (rightmost)
                        daysDropDown
                                .initialValue(dayProperty.get())
                                .withClickListener(this::updateDay)
                                .styleClass("date-dropdown")
                                .identifier("dayInput")
                ).styleClasses("date-picker")
        );

        // Set up bindings and listeners
        yearProperty.addListener((observable, oldYear, newYear) -> {
            // Example: day 31 with the month changed to April gives April 30 here. updateMaxDay
            // then lowers the day to 30 before the list is rebuilt, so the selected day exists
            // among the new items.
            LocalDate newDate = validateNewDate();
            updateMaxDay(newDate);
            updateDaysList();
        });

        // Month changes come from the month dropdown's click listener, and they follow the same
        // steps as the year listener.
        monthProperty.addListener((observable, oldMonth, newMonth) -> {
            LocalDate newDate = validateNewDate();
            updateMaxDay(newDate);
            updateDaysList();
        });

        // The binding may be evaluated before the listeners above clamp the day, so it uses the
        // clamped date as well.
        date.bind(Bindings.createObjectBinding(this::validateNewDate,
                yearProperty, monthProperty, dayProperty));
    }


    /**
     * Runs during field initialization, before the constructor body, and builds items 1 through
     * the current month's length without selecting any.
     */
    private SingleChoiceDropdown<Integer> initDaysDropDown() {
        Integer selectedYear = yearProperty.get();
        Month selectedMonth = monthProperty.get();
        int maxDay = YearMonth.of(selectedYear, selectedMonth).lengthOfMonth();
        return singleChoiceDropdown(getString(UiComponentsStringId.DATE_PICKER_DAY), createDaysList(maxDay));
    }

    /**
     * Twelve items labelled with two-digit month numbers; for example, 3 becomes 03 for MARCH.
     */
    private List<DropDownItem<Month>> createMonthsList() {
        return IntStream.rangeClosed(1, 12)
                .mapToObj(i -> dropDownItem(
                        bindString(String.format("%02d", i)),
                        Month.of(i)))
                .toList();
    }

    /**
     * Replaces the dropdown's items with days 1 to the month's length and reselects the stored
     * day. Callers lower dayProperty first so that this day is in range.
     */
    private void updateDaysList() {
        Integer selectedYear = yearProperty.get();
        Month selectedMonth = monthProperty.get();
        Integer selectedDay = dayProperty.get();

        int maxDay = YearMonth.of(selectedYear, selectedMonth).lengthOfMonth();
        ObservableList<DropDownItem<Integer>> newDaysList = createDaysList(maxDay);

        daysDropDown.items(newDaysList);
        daysDropDown.initialValue(selectedDay);
    }

    /**
     * Builds a new observable list on each call; maxDay 28 gives items 01 to 28 with values 1 to
     * 28.
     */
    private ObservableList<DropDownItem<Integer>> createDaysList(final int maxDay) {
        return FXCollections.observableArrayList(
                IntStream.rangeClosed(1, maxDay)
                        .mapToObj(i -> dropDownItem(
                                bindString(String.format("%02d", i)),
                                i))
                        .toList()
        );
    }

    /**
     * Each number entered writes its int value into yearProperty, which starts the clamping
     * listener. Input is capped at four characters and checked against the year bounds.
     */
    private TextInput createYearInput(final ObservableStringValue label) {
        QInputGroup group = inputGroup()
                // Customize dot value. In this context we need to disable dot, so there is only the plain numbers
                // available during year input
                .keyboard(keyboard -> keyboard
                        .withActivator(CODE_DOT_NUMERIC, DISABLED));

        return numericInput()
                .value(yearProperty.get())
                .withNumberListener(year -> yearProperty.set(year.intValue()))
                .label(label)
                .formattingErrorHandler(defaultFormattingErrorHandler())
                .charLimit(4)
                .representation(numericRepresentation()
                        .withFormat(getString(DATE_PICKER_YEAR_FORMAT).get())
                )
                .withValidator(new RangeValidator(MIN_YEAR_VALUE, MAX_YEAR_VALUE))
                .inGroup(group)
                ;
    }

    /**
     * LocalDate.of throws DateTimeException when the day is past the month's end, and the fallback
     * then returns the month's last day. Example: 2023, FEBRUARY, 30 gives 2023-02-28, and 2024,
     * FEBRUARY, 30 gives 2024-02-29.
     */
    private LocalDate validateNewDate() {
        Integer year = yearProperty.get();
        Month month = monthProperty.get();
        Integer day = dayProperty.get();

        try {
            return LocalDate.of(year, month, day);
        } catch (DateTimeException e) {
            return LocalDate.of(year, month, 1)
                    .withDayOfMonth(LocalDate.of(year, month, 1).lengthOfMonth());
        }
    }

    /**
     * Only lowers the day. newDate holds the clamped day, so it differs from the stored day only
     * when that day was past the month's end. The dropdown selection changes first, then
     * dayProperty, which recomputes the date.
     */
    private void updateMaxDay(final LocalDate newDate) {
        Integer currentDay = dayProperty.get();
        int newMaxDay = newDate.getDayOfMonth();

        if (currentDay > newMaxDay) {
            daysDropDown.initialValue(newMaxDay);
            updateDay(newMaxDay);
        }
    }

    /**
     * Also called by the day dropdown's click listener; setting dayProperty recomputes the bound
     * date.
     */
    private void updateDay(final int day) {
        dayProperty.set(day);
        log.info("Day updated: {}", day);
    }

    /**
     * Returns a live binding from the shared string provider, unlike the one-off get used for the
     * year format.
     */
    private StringBinding getString(final UiComponentsStringId stringId, final Object... args) {
        return getStringProvider().getStringBinding(stringId, args);
    }

    /**
     * The consumer receives each new value of the bound date, which already carries the clamped
     * day.
     */
    public QDatePicker onDateChanged(final Consumer<LocalDate> consumer) {
        date.addListener((observable, oldDate, newDate) -> consumer.accept(newDate));
        return this;
    }

    public static QDatePicker datePicker() {
        return new QDatePicker();
    }
}
