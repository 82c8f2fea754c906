/*
 * Hosts the top-level screens on the primary Stage. On the first update it builds a scene root
 * with an optional status bar above an overlay-wrapped QStackPane, then switches views for NEW or
 * RESTORE with animated transitions. attachStage must be called before updateScreen, and
 * attachStatusBar before the first update if a status bar is wanted. The root also gets two
 * screenshot triggers: the F5 key and a horizontal drag across the top touch area. RESTORE always
 * returns to the view just beneath the current one and removes the outgoing view once its
 * transition ends.
 */
package com.valnorex.maght.navigation;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static javafx.geometry.Pos.TOP_CENTER;
import static javafx.scene.input.KeyCode.F5;
import static javafx.scene.input.MouseEvent.ANY;
import static javafx.scene.input.MouseEvent.MOUSE_DRAGGED;
import static javafx.scene.input.MouseEvent.MOUSE_RELEASED;
import static javafx.scene.layout.Priority.ALWAYS;

import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.NavTargetType;
import com.valnorex.maght.coreui.navigation.ScreenContainer;
import com.valnorex.maght.coreui.navigation.transition.TransitionManager;
import com.valnorex.maght.coreui.navigation.transition.TransitionMode;
import com.valnorex.maght.screenshots.ScreenshotHandler;
import com.valnorex.maght.uicomponents.OverlayManager;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.scene.QSceneProvider;
import com.valnorex.maght.uicomponents.stage.StatusBarHeightProvider;

import java.util.Objects;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class AppScreenContainer implements ScreenContainer {

    /**
     * Minimum rightward drag, in scene pixels, for the screenshot gesture, and the distance must
     * be strictly greater than this.
     */
    private static final int DRAG_DISTANCE = 150;

    private final QSceneProvider sceneProvider;
    private final OverlayManager overlayManager;
    private final TransitionManager transitionManager;
    private final ScreenshotHandler screenshotHandler;
    private final StatusBarHeightProvider statusBarHeightProvider;

    private BaseScreen<?> statusBar;
    private Stage stage;
    private Node statusBarView;
    private QStackPane viewsStack;
    private Node currentView;

    public void attachStage(@NotNull Stage stage) {
        this.stage = stage;
    }

    public void attachStatusBar(@NotNull BaseScreen<?> statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void updateScreen(
        @NotNull BaseScreen<?> targetScreen,
        NavTargetType navTargetType,
        TransitionMode transitionMode
    ) {
        // Setup runs whenever the stage has no scene or its scene has no user data. initStatusBar
        // goes first so that createSceneRoot sees statusBarView.
        if (!isSceneInitialized()) {
            initStatusBar();
            initScene();
        }

        // Visibility and layout follow each target screen's flag, and managed false also gives the
        // bar's space back to the VBox.
        if (statusBarView != null) {
            statusBarView.setVisible(targetScreen.isStatusBarVisible());
            statusBarView.setManaged(targetScreen.isStatusBarVisible());
        }

        setCurrentView(targetScreen, navTargetType, transitionMode);
    }

    private boolean isSceneInitialized() {
        Scene scene = stage.getScene();
        return Objects.nonNull(scene) && Objects.nonNull(scene.getUserData());
    }

    private void initStatusBar() {
        if (statusBar == null) {
            return;
        }
        statusBarView = statusBar.getRootView();
        statusBar.onAttached();
    }

    private void initScene() {
        Scene scene = stage.getScene();
        if (Objects.isNull(scene)) {
            // Creates and sets a new scene when the stage has none, otherwise hands the new root
            // to the existing scene.
            stage.setScene(sceneProvider.configureNewScene(createSceneRoot()));
        } else {
            sceneProvider.configureScene(scene, createSceneRoot());
        }
    }

    private Parent createSceneRoot() {
        // A new stack is built with each root, so views held by an earlier stack are not carried
        // over.
        viewsStack = new QStackPane()
            .verticalGrow(ALWAYS);

        // The status bar comes first in the VBox, so it sits above the view stack.
        QVBox rootNode = QVBox.vbox(
            conditionalNode(statusBarView != null, () -> statusBarView),
            overlayManager.createOverlay(viewsStack)
        )
            .verticalGrow(ALWAYS)
            .alignment(TOP_CENTER)
            .identifier("rootContainer");

        setupTakingScreenshot(rootNode);

        return rootNode;
    }

    public void setupTakingScreenshot(Node rootNode) {
        setUpKeyboardScreenshotHandler(rootNode);
        setUpLongPressScreenshotHandler(rootNode);
    }

    // A horizontal drag across the top touch area, released after a long enough distance, takes a screenshot
    private void setUpLongPressScreenshotHandler(Node rootNode) {
        // An event filter on ANY sees mouse events during the capture phase, before child nodes
        // can consume them.
        rootNode.addEventFilter(
            ANY,
            new EventHandler<>() {
                // -1 means no drag has started yet
                double dragStartX = -1;
                // Signed value, so a leftward drag gives a negative distance and never triggers a
                // screenshot.
                double distance = 0;

                private double getClickAreaHeight() {
                    return statusBarHeightProvider.getScreenshotTouchAreaHeight();
                }

                @Override
                public void handle(MouseEvent event) {
                    // Without a status bar the gesture is ignored entirely, including the reset
                    // below.
                    if (statusBarView == null) return;

                    EventType<? extends MouseEvent> eventType = event.getEventType();

                    // Only events at or above the touch area height count. For example, a drag
                    // starting at x=100 and moving to x=300 gives distance 200, which exceeds 150,
                    // so a release inside the area takes a screenshot.
                    if (event.getSceneY() <= getClickAreaHeight()) {

                        if (eventType.equals(MOUSE_DRAGGED)) {
                            calculateDragDistance(event.getSceneX());
                        } else if (eventType.equals(MOUSE_RELEASED) && draggedForLongEnough()) {
                            screenshotHandler.takeAndSaveScreenshot(rootNode);
                        }
                    }

                    // Every release resets the state, inside the area or not, so each gesture
                    // starts fresh.
                    if (eventType.equals(MOUSE_RELEASED)) {
                        dragStartX = -1;
                        distance = 0;
                    }
                }

                private void calculateDragDistance(double dragX) {
                    // The first drag event only records the start, and later events measure from
                    // it.
                    if (dragStartX == -1) {
                        dragStartX = dragX;
                    } else {
                        distance = dragX - dragStartX;
                    }
                }

                private boolean draggedForLongEnough() {
                    return distance > DRAG_DISTANCE;
                }
            }
        );
    }

    private void setUpKeyboardScreenshotHandler(Node rootNode) {
        // The handler sits on the root's scene, which gets a key press even when no control holds
        // focus (as on Home) and the event never passes the root. setOnKeyPressed replaces any
        // earlier key handler on that scene.
        rootNode.sceneProperty().addListener((observable, oldScene, scene) -> scene.setOnKeyPressed(event -> {
            if (event.getCode() == F5) {
                screenshotHandler.takeAndSaveScreenshot(rootNode);
            }
        }));
    }

    private void setCurrentView(
        @NotNull BaseScreen<?> targetScreen,
        NavTargetType navTargetType,
        TransitionMode transitionMode
    ) {
        switch (navTargetType) {
            case NEW -> setNewView(targetScreen, transitionMode);
            case RESTORE -> restorePreviousView(transitionMode);
            default -> throw new IllegalStateException("Unexpected navigation target type: " + navTargetType);
        }
    }

    private void setNewView(@NotNull BaseScreen<?> targetScreen, TransitionMode transitionMode) {
        ObservableList<Node> viewsList = viewsStack.getChildren();
        Parent targetView = targetScreen.getRootView();

        // The first view appears immediately without a transition, and later ones animate in.
        if (currentView == null) {
            viewsList.add(targetView);
            currentView = targetView;
        } else {
            viewsList.add(targetView);
            Node previousView = currentView;
            // previousView is held in a local so the callback hides the view that was current at
            // this point, even if currentView changes before the transition finishes.
            startViewTransition(targetView, transitionMode, () -> {
                previousView.setVisible(false);
                previousView.setManaged(false);
            });
            currentView = targetView;
        }
    }

    private void restorePreviousView(TransitionMode transitionMode) {
        ObservableList<Node> viewsList = viewsStack.getChildren();
        int viewsListSize = viewsList.size();
        // Restoring needs at least the current view and one beneath it.
        if (viewsListSize < 2) {
            log.warn("The previous view does not exist on the views stack");
            return;
        }

        // Assumes the current view is the last child. For example, with [A,B,C] the index is 1, so
        // B is restored.
        Node restoredView = viewsList.get(viewsListSize - 2);
        restoredView.setVisible(true);
        restoredView.setManaged(true);
        // toFront turns [A,B,C] into [A,C,B] so the restored view draws on top, and the removal
        // after the transition leaves [A,B].
        restoredView.toFront();
        Node previousView = currentView;
        startViewTransition(restoredView, transitionMode, () -> viewsList.remove(previousView));
        currentView = restoredView;
    }

    private void startViewTransition(@NotNull Node targetView, TransitionMode transitionMode, Runnable onTransitionFinished) {
        transitionManager.startViewTransition(targetView, transitionMode, onTransitionFinished);
    }
}
