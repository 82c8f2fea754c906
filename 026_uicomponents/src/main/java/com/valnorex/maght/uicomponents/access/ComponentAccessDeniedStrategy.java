/*
 * Says what happens to a component when the access check denies it.
 */
package com.valnorex.maght.uicomponents.access;

public enum ComponentAccessDeniedStrategy {
    DISABLE,
    HIDE;
}
