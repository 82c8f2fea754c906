/*
 * Hosts a nested navigation area inside a given Pane, stacking views in a QStackPane where only
 * the current one is visible and managed. NEW adds the screen's root view on top and records it
 * for that screen. RESTORE shows the view recorded for the given screen again. attachRootView must
 * run before updateScreen, because it creates the stack. Prototype scope gives each injection
 * point its own instance and map.
 */
package com.valnorex.maght.navigation;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.NavTargetType;
import com.valnorex.maght.coreui.navigation.child.ChildScreenContainer;
import com.valnorex.maght.coreui.navigation.transition.TransitionMode;
import com.valnorex.maght.uicomponents.QStackPane;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Pane;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope(SCOPE_PROTOTYPE)
public class AppChildScreenContainer implements ChildScreenContainer {

    /**
     * Keyed by screen through BaseScreen's equals and hashCode, and putIfAbsent keeps the first
     * view recorded for a screen.
     */
    private final Map<BaseScreen<?>, Node> viewToScreenMap = new HashMap<>();

    private Pane rootView;
    private QStackPane viewsStack;
    private Node currentView;

    @Override
    public void attachRootView(Pane rootView) {
        this.rootView = rootView;
        this.viewsStack = new QStackPane();
        // setAll replaces whatever the pane already held, so only the stack remains.
        rootView.getChildren().setAll(viewsStack);
    }

    @Override
    public boolean hasRootView() {
        return this.rootView != null;
    }

    @Override
    public void clear() {
        // Drops the root and the map but keeps viewsStack and currentView, and hasRootView then
        // reports false.
        rootView = null;
        viewToScreenMap.clear();
    }

    @Override
    public void updateScreen(@NotNull BaseScreen<?> targetScreen, NavTargetType navTargetType, TransitionMode transitionMode) {
        switch (navTargetType) {
            case NEW -> setNewView(targetScreen);
            case RESTORE -> restoreView(targetScreen);
            default -> throw new IllegalStateException("Unexpected navigation target type: " + navTargetType);
        }
    }

    private void setNewView(@NotNull BaseScreen<?> targetScreen) {
        Parent targetView = targetScreen.getRootView();
        // Views are never removed here, only hidden, so the stack grows by one child for each NEW.
        viewsStack.getChildren().add(targetView);
        if (currentView != null) {
            currentView.setVisible(false);
            currentView.setManaged(false);
        }
        currentView = targetView;
        viewToScreenMap.putIfAbsent(targetScreen, targetView);
    }

    private void restoreView(@NotNull BaseScreen<?> targetScreen) {
        // The screen must have been shown through NEW since the last clear(), and currentView must
        // be set, or the calls below throw NullPointerException.
        Node restoredView = viewToScreenMap.get(targetScreen);
        restoredView.setVisible(true);
        restoredView.setManaged(true);
        // toFront moves the view to the end of the child list, so it draws above its hidden
        // siblings.
        restoredView.toFront();
        currentView.setVisible(false);
        currentView.setManaged(false);
        currentView = restoredView;
    }
}
