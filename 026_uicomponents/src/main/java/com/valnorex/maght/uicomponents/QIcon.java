/*
 * A Region whose look comes from CSS style classes, with chainable setters. The factories add the
 * base "icon" class, an optional size class and the provider's style class.
 */
package com.valnorex.maght.uicomponents;

import javafx.scene.AccessibleRole;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;

public class QIcon extends Region {

    private static final String ICON_STYLE_CLASS = "icon";

    public QIcon styleClasses(String... styleClass) {
        getStyleClass().addAll(styleClass);
        return this;
    }

    public QIcon tooltip(final String tooltip) {
        Tooltip.install(this, new Tooltip(tooltip));
        return this;
    }

    public QIcon disabled(final boolean disable) {
        setDisable(disable);
        return this;
    }

    public QIcon visible(final boolean visibility) {
        setVisible(visibility);
        return this;
    }

    public QIcon displayed(final boolean displayed) {
        hidden(!displayed);
        return this;
    }

    /**
     * Clearing managed as well as visible takes the icon out of layout, unlike visible(false),
     * which keeps its space.
     */
    public QIcon hidden(final boolean hidden) {
        setManaged(!hidden);
        setVisible(!hidden);
        return this;
    }

    public QIcon extract(final Extractor<QIcon> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Marks the icon as a button for accessibility tools and uses id as its accessible text.
     */
    public QIcon identifier(final String id) {
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(id);
        return this;
    }


    public static QIcon icon(final IconStyleProvider code) {
        return new QIcon().styleClasses(ICON_STYLE_CLASS, code.getStyle());
    }

    public static QIcon iconBig(final IconStyleProvider code) {
        return new QIcon().styleClasses(ICON_STYLE_CLASS, "icon-big", code.getStyle());
    }

    public static QIcon iconLarge(final IconStyleProvider code) {
        return new QIcon().styleClasses(ICON_STYLE_CLASS, "icon-large", code.getStyle());
    }
}
