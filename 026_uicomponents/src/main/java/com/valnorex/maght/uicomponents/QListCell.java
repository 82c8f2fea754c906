package com.valnorex.maght.uicomponents;

import javafx.event.Event;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;

public class QListCell<T> extends ListCell<T> {

    /**
     * Built with editing off and focus cleared.
     */
    public QListCell() {
        // Mouse presses are consumed so the cell does not handle them further
        addEventHandler(MouseEvent.MOUSE_PRESSED, Event::consume);
        setEditable(false);
        setFocused(false);
    }
}
