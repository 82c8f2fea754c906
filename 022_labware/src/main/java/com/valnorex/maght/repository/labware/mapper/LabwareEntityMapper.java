/*
 * Turns stored labware entities into labware-type DTOs, with one abstract method per labware kind
 * and the typeId-to-id rename shared through IdMapping. The plate and prep-cover mappings also
 * fill lists of compatibility ids. The caller supplies candidate pairings as a @Context argument,
 * and MapStruct passes it unchanged to a named helper. That helper keeps only the pairings that
 * match the entity's typeId. Spring builds the implementation as a bean, and target properties
 * with no source are left unset instead of being reported.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;
import com.valnorex.maght.repository.labware.dto.CompatibleLabware;
import com.valnorex.maght.repository.labware.dto.CompatibleLabwares;
import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;
import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;
import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;

import java.util.List;

import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.ReportingPolicy;

/**
 * Mapper between labware entities and DTOs.
 */
@Mapper(
	componentModel = "spring",
	unmappedTargetPolicy = ReportingPolicy.IGNORE,
	uses = {LidMapper.class, LabwareVisualizationMapper.class }
)
public abstract class LabwareEntityMapper {

	@IdMapping
	@Mappings({
	    // The entity's volumeMax, volumeMin and heightVolumeCurve names differ from the DTO's, so
	    // they are paired by hand; compatibleHeaterAdapterIds takes typeId as its source so the
	    // qualified helper receives the plate's own id.
	    @Mapping(target = "maxVolume", source = "volumeMax"),
		@Mapping(target = "minVolume", source = "volumeMin"),
		@Mapping(target = "heightVolumeItems", source = "heightVolumeCurve"),
		@Mapping(target = "labwareVisualization", source = "labwareVisualization"),
		@Mapping(target = "compatibleHeaterAdapterIds", source = "typeId",
				 qualifiedByName = "mapCompatibleHeaterAdapterIds")
	})
	public abstract PlateLabwareType mapToPlateLabwareType(
		PlateLabwareEntity plateLabwareEntity,
		@Context List<CompatibleLabware> compatibleHeaterAdapters);

	@IdMapping
	@Mappings({
	    // Both id lists are filtered from the same CompatibleLabwares context, each from its own
	    // list of pairings, using the prep cover's typeId.
	    @Mapping(target = "compatiblePlateIds", source = "typeId",
				 qualifiedByName = "mapCompatiblePlateIds"),
	    @Mapping(target = "compatibleMagnetHeadIds", source = "typeId",
				 qualifiedByName = "mapCompatibleMagnetHeadIds")
	})
	public abstract PrepCoverLabwareType mapToPrepCoverLabwareType(
	    PrepCoverLabwareEntity prepCoverLabwareEntity,
		@Context CompatibleLabwares compatibleLabwares);

	@IdMapping
	public abstract MagnetHeadLabwareType mapToMagnetHeadLabwareType(
	    MagnetHeadLabwareEntity magnetHeadLabwareEntity);

	@IdMapping
	public abstract HeaterAdapterLabwareType mapToHeaterAdapterLabwareType(
		HeaterAdapterLabwareEntity heaterAdapterLabwareEntity);

	@IdMapping
	public abstract UvBoxLabwareType mapToUvBoxLabwareType(
		UvBoxLabwareEntity uvBoxLabwareEntity);

	// These helpers carry @Named, so MapStruct applies them only where a mapping names them
	// through qualifiedByName.
	@Named("mapCompatiblePlateIds")
	protected List<String> mapCompatiblePlateIds(
	    final String prepCoverId,
		@Context final CompatibleLabwares compatibleLabwares
	) {
		return mapCompatibleIds(prepCoverId, compatibleLabwares.compatiblePlates());
	}

	@Named("mapCompatibleMagnetHeadIds")
	protected List<String> mapCompatibleMagnetHeadIds(
	    final String prepCoverId,
		@Context final CompatibleLabwares compatibleLabwares
	) {
		return mapCompatibleIds(prepCoverId, compatibleLabwares.compatibleMagnetHeads());
	}

	@Named("mapCompatibleHeaterAdapterIds")
	protected List<String> mapCompatibleHeaterAdapterIds(
	    final String plateId,
		@Context final List<CompatibleLabware> compatibleHeaterAdapters
	) {
		return mapCompatibleIds(plateId, compatibleHeaterAdapters);
	}

	// Keeps, in input order, the pairings whose hasTheSameParentId accepts parentId and returns
	// their labwareIds as an unmodifiable list. No match gives an empty list, and a null list
	// throws NullPointerException. Example: with pairings A, B, C where only A and C match, the
	// result is [A.labwareId, C.labwareId].
	private List<String> mapCompatibleIds(
	    final String parentId,
		final List<CompatibleLabware> compatibleLabwares
	) {
		return compatibleLabwares
			.stream()
			.filter(compatibleLabware -> compatibleLabware.hasTheSameParentId(parentId))
			.map(CompatibleLabware::labwareId)
			.toList();
	}

}
