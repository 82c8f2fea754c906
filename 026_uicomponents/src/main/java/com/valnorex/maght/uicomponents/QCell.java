/*
 * Describes a grid cell: a content node with column and row spans that both default to 1, plus
 * column constraints readable only inside the package. Lombok fluent accessors make the setters
 * return the cell, as in cell(node).colspan(2).
 */
package com.valnorex.maght.uicomponents;

import javafx.scene.Node;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(fluent = true, chain = true)
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class QCell {

    @Getter
    @Setter
    private int colspan = 1;

    @Getter
    @Setter
    private int rowspan = 1;

    @Getter
    private final Node content;

    @Getter(value = AccessLevel.PACKAGE)
    @Setter
    private QCellConstraints constraints;

    public QCell extract(Extractor<Node> extractor) {
        extractor.extract(content);
        return this;
    }

    public QCell disabled(boolean value) {
        // Disables the wrapped node directly; the cell keeps no disabled state of its own.
        content.setDisable(value);
        return this;
    }

    public static QCell cell(Node content) {
        return new QCell(content);
    }
}
