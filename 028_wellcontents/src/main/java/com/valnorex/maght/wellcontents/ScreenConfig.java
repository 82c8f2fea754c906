/*
 * Holds the input order number that marks the content volume field.
 */
package com.valnorex.maght.wellcontents;

import lombok.experimental.UtilityClass;

@UtilityClass
class ScreenConfig
{
	public static final int CONTENT_VOLUME_INPUT_ORDER = 2;
}
