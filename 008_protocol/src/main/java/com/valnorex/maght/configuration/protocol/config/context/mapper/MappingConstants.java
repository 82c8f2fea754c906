package com.valnorex.maght.configuration.protocol.config.context.mapper;

import lombok.experimental.UtilityClass;

@UtilityClass
public class MappingConstants {
    /**
     * Shared maximum plate volume; changing it affects every user.
     */
    public static final int MAX_PLATE_VOLUME = 1000;
}
