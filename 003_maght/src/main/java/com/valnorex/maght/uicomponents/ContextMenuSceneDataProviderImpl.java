/*
 * Supplies the geometry that context menus and dialogs use for placement: the usable scene area, a
 * fixed padding and offset, and the conversion of node bounds into scene coordinates. Width comes
 * from the view configuration, while height is read live from the stage observer minus the status
 * bar.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.coreui.navigation.transition.ViewConfig;
import com.valnorex.maght.uicomponents.control.ContextMenuSceneDataProvider;
import com.valnorex.maght.uicomponents.control.input.DialogSceneDataProvider;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StatusBarHeightProvider;

import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ContextMenuSceneDataProviderImpl implements ContextMenuSceneDataProvider, DialogSceneDataProvider {

    /**
     * Fixed pixel values, returned unchanged by their getters.
     */
    private static final double HOVER_MENU_BOTTOM_PADDING = 64;
    private static final double MENU_ON_TOP_OFFSET = 9;

    private final StatusBarHeightProvider statusBarHeightProvider;
    private final ViewConfig viewConfig;
    private final StageObserver stageObserver;

    @Override
    public double getWidth() {
        return viewConfig.getWidth();
    }

    @Override
    public double getHeight() {
        // Computed on every call, so it follows scene resizes. For example, a 696 scene with a 40
        // status bar gives 656.
        return stageObserver.getSceneHeight() - statusBarHeightProvider.getStatusBarHeight();
    }

    @Override
    public double getHoverMenuBottomPadding() {
        return HOVER_MENU_BOTTOM_PADDING;
    }

    @Override
    public double getOnTopMenuOffset() {
        return MENU_ON_TOP_OFFSET;
    }

    @Override
    public Bounds localToScene(Node node, Bounds bounds) {
        // The converted bounds are copied into a new BoundingBox with the same min corner, width,
        // height and depth, including the z values.
        var localToSceneBounds = node.localToScene(bounds);
        return new BoundingBox(
                localToSceneBounds.getMinX(),
                localToSceneBounds.getMinY(),
                localToSceneBounds.getMinZ(),
                localToSceneBounds.getWidth(),
                localToSceneBounds.getHeight(),
                localToSceneBounds.getDepth());
    }

    @Override
    public double getStatusBarHeight() {
        // Exposed separately so callers can account for the bar that getHeight already subtracts.
        return statusBarHeightProvider.getStatusBarHeight();
    }

}
