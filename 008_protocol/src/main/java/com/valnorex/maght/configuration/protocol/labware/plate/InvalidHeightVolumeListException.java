/*
 * Unchecked exception for a null volume–height point set, with its message built by String.format.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

public class InvalidHeightVolumeListException extends RuntimeException
{

	public InvalidHeightVolumeListException(final String message, final Object... arguments)
	{
		super(String.format(message, arguments));
	}
}
