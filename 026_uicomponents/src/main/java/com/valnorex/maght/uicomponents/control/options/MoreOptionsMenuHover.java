/*
 * Builds the vertical list shown in the more-options hover, with one row per option item. A row
 * whose item has a click action gets header styling and runs the action, with a log entry, on
 * mouse release. A row without one is rendered as informational body text and ignores releases.
 * The first and last rows get extra style classes, and an optional icon column leads each row.
 */
package com.valnorex.maght.uicomponents.control.options;

import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.NodeUtils;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.Objects;
import java.util.stream.IntStream;

import javafx.beans.binding.StringBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;

import lombok.extern.slf4j.Slf4j;

@Slf4j
final class MoreOptionsMenuHover extends QVBox {

    private MoreOptionsMenuHover(OptionItem... items) {
        this.getChildren().setAll(itemsView(items));
        styleClasses("more-options-menu-hover");
    }

    private Node[] itemsView(OptionItem... items) {
        Node[] nodes = IntStream.range(0, items.length)
                .mapToObj(index -> itemView(index, items[index]))
                .toArray(Node[]::new);
        // Needs at least one item; an empty array throws here. With one item the same node
        // receives both first and last.
        nodes[0].getStyleClass().add("first");
        nodes[nodes.length - 1].getStyleClass().add("last");
        return nodes;
    }

    private Node itemView(int index, OptionItem item) {
        Runnable onClick = item.onClick();
        // A null click action turns the row into an informational item with body styling and no
        // click effect.
        boolean isOnCLickNull = Objects.isNull(onClick);

        StringBinding label = item.label();
        IconStyleProvider icon = item.icon();

        return QHBox.hbox(

                NodeUtils.conditionalNode(Objects.nonNull(icon),
                        () -> QHBox.hbox(QIcon.icon(icon))
                                .alignment(Pos.CENTER)
                                .width(24)
                ),
                isOnCLickNull
                        ? QLabel.body1(label).styleClasses("info-option-item-label")
                        : QLabel.header4(label).styleClasses("option-item-label")
        )
                .onMouseReleased(ignored -> {
                    if (!isOnCLickNull) {
                        log.info("Option labeled as {} chosen", label.get());
                        onClick.run();
                    }
                })
                .identifier("menuOptionItem" + index)
                .styleClasses(
                        isOnCLickNull ? "info-option-item" : "option-item"
                );
    }

    public static MoreOptionsMenuHover moreOptionsHover(OptionItem... items) {
        return new MoreOptionsMenuHover(items);
    }
}
