/*
 * Works out total and overflow state of a well's volume from the view state by merging dispense,
 * previous dispense and initial contents and delegating the arithmetic.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.ContentVolumeDataProvider;
import com.valnorex.maght.core.utils.StreamUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class VolumeDataProvider
{

	private final ContentVolumeDataProvider contentVolumeDataProvider;

	public boolean isOverflown(final WellContentsViewState viewState)
	{
		// An undefined plate type never counts as overflown, whatever the volumes.
		return !viewState.isUndefinedPlateType() && contentVolumeDataProvider.isContentVolumeOverLimit(viewState.maxVolume(), allContents(viewState), PlateContent::volume, 0);
	}

	public int totalVolume(final WellContentsViewState viewState)
	{
		return contentVolumeDataProvider.contentsVolume(allContents(viewState), PlateContent::volume);
	}

	private List<PlateContent> allContents(final WellContentsViewState viewState)
	{
		// All three content lists are merged so both checks count every content in the well.
		return StreamUtils.concat(viewState.dispenseContents(), viewState.previousDispenseContents(), viewState.initialContents())
		                  .toList();
	}
}
