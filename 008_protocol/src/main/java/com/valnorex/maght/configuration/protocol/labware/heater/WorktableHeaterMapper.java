/*
 * Declares a MapStruct conversion from a heater adapter labware description to a worktable heater,
 * registered as a Spring bean.
 */
package com.valnorex.maght.configuration.protocol.labware.heater;

import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface WorktableHeaterMapper
{

	WorktableHeater map(HeaterAdapterLabwareType heaterAdapterLabwareType);
}
