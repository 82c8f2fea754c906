package com.valnorex.maght.configuration.protocol.util;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ProcedureFields {

    /**
     * Values are case-sensitive strings; anything matching on them depends on this exact spelling.
     */
    public static final String TYPE_FIELD = "Type";
    public static final String EXECUTION_TIME_FIELD = "ExpectedExecutionTime";

}
