/*
 * Computes the scene position of the hover menu that opens from a more-options toggle, given the
 * toggle node, the built hover node, how many items it holds and a CSS-supplied offset. The
 * toggle's local bounds are first converted through the context menu scene data provider. The
 * result is then placed relative to the provider's width and height halves. Menus with up to five
 * items sit above or below the toggle and align with one of its side edges. Longer menus sit
 * beside the toggle and are vertically centred on the scene when that still covers the toggle.
 * Each axis is chosen independently.
 */
package com.valnorex.maght.uicomponents.control.options;

import com.valnorex.maght.uicomponents.control.ContextMenuSceneDataProvider;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;

import lombok.experimental.UtilityClass;

@UtilityClass
class HoverMenuPositionCalculator {

    /**
     * Pixels by which the menu edge overlaps the toggle edge it opens from, so the two read as
     * joined.
     */
    private static final double HOVER_MENU_INTERSECTION = 4;

    /**
     * Item counts above this switch to the side layout; exactly five items still uses the short
     * layout above or below the toggle.
     */
    private static final int MAX_SIDE_MENU_ITEMS = 5;

    public static Point2D calculatePosition(Node toggleNode,
                                            MoreOptionsMenuHover hoverNode,
                                            int itemsNumber,
                                            double hoverMenuOffset) {
        // The hover's width and height must already be laid out; the caller invokes this from a
        // bounds listener, so they are non-zero by then.
        double hoverNodeWidth = hoverNode.getWidth();
        double hoverNodeHeight = hoverNode.getHeight();

        ContextMenuSceneDataProvider contextMenuSceneDataProvider =
                UiSpringContext.getContextMenuScreenDataProvider();

        // Converts the toggle bounds into the provider's coordinate space, so they are comparable
        // with its getWidth and getHeight halves below.
        Bounds toggleNodeBounds = contextMenuSceneDataProvider.localToScene(
                toggleNode,
                toggleNode.getBoundsInLocal()
        );

        if (itemsNumber > MAX_SIDE_MENU_ITEMS) {
            return new Point2D(
                    getXPositionForLongMenu(toggleNodeBounds, contextMenuSceneDataProvider,
                            hoverNodeWidth, hoverMenuOffset),
                    getYPositionForLongMenu(toggleNodeBounds, contextMenuSceneDataProvider,
                            hoverNodeHeight, hoverMenuOffset)
            );
        } else {
            return new Point2D(
                    getXPositionForShortMenu(toggleNodeBounds, contextMenuSceneDataProvider,
                            hoverNodeWidth, hoverMenuOffset),
                    getYPositionForShortMenu(toggleNodeBounds, contextMenuSceneDataProvider,
                            hoverNodeHeight, hoverMenuOffset)
            );
        }
    }

    /**
     * A toggle in the left half gets a menu whose left edge is at the toggle's left edge;
     * otherwise the right edges align. Example: scene width 1000, toggle minX 700 and width 30,
     * hover width 200, offset 0 gives centre 715 > 500, so x = 700 + 30 - 200 = 530 and the menu
     * spans 530..730.
     */
    private static double getXPositionForShortMenu(Bounds toggleNodeBounds,
                                                   ContextMenuSceneDataProvider contextMenuScreenDataProvider,
                                                   double hoverNodeWidth,
                                                   double hoverMenuOffset) {
        if (toggleNodeBounds.getCenterX() < contextMenuScreenDataProvider.getWidth() / 2) {
            return toggleNodeBounds.getMinX() + hoverMenuOffset;
        } else {
            return toggleNodeBounds.getMinX() + toggleNodeBounds.getWidth() - hoverNodeWidth - hoverMenuOffset;
        }
    }

    /**
     * Top half opens downward with the menu top 4 px above the toggle bottom. Bottom half opens
     * upward with the menu bottom 4 px below the toggle top. A positive offset increases that
     * overlap in both cases.
     */
    private static double getYPositionForShortMenu(Bounds toggleNodeBounds,
                                                   ContextMenuSceneDataProvider contextMenuScreenDataProvider,
                                                   double hoverNodeHeight,
                                                   double hoverMenuOffset) {
        double screenCentralLineY = contextMenuScreenDataProvider.getHeight() / 2;
        if (toggleNodeBounds.getCenterY() < screenCentralLineY) {
            return toggleNodeBounds.getMaxY() - HOVER_MENU_INTERSECTION - hoverMenuOffset;
        } else {
            return toggleNodeBounds.getMinY() - hoverNodeHeight + HOVER_MENU_INTERSECTION + hoverMenuOffset;
        }
    }

    /**
     * Right half places the menu to the left of the toggle, overlapping its left edge by 4 px.
     * Otherwise it goes to the right, overlapping its right edge. The offset pushes further into
     * the toggle.
     */
    private static double getXPositionForLongMenu(Bounds toggleNodeBounds,
                                                  ContextMenuSceneDataProvider contextMenuScreenDataProvider,
                                                  double hoverNodeWidth,
                                                  double hoverMenuOffset) {
        if (toggleNodeBounds.getCenterX() > contextMenuScreenDataProvider.getWidth() / 2) {
            return toggleNodeBounds.getMinX() - hoverNodeWidth + HOVER_MENU_INTERSECTION + hoverMenuOffset;
        } else {
            return toggleNodeBounds.getMaxX() - HOVER_MENU_INTERSECTION - hoverMenuOffset;
        }
    }

    private static double getYPositionForLongMenu(Bounds toggleNodeBounds,
                                                  ContextMenuSceneDataProvider contextMenuScreenDataProvider,
                                                  double hoverNodeHeight,
                                                  double hoverMenuOffset) {
        double screenCentralLineY = contextMenuScreenDataProvider.getHeight() / 2;
        double hoverMenuUpperBorder = screenCentralLineY - hoverNodeHeight / 2;
        double hoverMenuBottomLineBorder = screenCentralLineY + hoverNodeHeight / 2;
        double toggleNodeMinY = toggleNodeBounds.getMinY();
        double toggleNodeMaxY = toggleNodeBounds.getMaxY();

        // The menu is centred only when the toggle lies strictly inside the centred span. Example:
        // height 800 and hover height 300 give 250..550; a toggle at 400..430 returns 250, while
        // one at 540..570 falls to the branches below.
        boolean shouldShowHoverInCenter = hoverMenuUpperBorder < toggleNodeMinY
                && hoverMenuBottomLineBorder > toggleNodeMaxY;
        if (shouldShowHoverInCenter) {
            return hoverMenuUpperBorder;
        } else if (toggleNodeBounds.getCenterY() < screenCentralLineY) {
            // In the top half the menu top aligns with the toggle top, raised by the offset. In
            // the bottom half the menu bottom aligns with the toggle bottom, lowered by the
            // offset.
            return toggleNodeMinY - hoverMenuOffset;
        } else {
            return toggleNodeMaxY - hoverNodeHeight + hoverMenuOffset;
        }
    }

}
