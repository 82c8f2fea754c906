/*
 * Creates grid layouts through the static factories columns and gridPane, because the constructor
 * is private. The instance setters then each return this so calls can be chained. columns puts
 * each cell's content in its own column. gridPane places each cell at its row and array position
 * with spans, and takes column constraints only from the first row.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.layout.GridPane;

/**
 * A fluent wrapper to build an {@link GridPane} components
 *
 */
public final class QGridPane extends GridPane {
    /**
     * Private so instances come only from the columns and gridPane factories.
     */
    private QGridPane() {
    }

    public QGridPane verticalGap(final double spacing) {
        setVgap(spacing);
        return this;
    }

    public QGridPane horizontalGap(final double spacing) {
        setHgap(spacing);
        return this;
    }

    public QGridPane alignment(final Pos alignment) {
        setAlignment(alignment);
        return this;
    }

    public QGridPane id(final String id) {
        setId(id);
        return this;
    }

    public QGridPane extract(final Extractor<GridPane> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * For accessibilityHandle purpose
     *
     * @param identifier
     * @return
     */
    public QGridPane identifier(final String identifier) {
        // The role is set to BUTTON whatever the grid contains, with the identifier as its
        // accessible text.
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public QGridPane stylesheet(final Class<?> clazz, final String path) {
        StylesheetHelper.loadStylesheet(this, clazz, path);
        return this;
    }


    public static QGridPane columns(final QCell... columns) {
        QGridPane gridPane = new QGridPane();
        int columnIdx = 0;
        for (QCell column : columns) {
            // Constraints are appended in the same order as columnIdx grows, so the n-th cell's
            // constraints govern column n.
            gridPane.getColumnConstraints().add(column.constraints());
            gridPane.addColumn(columnIdx++, column.content());
        }
        return gridPane;
    }


    /**
     * Factory method which will create the GridPane from given rows
     *
     * @param rows
     * @return
     */
    public static QGridPane gridPane(final QRow... rows) {
        QGridPane gridPane = new QGridPane();
        for (int row = 0; row < rows.length; row++) {
            QCell[] cells = rows[row].getCells();
            for (int cell = 0; cell < cells.length; cell++) {
                QCellConstraints constraints = cells[cell].constraints();
                int rowspan = cells[cell].rowspan();
                int colspan = cells[cell].colspan();
                // Constraints from later rows are ignored, and a null in row 0 is skipped. For
                // example, row 0 constraints {A, null, B} leave B at index 1, governing column 1.
                if (row == 0 && constraints != null) {
                    gridPane.getColumnConstraints().add(constraints);
                }
                // The column index is the cell's array position, so earlier spans don't shift it.
                // A colspan-2 cell at index 0 is still followed by the next cell in column 1.
                gridPane.add(cells[cell].content(), cell, row, colspan, rowspan);
            }
        }
        return gridPane;
    }

}
