/*
 * Reads the whole Clob into memory and returns its text encoded as UTF-8 bytes.
 */
package com.valnorex.maght.repository.protocol.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ClobReader {

    public byte[] readClobAsBytes(final Clob clob) throws SQLException, IOException {
        try (final var characterStream = clob.getCharacterStream()) {
            final var stringBuilder = new StringBuilder();
            final var buffer = new char[1024];
            int charactersRead;

            // Reads in 1024-character chunks until read returns -1 at end of stream; appending
            // only charactersRead characters keeps leftover buffer contents from a shorter last
            // read out of the result.
            while ((charactersRead = characterStream.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, charactersRead);
            }
            return stringBuilder.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

}
