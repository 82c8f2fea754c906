/*
 * A Spring event whose source is a JavaFX Stage. getStage casts the source, so a source of any
 * other type throws ClassCastException.
 */
package com.valnorex.maght;

import javafx.stage.Stage;

import org.springframework.context.ApplicationEvent;

public class StageReadyEvent extends ApplicationEvent {

    public StageReadyEvent(Object source) {
        super(source);
    }

    public Stage getStage() {
        return (Stage) getSource();
    }
}
