/*
 * Captures a node into an AWT image sized to its scene, not to the node, with fractional sizes
 * truncated; the node must be attached to a scene.
 */
package com.valnorex.maght.uicomponents;

import java.awt.image.RenderedImage;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.image.WritableImage;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ScreenshotUtils {

    public static RenderedImage takeNodeScreenshot(final Node rootNode) {
        final Scene scene = rootNode.getScene();
        final WritableImage screenshotImage = new WritableImage((int) scene.getWidth(), (int) scene.getHeight());
        rootNode.snapshot(null, screenshotImage);
        return SwingFXUtils.fromFXImage(screenshotImage, null);
    }
}
