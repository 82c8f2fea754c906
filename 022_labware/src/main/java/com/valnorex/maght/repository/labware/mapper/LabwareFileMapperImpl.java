/*
 * Converts labware domain objects into persistence entities. mapToLabwareEntity picks the
 * converter for the object's runtime type. The plate converter also fills the height-volume curve,
 * visualization and lid through injected mappers, then calls the inherited mapRelationship hook;
 * the other types get only scalar copies. mapBaseData then adds file-level data (footer
 * modifications, version, header) onto an entity that has already been built. All set conversions
 * fill LinkedHashSets, so the source iteration order is kept.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.common.Footer;
import com.valnorex.maght.labwarefilesmanagement.common.Modification;
import com.valnorex.maght.labwarefilesmanagement.core.Labware;
import com.valnorex.maght.labwarefilesmanagement.core.LabwareFile;
import com.valnorex.maght.labwarefilesmanagement.heateradapter.HeaterAdapterLabware;
import com.valnorex.maght.labwarefilesmanagement.magnethead.MagnetHeadLabware;
import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLabware;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;
import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverLabware;
import com.valnorex.maght.labwarefilesmanagement.uvbox.UvBoxLabware;
import com.valnorex.maght.repository.labware.entity.BaseLabwareEntity;
import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;
import com.valnorex.maght.repository.labware.entity.HeightVolumeEntity;
import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;
import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LabwareFileMapperImpl extends LabwareFileMapper {

    /**
     * The plate and base-data paths hand nested values to these injected mappers; the other type
     * converters use none of them.
     */
    @Autowired
    private HeaderMapper headerMapper;
    @Autowired
    private ModificationMapper modificationMapper;
    @Autowired
    private HeightVolumeMapper heightVolumeMapper;
    @Autowired
    private LidMapper lidMapper;
    @Autowired
    private LabwareVisualizationMapper labwareVisualizationMapper;

    @Override
    protected BaseLabwareEntity mapToLabwareEntity(Labware labware) {
        // A null labware maps to null rather than failing, as each per-type converter does.
        if (labware == null) {
            return null;
        }

        // The checks run in this order and the first instanceof match wins, so an object that is
        // an instance of several checked types is converted by the earliest branch only.
        if (labware instanceof PlateLabware) {
            return mapToPlateLabwareEntity((PlateLabware) labware);
        }
        if (labware instanceof PrepCoverLabware) {
            return mapToPrepCoverLabwareEntity((PrepCoverLabware) labware);
        }
        if (labware instanceof MagnetHeadLabware) {
            return mapToMagnetHeadLabwareEntity((MagnetHeadLabware) labware);
        }
        if (labware instanceof HeaterAdapterLabware) {
            return mapToHeaterAdapterLabwareEntity((HeaterAdapterLabware) labware);
        }
        if (labware instanceof UvBoxLabware) {
            return mapToUvBoxLabwareEntity((UvBoxLabware) labware);
        }

        // Any labware type not matched above ends here, and the message carries the runtime class
        // so the unsupported type can be identified.
        throw new IllegalArgumentException(
                "Not all subclasses are supported for this mapping. Missing for " + labware.getClass());
    }

    @Override
    protected PlateLabwareEntity mapToPlateLabwareEntity(PlateLabware plateLabware) {
        if (plateLabware == null) {
            return null;
        }

        PlateLabwareEntity plateLabwareEntity = new PlateLabwareEntity();

        // The curve converter returns an empty set for a null source, so the entity always
        // receives a non-null curve collection.
        plateLabwareEntity.setHeightVolumeCurve(heightVolumeItemSetToHeightVolumeEntitySet(plateLabware.getHeightVolumeItems()));
        // The visualization mapper returns null for null input, so a plate without a visualization
        // leaves this field null.
        plateLabwareEntity.setLabwareVisualization(labwareVisualizationMapper.mapToEntity(plateLabware.getVisualization()));
        plateLabwareEntity.setTypeId(plateLabware.getTypeId());
        plateLabwareEntity.setName(plateLabware.getName());
        plateLabwareEntity.setHeight(plateLabware.getHeight());
        plateLabwareEntity.setGrippingSpread(plateLabware.getGrippingSpread());
        plateLabwareEntity.setOpeningSpread(plateLabware.getOpeningSpread());
        plateLabwareEntity.setTopSafetyGap(plateLabware.getTopSafetyGap());
        plateLabwareEntity.setBottomSafetyGap(plateLabware.getBottomSafetyGap());
        plateLabwareEntity.setWellBottomOffset(plateLabware.getWellBottomOffset());
        plateLabwareEntity.setGrippingBottomOffset(plateLabware.getGrippingBottomOffset());
        plateLabwareEntity.setPrepCoverPickupOffset(plateLabware.getPrepCoverPickupOffset());
        plateLabwareEntity.setVolumeMax(plateLabware.getVolumeMax());
        plateLabwareEntity.setVolumeMin(plateLabware.getVolumeMin());
        plateLabwareEntity.setWellDepth(plateLabware.getWellDepth());
        plateLabwareEntity.setWells(plateLabware.getWells());
        // LidMapperImpl returns null for a null lid, so a plate without a lid leaves the entity
        // lid null.
        plateLabwareEntity.setLid(lidMapper.mapToEntity(plateLabware.getLid()));

        Set<PlateLoadingPosition> loadingPositions = plateLabware.getLoadingPositions();
        // The set is copied into a new LinkedHashSet, so the entity does not share the domain
        // object's set. When the source is null the setter is skipped and the entity keeps the
        // value it was constructed with.
        if (loadingPositions != null) {
            plateLabwareEntity.setLoadingPositions(new LinkedHashSet<>(loadingPositions));
        }

        Set<PlateFunctionType> functionTypes = plateLabware.getFunctionTypes();
        if (functionTypes != null) {
            plateLabwareEntity.setFunctionTypes(new LinkedHashSet<>(functionTypes));
        }

        // Called last, after every property is set, so the hook sees the fully populated entity.
        mapRelationship(plateLabwareEntity);

        return plateLabwareEntity;
    }

    @Override
    protected PrepCoverLabwareEntity mapToPrepCoverLabwareEntity(PrepCoverLabware prepCoverLabware) {
        if (prepCoverLabware == null) {
            return null;
        }

        // Only these scalar properties are copied; no nested mapper is used, and mapRelationship
        // is not called for this type.
        PrepCoverLabwareEntity prepCoverLabwareEntity = new PrepCoverLabwareEntity();

        prepCoverLabwareEntity.setTypeId(prepCoverLabware.getTypeId());
        prepCoverLabwareEntity.setName(prepCoverLabware.getName());
        prepCoverLabwareEntity.setHeight(prepCoverLabware.getHeight());
        prepCoverLabwareEntity.setGrippingSpread(prepCoverLabware.getGrippingSpread());
        prepCoverLabwareEntity.setOpeningSpread(prepCoverLabware.getOpeningSpread());
        prepCoverLabwareEntity.setPickupOffset(prepCoverLabware.getPickupOffset());
        prepCoverLabwareEntity.setMagnetPenetrationOffset(prepCoverLabware.getMagnetPenetrationOffset());

        return prepCoverLabwareEntity;
    }

    @Override
    protected MagnetHeadLabwareEntity mapToMagnetHeadLabwareEntity(MagnetHeadLabware magnetHeadLabware) {
        if (magnetHeadLabware == null) {
            return null;
        }

        MagnetHeadLabwareEntity magnetHeadLabwareEntity = new MagnetHeadLabwareEntity();

        magnetHeadLabwareEntity.setTypeId(magnetHeadLabware.getTypeId());
        magnetHeadLabwareEntity.setName(magnetHeadLabware.getName());
        // Copies baseHeight and magnetHeadHeight in place of the height, spread and offset fields
        // the other types copy.
        magnetHeadLabwareEntity.setBaseHeight(magnetHeadLabware.getBaseHeight());
        magnetHeadLabwareEntity.setMagnetHeadHeight(magnetHeadLabware.getMagnetHeadHeight());

        return magnetHeadLabwareEntity;
    }

    @Override
    protected HeaterAdapterLabwareEntity mapToHeaterAdapterLabwareEntity(HeaterAdapterLabware heaterAdapterLabware) {
        if (heaterAdapterLabware == null) {
            return null;
        }

        HeaterAdapterLabwareEntity heaterAdapterLabwareEntity = new HeaterAdapterLabwareEntity();

        heaterAdapterLabwareEntity.setTypeId(heaterAdapterLabware.getTypeId());
        heaterAdapterLabwareEntity.setName(heaterAdapterLabware.getName());
        heaterAdapterLabwareEntity.setHeight(heaterAdapterLabware.getHeight());
        heaterAdapterLabwareEntity.setGrippingSpread(heaterAdapterLabware.getGrippingSpread());
        heaterAdapterLabwareEntity.setOpeningSpread(heaterAdapterLabware.getOpeningSpread());
        heaterAdapterLabwareEntity.setWellBottomOffset(heaterAdapterLabware.getWellBottomOffset());
        heaterAdapterLabwareEntity.setGrippingBottomOffset(heaterAdapterLabware.getGrippingBottomOffset());

        return heaterAdapterLabwareEntity;
    }

    @Override
    protected UvBoxLabwareEntity mapToUvBoxLabwareEntity(UvBoxLabware uvBoxLabware) {
        if (uvBoxLabware == null) {
            return null;
        }

        UvBoxLabwareEntity uvBoxLabwareEntity = new UvBoxLabwareEntity();

        uvBoxLabwareEntity.setTypeId(uvBoxLabware.getTypeId());
        uvBoxLabwareEntity.setName(uvBoxLabware.getName());
        uvBoxLabwareEntity.setHeight(uvBoxLabware.getHeight());
        uvBoxLabwareEntity.setGrippingSpread(uvBoxLabware.getGrippingSpread());
        uvBoxLabwareEntity.setOpeningSpread(uvBoxLabware.getOpeningSpread());
        uvBoxLabwareEntity.setGrippingBottomOffset(uvBoxLabware.getGrippingBottomOffset());

        return uvBoxLabwareEntity;
    }

    @Override
    protected void mapBaseData(BaseLabwareEntity baseLabwareEntity, LabwareFile labwareFile) {
        // A null file leaves the entity untouched. The entity itself is not null-checked, so it
        // must be non-null whenever the file is.
        if (labwareFile == null) {
            return;
        }

        // A missing footer yields null here, and the set converter turns that into an empty set.
        Set<Modification> modifications = labwareFileFooterModifications(labwareFile);

        // If the entity already holds a modification set, that set is cleared and refilled in
        // place, so anything holding a reference to it sees the new contents. Traced for a file
        // with no footer: null leads to an empty set, which clears existing modifications.
        if (baseLabwareEntity.getModifications() != null) {
            Set<com.valnorex.maght.repository.labware.entity.embeddable.Modification> entityModifications = modificationSetToModificationSet(modifications);
            if (entityModifications != null) {
                baseLabwareEntity.getModifications().clear();
                baseLabwareEntity.getModifications().addAll(entityModifications);
            } else {
                baseLabwareEntity.setModifications(null);
            }
        } else {
            Set<com.valnorex.maght.repository.labware.entity.embeddable.Modification> entityModifications = modificationSetToModificationSet(modifications);
            if (entityModifications != null) {
                baseLabwareEntity.setModifications(entityModifications);
            }
        }
        // The header is passed to headerMapper as is, including when it is null.
        baseLabwareEntity.setLabwareVersion(labwareFile.getLabwareVersion());
        baseLabwareEntity.setHeader(headerMapper.mapToEntity(labwareFile.getHeader()));
    }

    protected Set<HeightVolumeEntity> heightVolumeItemSetToHeightVolumeEntitySet(Set<HeightVolumeItem> heightVolumeItems) {
        // A null source gives an empty set instead of null.
        if (heightVolumeItems == null) {
            return new LinkedHashSet<>();
        }

        // The capacity is sized so the set does not rehash at the default load factor of 0.75. For
        // example, 30 items give 30 / 0.75 + 1 = 41, while 6 items give 9, which is raised to the
        // floor of 16.
        Set<HeightVolumeEntity> heightVolumeEntities = new LinkedHashSet<HeightVolumeEntity>(
                Math.max((int) (heightVolumeItems.size() / .75f) + 1, 16));
        for (HeightVolumeItem heightVolumeItem : heightVolumeItems) {
            // Mapped entities that are equal by equals collapse into one entry, so the result can
            // be smaller than the source; insertion follows the source's iteration order.
            heightVolumeEntities.add(heightVolumeMapper.mapToEntity(heightVolumeItem));
        }

        return heightVolumeEntities;
    }

    private Set<Modification> labwareFileFooterModifications(LabwareFile labwareFile) {
        Footer footer = labwareFile.getFooter();

        if (footer == null) {
            return null;
        }

        return footer.getModifications();
    }

    protected Set<com.valnorex.maght.repository.labware.entity.embeddable.Modification> modificationSetToModificationSet(Set<Modification> modifications) {
        // Null becomes an empty set, which is what lets mapBaseData clear old modifications when a
        // file has no footer.
        if (modifications == null) {
            return new LinkedHashSet<>();
        }

        Set<com.valnorex.maght.repository.labware.entity.embeddable.Modification> entityModifications = new LinkedHashSet<>(
                Math.max((int) (modifications.size() / .75f) + 1, 16));
        for (Modification modification : modifications) {
            entityModifications.add(modificationMapper.mapToEntity(modification));
        }

        return entityModifications;
    }
}
