/*
 * Spring-managed MapStruct mapping from the protocol-steps ReorderingStatus enum to the
 * protocol-creation-frame enum of the same name.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.protocolcreationframe.ReorderingStatus;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

@Mapper(
        componentModel = "spring",
        injectionStrategy = InjectionStrategy.CONSTRUCTOR,
        unmappedTargetPolicy = ReportingPolicy.WARN
)
public interface ReorderingStatusMapper {
    ReorderingStatus map(com.valnorex.maght.protocolsteps.ReorderingStatus event);
}
