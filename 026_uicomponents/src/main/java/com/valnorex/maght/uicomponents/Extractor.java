/*
 * Single-method callback that takes a value of type T and returns nothing.
 */
package com.valnorex.maght.uicomponents;

public interface Extractor<T>
{
	void extract( T value );
}
