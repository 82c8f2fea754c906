/*
 * Builds a labware mapping entity from a labware mapping file. mapToEntity converts the footer
 * modifications and the three map lists through injected mappers, copies the header and version,
 * and sets the id to 1. It then calls the inherited mapRelationships so that each child sets its
 * back-reference. Every collection converter returns an empty collection for a null source, so the
 * entity never receives a null collection and the relationship step can iterate without null
 * checks.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeMap;
import com.valnorex.maght.labwarefilesmanagement.common.Footer;
import com.valnorex.maght.labwarefilesmanagement.common.Modification;
import com.valnorex.maght.labwarefilesmanagement.core.LabwareMappingFile;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateMap;
import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverMap;
import com.valnorex.maght.repository.labware.entity.BarcodeMapEntity;
import com.valnorex.maght.repository.labware.entity.LabwareMappingEntity;
import com.valnorex.maght.repository.labware.entity.PlateMapEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverMapEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LabwareMappingFileMapperImpl extends LabwareMappingFileMapper {

    /**
     * mapToEntity uses all five injected mappers, one for each nested value type.
     */
    @Autowired
    private HeaderMapper headerMapper;

    @Autowired
    private ModificationMapper modificationMapper;

    @Autowired
    private PlateMapMapper plateMapMapper;

    @Autowired
    private PrepCoverMapMapper prepCoverMapMapper;

    @Autowired
    private BarcodeMapMapper barcodeMapMapper;

    @Override
    public LabwareMappingEntity mapToEntity(LabwareMappingFile labwareMappingFile) {
        if (labwareMappingFile == null) {
            return null;
        }

        LabwareMappingEntity labwareMappingEntity = new LabwareMappingEntity();

        // A file without a footer yields null here, which becomes an empty modification set on the
        // entity.
        Set<Modification> modifications = labwareMappingFileFooterModifications(labwareMappingFile);
        labwareMappingEntity.setModifications(modificationSetToModificationSet(modifications));
        labwareMappingEntity.setPlateMapEntities(plateMapListToPlateMapEntityList(labwareMappingFile.getPlateMaps()));
        labwareMappingEntity.setPrepCoverMapEntities(prepCoverMapListToPrepCoverMapEntityList(labwareMappingFile.getPrepCoverMaps()));
        labwareMappingEntity.setBarcodeMapEntities(barcodeMapListToBarcodeMapEntityList(labwareMappingFile.getBarcodeMaps()));
        labwareMappingEntity.setHeader(headerMapper.mapToEntity(labwareMappingFile.getHeader()));
        labwareMappingEntity.setLabwareVersion(labwareMappingFile.getLabwareVersion());
        // This matches the constant id declared on the abstract mapper; every entity mapped here
        // gets id 1.
        labwareMappingEntity.setId((short) 1);
        // This runs after the three lists are assigned, because it walks them to point each child
        // at this entity; calling it earlier would iterate lists not yet set.
        mapRelationships(labwareMappingEntity);

        return labwareMappingEntity;
    }

    private Set<Modification> labwareMappingFileFooterModifications(LabwareMappingFile labwareMappingFile) {
        Footer footer = labwareMappingFile.getFooter();

        if (footer == null) {
            return null;
        }

        return footer.getModifications();
    }

    protected Set<com.valnorex.maght.repository.labware.entity.embeddable.Modification> modificationSetToModificationSet(Set<Modification> modifications) {
        // Null becomes an empty set rather than null.
        if (modifications == null) {
            return new LinkedHashSet<>();
        }

        // The capacity is size / 0.75 + 1 with a floor of 16, so the set does not rehash while
        // filling; for example, 24 modifications give 33.
        Set<com.valnorex.maght.repository.labware.entity.embeddable.Modification> entityModifications = new LinkedHashSet<>(
                Math.max((int) (modifications.size() / .75f) + 1, 16));
        for (Modification modification : modifications) {
            // Equal mapped modifications collapse into one entry, in the source set's iteration
            // order.
            entityModifications.add(modificationMapper.mapToEntity(modification));
        }

        return entityModifications;
    }

    protected List<PlateMapEntity> plateMapListToPlateMapEntityList(List<PlateMap> plateMaps) {
        if (plateMaps == null) {
            return new ArrayList<>();
        }

        // The list capacity equals the source size, and order and duplicates carry over
        // one-to-one, unlike in the set converters.
        List<PlateMapEntity> plateMapEntities = new ArrayList<>(plateMaps.size());
        for (PlateMap plateMap : plateMaps) {
            plateMapEntities.add(plateMapMapper.mapToEntity(plateMap));
        }

        return plateMapEntities;
    }

    protected List<PrepCoverMapEntity> prepCoverMapListToPrepCoverMapEntityList(List<PrepCoverMap> prepCoverMaps) {
        if (prepCoverMaps == null) {
            return new ArrayList<>();
        }

        List<PrepCoverMapEntity> prepCoverMapEntities = new ArrayList<>(prepCoverMaps.size());
        for (PrepCoverMap prepCoverMap : prepCoverMaps) {
            prepCoverMapEntities.add(prepCoverMapMapper.mapToEntity(prepCoverMap));
        }

        return prepCoverMapEntities;
    }

    protected List<BarcodeMapEntity> barcodeMapListToBarcodeMapEntityList(List<BarcodeMap> barcodeMaps) {
        // Like the other list converters, this turns null into an empty ArrayList, so
        // mapRelationships never receives a null list.
        if (barcodeMaps == null) {
            return new ArrayList<>();
        }

        List<BarcodeMapEntity> barcodeMapEntities = new ArrayList<>(barcodeMaps.size());
        for (BarcodeMap barcodeMap : barcodeMaps) {
            barcodeMapEntities.add(barcodeMapMapper.mapToEntity(barcodeMap));
        }

        return barcodeMapEntities;
    }
}
