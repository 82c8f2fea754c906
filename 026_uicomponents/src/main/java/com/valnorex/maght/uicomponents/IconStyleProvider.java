/*
 * Supplies a style string, which NodeUtils.iconBox passes on to QIcon.icon.
 */
package com.valnorex.maght.uicomponents;

public interface IconStyleProvider
{
	String getStyle();
}
