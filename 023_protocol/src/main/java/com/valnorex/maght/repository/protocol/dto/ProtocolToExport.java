/*
 * Holds a protocol's name and its CLOB content, as selected by the export query.
 */
package com.valnorex.maght.repository.protocol.dto;

import java.sql.Clob;

public record ProtocolToExport (String name, Clob content){
}
