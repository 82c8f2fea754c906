/*
 * Holds the current date format and time format in two BehaviorSubjects. Each subject is seeded
 * with a default in the constructor. Subscribers get the latest value at once and then every later
 * update. The getCurrent methods read that same latest value synchronously.
 */
package com.valnorex.maght.coreui.datetime;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import org.springframework.stereotype.Component;

@Component
public class DateTimeFormatManager {

    private final BehaviorSubject<DateFormat> dateFormatSubject = BehaviorSubject.create();
    private final BehaviorSubject<TimeFormat> timeFormatSubject = BehaviorSubject.create();

    /**
     * Seeding here means getCurrent never returns null after construction. It also means a first
     * subscriber never waits for an update.
     */
    public DateTimeFormatManager() {
        dateFormatSubject.onNext(getDefaultDateFormat());
        timeFormatSubject.onNext(getDefaultTimeFormat());
    }

    public Observable<DateFormat> observeDateFormat() {
        return dateFormatSubject;
    }

    public Observable<TimeFormat> observeTimeFormat() {
        return timeFormatSubject;
    }

    public DateFormat getDefaultDateFormat() {
        return DateFormat.MM_DD_YYYY_WITH_SLASH;
    }

    public TimeFormat getDefaultTimeFormat() {
        return TimeFormat.TIME_FORMAT_12;
    }

    public DateFormat getCurrentDateFormat() {
        return dateFormatSubject.getValue();
    }

    public TimeFormat getCurrentTimeFormat() {
        return timeFormatSubject.getValue();
    }

    /**
     * RxJava 3 rejects null in onNext, so passing null throws instead of clearing the format.
     */
    public void updateDateFormat(final DateFormat dateFormat) {
        dateFormatSubject.onNext(dateFormat);
    }

    public void updateTimeFormat(final TimeFormat timeFormat) {
        timeFormatSubject.onNext(timeFormat);
    }
}
