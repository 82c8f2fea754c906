/*
 * Contract that maps one amplitude to a list of frequency values.
 */
package com.valnorex.maght.uicomponents;

import java.util.List;

public interface FrequencyValuesProvider
{
	List<Float> getFrequencyValues( float amplitude );
}
