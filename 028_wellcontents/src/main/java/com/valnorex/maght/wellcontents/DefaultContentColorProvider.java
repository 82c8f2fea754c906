/*
 * Picks a display color for a new plate content by choosing randomly among palette colors not yet
 * used by existing contents, and falls back to any palette color once the palette is used up.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;

import java.util.List;
import java.util.Random;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
class DefaultContentColorProvider
{

	/**
	 * Palette to choose from; its size is the threshold for when every color counts as taken.
	 */
	private final List<PaletteColor> colorsAvailable;

	private final Random randomNumberGenerator = new Random();

	public Integer next(final List<PlateContent> contents)
	{
		// Colors are compared as hex integer values, so a palette entry counts as taken when any
		// content's color equals its hex value.
		final var colorsAlreadyTaken = contents.stream()
		                                       .map(PlateContent::color)
		                                       .toList();

		// With a 5-color palette, 3 existing contents leave 2 colors to choose from randomly; with
		// 5 or more contents, any of the 5 may repeat.
		return colorsAlreadyTaken.size() < colorsAvailable.size() ? nextFreeColor(colorsAlreadyTaken) : colorFromNewRound(colorsAvailable);
	}

	private Integer nextFreeColor(final List<Integer> colorsTaken)
	{
		final var availableColors = colorsAvailable.stream()
		                                           .filter(choice -> !colorsTaken.contains(choice.getHexColorValue()))
		                                           .toList();
		return colorFromNewRound(availableColors);
	}

	private Integer colorFromNewRound(final List<PaletteColor> colorsList)
	{
		final var allColorsSize = colorsList.size();
		// Picks a uniform random index in 0 to size minus 1 and returns that entry's hex value.
		return colorsList.get(randomNumberGenerator.nextInt(allColorsSize)).getHexColorValue();
	}
}
