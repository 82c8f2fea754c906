/*
 * Tracks the usable scene height of one stage and tells listeners when a resize starts and when it
 * settles. After configure attaches a height listener, each height change runs a debounce. The
 * first change of a burst fires the started listeners, and every change schedules a 300 ms task on
 * a single background thread, replacing any task that is still waiting. When no further change
 * arrives within that window, the task stores the scene height minus the status bar height and
 * fires the completed listeners. Until such a task has run, the height reads as the initial 720.
 */
package com.valnorex.maght.uicomponents.stage;

import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.Scene;
import javafx.stage.Stage;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class StageObserver {

    private final StatusBarHeightProvider statusBarHeightProvider;
    /**
     * Holds the scene height with the status bar subtracted. It starts at 720 and stays there
     * until the first debounce task runs.
     */
    private final DoubleProperty sceneHeight = new SimpleDoubleProperty(720);
    /**
     * Has a single thread, so debounce tasks never overlap. Completed listeners are called on this
     * thread, not on the JavaFX application thread.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private final LinkedList<StageResizeCompletedListener> stageResizeCompletedListeners = new LinkedList<>();
    private final LinkedList<StageResizeStartedListener> stageResizeStartedListeners = new LinkedList<>();

    @Getter
    private Stage stage;
    private ScheduledFuture<?> scheduledTask;

    public void configure(Stage stage) {
        this.stage = stage;
        // Only height changes start the debounce; a change of width alone does not.
        stage.heightProperty().addListener((observable, oldValue, newValue) -> updateSceneHeight(stage));
    }

    public void addStageResizeCompletedListener(StageResizeCompletedListener listener) {
        stageResizeCompletedListeners.add(listener);
    }

    public void removeStageResizeCompletedListener(StageResizeCompletedListener listener) {
        stageResizeCompletedListeners.remove(listener);
    }

    public void addStageResizeStartedListener(StageResizeStartedListener listener) {
        stageResizeStartedListeners.add(listener);
    }

    public void removeStageResizeStartedListener(StageResizeStartedListener listener) {
        stageResizeStartedListeners.remove(listener);
    }

    /**
     * Synchronized so that calls racing on scheduledTask see a consistent value. For example, with
     * height changes at 0, 100 and 200 ms, the first call finds no task and fires the started
     * listeners. The next two calls each cancel the waiting task and reschedule, so a single
     * completed notification follows at about 500 ms.
     */
    private synchronized void updateSceneHeight(Stage stage) {
        if (Objects.isNull(scheduledTask) || scheduledTask.isDone()) {
            notifyResizeStartedListeners();
        } else {
            // cancel(false) drops a task that has not started yet, but it does not interrupt one
            // that is already running, which then completes.
            scheduledTask.cancel(false);
        }
        scheduledTask = scheduledExecutorService.schedule(
            () -> {
                // The scene is read only when the task runs. If the stage has no scene at that
                // moment, the stored height and the completed listeners are both left untouched.
                Scene scene = stage.getScene();
                if (Objects.nonNull(scene)) {
                    double height = scene.getHeight();
                    // For example, a scene height of 1080 and a status bar height of 40 store
                    // 1040.
                    sceneHeight.set(height - statusBarHeightProvider.getStatusBarHeight());
                    notifyResizeCompetedListeners();
                }
            }, 300, TimeUnit.MILLISECONDS
        );
    }

    private void notifyResizeCompetedListeners() {
        stageResizeCompletedListeners.forEach(StageResizeCompletedListener::onResizeCompleted);
    }

    private void notifyResizeStartedListeners() {
        stageResizeStartedListeners.forEach(StageResizeStartedListener::onResizeStarted);
    }

    public double getSceneHeight() {
        return sceneHeight.get();
    }

    /**
     * The cast truncates toward zero, so 1039.7 becomes 1039.
     */
    public int getSceneHeightAsInt() {
        return (int)sceneHeight.get();
    }

}
