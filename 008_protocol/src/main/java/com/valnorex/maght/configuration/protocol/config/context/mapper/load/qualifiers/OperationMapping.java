package com.valnorex.maght.configuration.protocol.config.context.mapper.load.qualifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.mapstruct.Qualifier;

/**
 * Qualifier that allows mapping methods to be marked as mapping from operations
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@Qualifier
public @interface OperationMapping {
}
