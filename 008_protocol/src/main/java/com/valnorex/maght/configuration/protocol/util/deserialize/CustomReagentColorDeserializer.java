package com.valnorex.maght.configuration.protocol.util.deserialize;

import com.fasterxml.jackson.databind.util.StdConverter;

/**
 * Class implementation for converting {@link String} value of the <code>Reagent/@Color</code> XML attribute to
 * {@link Integer} asset.
 */
public class CustomReagentColorDeserializer extends StdConverter<String, Integer> {

    /**
     * Converts {@link String} value of the <code>Reagent/@Color</code> XML attribute to
     * {@link Integer} asset.
     * <p>
     * The value may be written, among others, as:
     * - hexadecimal string (like "0xFF0034")
     * - decimal integer string (like "123456")
     * Method normalizes these forms (by means of
     * {@link Integer#decode(String)}),
     * so client code could deal with actual integer values, and not with their string representations.
     *
     * @param value a string representation of the integer asset
     * @return the integer asset
     */
    @Override
    public Integer convert(final String value) {
        // Integer.decode also accepts "#" and a sign, and reads a leading "0" as octal, so "010"
        // yields 8. "0xFFFFFFFF" exceeds Integer.MAX_VALUE and throws NumberFormatException.
        return Integer.decode(value);
    }
}
