/*
 * Creates the AnimationTimer that a hold-to-repeat key listener starts on press, given the action
 * to repeat.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard.listeners;

import javafx.animation.AnimationTimer;

public interface ActionTimerProducer {
    AnimationTimer produce(Runnable onTick);
}
