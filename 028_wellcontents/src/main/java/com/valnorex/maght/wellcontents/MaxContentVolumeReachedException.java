/*
 * Marks an input rejected because total well volume would exceed capacity.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.uicomponents.control.input.formatters.InvalidFormatException;

class MaxContentVolumeReachedException extends InvalidFormatException
{
}
