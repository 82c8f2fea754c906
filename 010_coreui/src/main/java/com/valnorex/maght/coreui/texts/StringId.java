/*
 * Exposes an identifier string through getId.
 */
package com.valnorex.maght.coreui.texts;

public interface StringId {
	String getId();
}
