/*
 * Writes one string-valued key/value pair into a JSON object through a Log4j JsonWriter; the
 * three-argument overload never adds a separator.
 */
package com.valnorex.maght.logger.resolver.utils;

import lombok.experimental.UtilityClass;

import org.apache.logging.log4j.layout.template.json.util.JsonWriter;

@UtilityClass
public class JsonWriterUtils {

    public static void writeObjectField(JsonWriter jsonWriter, CharSequence key, String value) {
        writeObjectField(jsonWriter, key, value, false);
    }

    public static void writeObjectField(JsonWriter jsonWriter, CharSequence key, String value, boolean includeSeparator) {
        jsonWriter.writeObjectKey(key);
        jsonWriter.writeString(value);
        // Leave this false for the last field in an object, so no separator follows it.
        if (includeSeparator) {
            jsonWriter.writeSeparator();
        }
    }
}
