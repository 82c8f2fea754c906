/*
 * Holds package-private integer bounds for a temperature value, from 10 to 95.
 */
package com.valnorex.maght.addnewstep.view;

import lombok.experimental.UtilityClass;

@UtilityClass
final class AddNewStepConstants {

	public static final int MIN_TEMPERATURE = 10;
	public static final int MAX_TEMPERATURE = 95;
}
