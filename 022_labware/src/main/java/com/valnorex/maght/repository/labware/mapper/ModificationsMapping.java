/*
 * On a MapStruct mapping method, this annotation fills the target's modifications from the
 * source's footer.modifications property.
 */
package com.valnorex.maght.repository.labware.mapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.mapstruct.Mapping;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@Mapping(target = "modifications", source = "footer.modifications")
@interface ModificationsMapping
{
}
