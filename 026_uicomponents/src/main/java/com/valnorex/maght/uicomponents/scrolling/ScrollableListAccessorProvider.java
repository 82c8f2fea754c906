/*
 * Factory adapting a QScrollableList into a ScrollableListAccessor for scrolling code.
 */
package com.valnorex.maght.uicomponents.scrolling;

import com.valnorex.maght.uicomponents.QScrollableList;

@FunctionalInterface
public interface ScrollableListAccessorProvider {
    ScrollableListAccessor provide(QScrollableList scrollableList);
}
