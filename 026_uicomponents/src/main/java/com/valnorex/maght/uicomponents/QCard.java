/*
 * Factory for card containers. card adds the given nodes to a new QCard and applies the qcard
 * style class. Each sized variant starts from card and sets its dimensions through the chainable
 * QVBox methods.
 */
package com.valnorex.maght.uicomponents;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Card component with different sizes.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class QCard extends QVBox {

    private static final String CARD_CLASS = "qcard";

    public static QVBox smallCard(Node... nodes) {
        // The small card alone centres its content and adds 16 px spacing between children.
        return card(nodes)
                .alignment(Pos.CENTER)
                .width(300)
                .height(200)
                .spacing(16);
    }

    public static QVBox bigCard(Node... nodes) {
        return card(nodes)
                .width(616)
                .height(416);
    }

    public static QVBox fullCard(Node... nodes) {
        return card(nodes)
                .width(1248)
                .height(592);
    }

    /**
     * Shares the full-card width of 1248 but sets no height, growing vertically with
     * Priority.ALWAYS instead.
     */
    public static QVBox fullResizableCard(Node... nodes) {
        return card(nodes)
                .width(1248)
                .verticalGrow(Priority.ALWAYS);
    }

    public static QVBox middleCard(Node... nodes) {
        return card(nodes)
                .width(1248)
                .height(548);
    }

    public static QVBox halfScreenCard(Node... nodes) {
        return card(nodes)
                .width(616)
                .height(632);
    }

    public static QVBox card(Node... nodes) {
        return new QCard()
                .addChildren(nodes)
                .styleClasses(CARD_CLASS);
    }
}
