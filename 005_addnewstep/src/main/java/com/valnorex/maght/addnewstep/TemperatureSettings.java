/*
 * Immutable pairing of a temperature value with a preheat flag. Use toBuilder to copy it with one
 * field changed.
 */
package com.valnorex.maght.addnewstep;

import lombok.Builder;

@Builder(toBuilder = true)
public record TemperatureSettings(
        int temperature,
        boolean isPreheat) {

}
