/*
 * Builds file names for protocols and for XML and PDF run reports. Characters in the invalid set
 * become underscores, and the matching extension is added unless the name already ends with it.
 */
package com.valnorex.maght.configuration.protocol.util;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ProtocolFileNameResolver {

    private static final String PROTOCOL_RUN_REPORT_XML_FILE_EXTENSION = ".xml";
    private static final String PROTOCOL_RUN_REPORT_PDF_FILE_EXTENSION = ".pdf";
    private static final String PROTOCOL_FILE_EXTENSION = ".qspp";
    private static final String FILE_PATTERN = "%s";
    /**
     * Matches ? * : < > / | \ " and the space character.
     */
    private static final String INVALID_CHARS_REGEX = "[?*:<>/|\\\\\" ]";
    private static final String UNDERSCORE = "_";

    public static String resolveProtocolFileName(String protocolFileName) {
        return resolve(protocolFileName, PROTOCOL_FILE_EXTENSION);
    }

    public static String resolveRunReportXmlFileName(String runReportFileName) {
        return resolve(runReportFileName, PROTOCOL_RUN_REPORT_XML_FILE_EXTENSION);
    }

    public static String resolveRunReportPdfFileName(String runReportFileName) {
        return resolve(runReportFileName, PROTOCOL_RUN_REPORT_PDF_FILE_EXTENSION);
    }

    /**
     * For example, "my run:1" with ".xml" becomes "my_run_1.xml". The suffix check is
     * case-sensitive, so "a.XML" becomes "a.XML.xml". A null name throws NullPointerException.
     */
    private static String resolve(String fileName, String fileExtension) {
        String resolvedName = fileName.replaceAll(INVALID_CHARS_REGEX, UNDERSCORE);
        return resolvedName.endsWith(fileExtension)
                ? resolvedName
                : String.format(FILE_PATTERN.concat(fileExtension), resolvedName);
    }
}
