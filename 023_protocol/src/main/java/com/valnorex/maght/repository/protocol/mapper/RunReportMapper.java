/*
 * Declares the run report entity-to-DTO mapping as a Spring bean. runReportClob is renamed to
 * content, other fields match by name, and unmatched targets are ignored.
 */
package com.valnorex.maght.repository.protocol.mapper;

import com.valnorex.maght.repository.protocol.dto.RunReport;
import com.valnorex.maght.repository.protocol.entity.RunReportEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface RunReportMapper {

    @Mapping(target = "content", source = "runReportClob")
    RunReport mapToDto(RunReportEntity entity);

}
