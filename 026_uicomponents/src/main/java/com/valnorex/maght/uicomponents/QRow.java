/*
 * Holds a row's cell array, stored uncopied; Lombok's @Getter exposes getCells().
 */
package com.valnorex.maght.uicomponents;

import lombok.Getter;

@Getter
public final class QRow {

  private final QCell[] cells;

  private QRow(QCell... cells) {
    this.cells = cells;
  }

  public static QRow row(QCell... cells) {
    return new QRow(cells);
  }

}
