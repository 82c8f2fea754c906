/*
 * Checks typed well volume against a capacity: the parsed text is added to a fixed base volume,
 * and the input is rejected when the sum exceeds the maximum.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.uicomponents.control.input.formatters.FieldFormatter;
import com.valnorex.maght.uicomponents.control.input.formatters.InvalidFormatException;
import com.valnorex.maght.uicomponents.converters.NumberStringConverter;

import javafx.util.StringConverter;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class MaxContentVolumeFieldFormatter implements FieldFormatter
{
	private static final StringConverter<Number> NUMBER_STRING_CONVERTER = (StringConverter) new NumberStringConverter();

	/**
	 * Volume already present before this input, added to whatever is typed.
	 */
	private final int baseVolume;
	private final int maxVolume;

	@Override
	public void apply(final String controlNewText) throws InvalidFormatException
	{
		var volumeInWell = NUMBER_STRING_CONVERTER.fromString(controlNewText).intValue();
		// With base 150 and max 200, typing 50 gives 200 and passes, while 60 gives 210 and
		// throws.
		int totalVolume = baseVolume + volumeInWell;

		if (totalVolume > maxVolume)
		{
			throw new MaxContentVolumeReachedException();
		}
	}
}
