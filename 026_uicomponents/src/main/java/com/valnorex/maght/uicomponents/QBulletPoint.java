/*
 * Draws a round status marker whose color comes from a CSS class chosen by the static factories.
 * It can blink by toggling a style class on a repeating timeline, and blinking must run before
 * play has anything to resume.
 */
package com.valnorex.maght.uicomponents;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.util.Duration;

public class QBulletPoint extends Circle {

    private Timeline blinkingAnimation;

    /**
     * One cycle lasts time seconds: the class is added at the halfway point and removed at the
     * end, so 2.7 gives on at 1.35 s and off at 2.7 s, repeating without end. Any earlier timeline
     * is stopped first so two never toggle together.
     */
    public QBulletPoint blinking(final double time, final String style) {
        if (blinkingAnimation != null) {
            blinkingAnimation.stop();
        }
        blinkingAnimation = new Timeline(
                new KeyFrame(
                        Duration.seconds(time / 2),
                        event -> {
                            styleClass(style);
                            // Once the bullet has left its scene, the timeline pauses right after
                            // adding the class, so the class stays on until play resumes the
                            // timeline.
                            if (getScene() == null) {
                                stopBlinking();
                            }
                        }
                ),
                new KeyFrame(
                        Duration.seconds(time),
                        event -> getStyleClass().remove(style)
                )
        );
        blinkingAnimation.setCycleCount(Animation.INDEFINITE);
        blinkingAnimation.play();
        return this;
    }

    private void stopBlinking() {
        if (blinkingAnimation != null) {
            blinkingAnimation.pause();
        }
    }

    public QBulletPoint play() {
        if (blinkingAnimation != null) {
            blinkingAnimation.play();
        }
        return this;
    }

    public QBulletPoint radius(double radius) {
        setRadius(radius);
        return this;
    }

    public QBulletPoint styleClass(final String style) {
        getStyleClass().add(style);
        return this;
    }

    public QBulletPoint extract(Extractor<QBulletPoint> extractor) {
        extractor.extract(this);
        return this;
    }

    public static QBulletPoint bulletPoint(double radius) {
        return new QBulletPoint().radius(radius);
    }

    /**
     * Sets the fill directly instead of through a style class.
     */
    public static QBulletPoint bulletPoint(double radius, final Color color) {
        QBulletPoint bulletPoint = bulletPoint(radius);
        bulletPoint.setFill(color);
        return bulletPoint;
    }

    public static QBulletPoint standardBulletPoint() {
        return bulletPoint(8.0)
                .styleClass("bullet-point");
    }

    public static QBulletPoint bulletPointDone() {
        return standardBulletPoint()
                .styleClass("circle-green");
    }

    public static QBulletPoint bulletPointSkipped() {
        return standardBulletPoint()
                .styleClass("circle-yellow");
    }

    public static QBulletPoint bulletPointUpcoming() {
        return standardBulletPoint()
                .styleClass("circle-gray");
    }

    public static QBulletPoint bulletPointError() {
        return standardBulletPoint()
                .styleClass("circle-red");
    }

    /**
     * Starts from the standard bullet, then shrinks it from 8 to 7 and adds the circle class
     * before blinking blue straight away.
     */
    public static QBulletPoint bulletPointInProgress() {
        return standardBulletPoint()
                .styleClass("circle")
                .radius(7)
                .blinking(2.7, "circle-blue");

    }
}
