/*
 * Implements each LabwareEntityMapper method by copying entity getters into the DTO builders, with
 * nested helpers for the height–volume curve and the visualization tree. Each public method
 * returns null for a null entity and sets id from typeId. The plate's lid is handed to the
 * injected LidMapper. Compatibility id lists come from the inherited named helpers, which receive
 * the @Context argument; the nested helpers also receive that argument and pass it down.
 * Collections are copied into new LinkedHashSets, so the DTO does not hold the entity's own set
 * and keeps its iteration order.
 */
package com.valnorex.maght.repository.labware.mapper;

import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;
import com.valnorex.maght.labwarefilesmanagement.visualization.AlternativeVisualizations;
import com.valnorex.maght.labwarefilesmanagement.visualization.LabwareVisualization;
import com.valnorex.maght.labwarefilesmanagement.visualization.Path;
import com.valnorex.maght.repository.labware.dto.CompatibleLabware;
import com.valnorex.maght.repository.labware.dto.CompatibleLabwares;
import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;
import com.valnorex.maght.repository.labware.entity.HeightVolumeEntity;
import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;
import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;
import com.valnorex.maght.repository.labware.entity.visualization.AlternativeVisualizationEntity;
import com.valnorex.maght.repository.labware.entity.visualization.LabwareVisualizationEntity;
import com.valnorex.maght.repository.labware.entity.visualization.PathEntity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LabwareEntityMapperImpl extends LabwareEntityMapper {

    /**
     * Field-injected by Spring; if the class is created with new outside the container this stays
     * null, and mapToPlateLabwareType then fails at the lid step.
     */
    @Autowired
    private LidMapper lidMapper;

    @Override
    public PlateLabwareType mapToPlateLabwareType(PlateLabwareEntity plateLabwareEntity, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( plateLabwareEntity == null ) {
            return null;
        }

        // The DTO is created only by build() at the end, after every property has been set on the
        // builder.
        PlateLabwareType.PlateLabwareTypeBuilder<?, ?> plateLabwareType = PlateLabwareType.builder();

        plateLabwareType.id( plateLabwareEntity.getTypeId() );
        plateLabwareType.maxVolume( plateLabwareEntity.getVolumeMax() );
        plateLabwareType.minVolume( plateLabwareEntity.getVolumeMin() );
        // The curve and the visualization are rebuilt as new DTO objects through the helpers below
        // instead of being passed through as entities.
        plateLabwareType.heightVolumeItems( heightVolumeEntitySetToHeightVolumeItemSet( plateLabwareEntity.getHeightVolumeCurve(), compatibleHeaterAdapters ) );
        plateLabwareType.labwareVisualization( labwareVisualizationEntityToLabwareVisualization( plateLabwareEntity.getLabwareVisualization(), compatibleHeaterAdapters ) );
        // Uses the plate's typeId as the parent id, so only pairings matched against this plate
        // end up in the list; a null context list throws NullPointerException here.
        plateLabwareType.compatibleHeaterAdapterIds( mapCompatibleHeaterAdapterIds( plateLabwareEntity.getTypeId(), compatibleHeaterAdapters ) );
        plateLabwareType.name( plateLabwareEntity.getName() );
        plateLabwareType.height( plateLabwareEntity.getHeight() );
        plateLabwareType.grippingSpread( plateLabwareEntity.getGrippingSpread() );
        plateLabwareType.openingSpread( plateLabwareEntity.getOpeningSpread() );
        plateLabwareType.prepCoverPickupOffset( plateLabwareEntity.getPrepCoverPickupOffset() );
        plateLabwareType.grippingBottomOffset( plateLabwareEntity.getGrippingBottomOffset() );
        plateLabwareType.topSafetyGap( plateLabwareEntity.getTopSafetyGap() );
        plateLabwareType.bottomSafetyGap( plateLabwareEntity.getBottomSafetyGap() );
        plateLabwareType.wellBottomOffset( plateLabwareEntity.getWellBottomOffset() );
        plateLabwareType.wellDepth( plateLabwareEntity.getWellDepth() );
        // Lid conversion is delegated to LidMapper, including how it treats a null lid.
        plateLabwareType.lid( lidMapper.mapToDto( plateLabwareEntity.getLid() ) );

        Set<PlateLoadingPosition> loadingPositions = plateLabwareEntity.getLoadingPositions();
        // A null set leaves the builder field unset instead of storing an empty set. A non-null
        // set is copied, so later changes to the entity's set do not reach the DTO.
        if ( loadingPositions != null ) {
            plateLabwareType.loadingPositions( new LinkedHashSet<PlateLoadingPosition>( loadingPositions ) );
        }
        Set<PlateFunctionType> functionTypes = plateLabwareEntity.getFunctionTypes();
        if ( functionTypes != null ) {
            plateLabwareType.functionTypes( new LinkedHashSet<PlateFunctionType>( functionTypes ) );
        }

        return plateLabwareType.build();
    }

    @Override
    public PrepCoverLabwareType mapToPrepCoverLabwareType(PrepCoverLabwareEntity prepCoverLabwareEntity, CompatibleLabwares compatibleLabwares) {
        if ( prepCoverLabwareEntity == null ) {
            return null;
        }

        PrepCoverLabwareType.PrepCoverLabwareTypeBuilder<?, ?> prepCoverLabwareType = PrepCoverLabwareType.builder();

        prepCoverLabwareType.id( prepCoverLabwareEntity.getTypeId() );
        // Both lists are filtered with the prep cover's typeId, each from a different list in the
        // same CompatibleLabwares; a null context throws NullPointerException here.
        prepCoverLabwareType.compatiblePlateIds( mapCompatiblePlateIds( prepCoverLabwareEntity.getTypeId(), compatibleLabwares ) );
        prepCoverLabwareType.compatibleMagnetHeadIds( mapCompatibleMagnetHeadIds( prepCoverLabwareEntity.getTypeId(), compatibleLabwares ) );
        prepCoverLabwareType.name( prepCoverLabwareEntity.getName() );
        prepCoverLabwareType.height( prepCoverLabwareEntity.getHeight() );
        prepCoverLabwareType.grippingSpread( prepCoverLabwareEntity.getGrippingSpread() );
        prepCoverLabwareType.openingSpread( prepCoverLabwareEntity.getOpeningSpread() );
        prepCoverLabwareType.pickupOffset( prepCoverLabwareEntity.getPickupOffset() );
        prepCoverLabwareType.magnetPenetrationOffset( prepCoverLabwareEntity.getMagnetPenetrationOffset() );

        return prepCoverLabwareType.build();
    }

    @Override
    public MagnetHeadLabwareType mapToMagnetHeadLabwareType(MagnetHeadLabwareEntity magnetHeadLabwareEntity) {
        if ( magnetHeadLabwareEntity == null ) {
            return null;
        }

        // Only id, name, baseHeight and magnetHeadHeight are copied; any other DTO property stays
        // unset.
        MagnetHeadLabwareType.MagnetHeadLabwareTypeBuilder<?, ?> magnetHeadLabwareType = MagnetHeadLabwareType.builder();

        magnetHeadLabwareType.id( magnetHeadLabwareEntity.getTypeId() );
        magnetHeadLabwareType.name( magnetHeadLabwareEntity.getName() );
        magnetHeadLabwareType.baseHeight( magnetHeadLabwareEntity.getBaseHeight() );
        magnetHeadLabwareType.magnetHeadHeight( magnetHeadLabwareEntity.getMagnetHeadHeight() );

        return magnetHeadLabwareType.build();
    }

    @Override
    public HeaterAdapterLabwareType mapToHeaterAdapterLabwareType(HeaterAdapterLabwareEntity heaterAdapterLabwareEntity) {
        if ( heaterAdapterLabwareEntity == null ) {
            return null;
        }

        // Copies id, name, height, both spreads and both bottom offsets; no compatibility list is
        // built for heater adapters here.
        HeaterAdapterLabwareType.HeaterAdapterLabwareTypeBuilder<?, ?> heaterAdapterLabwareType = HeaterAdapterLabwareType.builder();

        heaterAdapterLabwareType.id( heaterAdapterLabwareEntity.getTypeId() );
        heaterAdapterLabwareType.name( heaterAdapterLabwareEntity.getName() );
        heaterAdapterLabwareType.height( heaterAdapterLabwareEntity.getHeight() );
        heaterAdapterLabwareType.grippingSpread( heaterAdapterLabwareEntity.getGrippingSpread() );
        heaterAdapterLabwareType.openingSpread( heaterAdapterLabwareEntity.getOpeningSpread() );
        heaterAdapterLabwareType.wellBottomOffset( heaterAdapterLabwareEntity.getWellBottomOffset() );
        heaterAdapterLabwareType.grippingBottomOffset( heaterAdapterLabwareEntity.getGrippingBottomOffset() );

        return heaterAdapterLabwareType.build();
    }

    @Override
    public UvBoxLabwareType mapToUvBoxLabwareType(UvBoxLabwareEntity uvBoxLabwareEntity) {
        if ( uvBoxLabwareEntity == null ) {
            return null;
        }

        // Copies id, name, height, both spreads and the gripping bottom offset only.
        UvBoxLabwareType.UvBoxLabwareTypeBuilder<?, ?> uvBoxLabwareType = UvBoxLabwareType.builder();

        uvBoxLabwareType.id( uvBoxLabwareEntity.getTypeId() );
        uvBoxLabwareType.name( uvBoxLabwareEntity.getName() );
        uvBoxLabwareType.height( uvBoxLabwareEntity.getHeight() );
        uvBoxLabwareType.grippingSpread( uvBoxLabwareEntity.getGrippingSpread() );
        uvBoxLabwareType.openingSpread( uvBoxLabwareEntity.getOpeningSpread() );
        uvBoxLabwareType.grippingBottomOffset( uvBoxLabwareEntity.getGrippingBottomOffset() );

        return uvBoxLabwareType.build();
    }

    /**
     * Each item is a new object holding the entity's height and volume, with no link back to the
     * plate.
     */
    protected HeightVolumeItem heightVolumeEntityToHeightVolumeItem(HeightVolumeEntity heightVolumeEntity, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( heightVolumeEntity == null ) {
            return null;
        }

        HeightVolumeItem heightVolumeItem = new HeightVolumeItem();

        heightVolumeItem.setHeight( heightVolumeEntity.getHeight() );
        heightVolumeItem.setVolume( heightVolumeEntity.getVolume() );

        return heightVolumeItem;
    }

    protected Set<HeightVolumeItem> heightVolumeEntitySetToHeightVolumeItemSet(Set<HeightVolumeEntity> set, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( set == null ) {
            return null;
        }

        // Sizes the set ahead so that the copied entries fit under the 0.75 load factor without
        // rehashing. With 3 entries, (int)(3 / 0.75) + 1 = 5, which is raised to the minimum of
        // 16; 30 entries give 41. Iteration follows the source set's order. A null entity becomes
        // a null element, and items that are equal under HeightVolumeItem's equals collapse into
        // one.
        Set<HeightVolumeItem> set1 = new LinkedHashSet<HeightVolumeItem>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( HeightVolumeEntity heightVolumeEntity : set ) {
            set1.add( heightVolumeEntityToHeightVolumeItem( heightVolumeEntity, compatibleHeaterAdapters ) );
        }

        return set1;
    }

    /**
     * Copies name, shape, qrCode and labelPlaceholder into a new Path; a null entity gives null.
     */
    protected Path pathEntityToPath(PathEntity pathEntity, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( pathEntity == null ) {
            return null;
        }

        Path.PathBuilder path = Path.builder();

        path.name( pathEntity.getName() );
        path.shape( pathEntity.getShape() );
        path.qrCode( pathEntity.getQrCode() );
        path.labelPlaceholder( pathEntity.getLabelPlaceholder() );

        return path.build();
    }

    protected Set<Path> pathEntitySetToPathSet(Set<PathEntity> set, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( set == null ) {
            return null;
        }

        // Uses the same sizing rule as the height–volume set; each entity becomes a Path in source
        // order.
        Set<Path> set1 = new LinkedHashSet<Path>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( PathEntity pathEntity : set ) {
            set1.add( pathEntityToPath( pathEntity, compatibleHeaterAdapters ) );
        }

        return set1;
    }

    /**
     * Wraps the converted path set; a null visualizations set stays null in the result instead of
     * becoming empty.
     */
    protected AlternativeVisualizations alternativeVisualizationEntityToAlternativeVisualizations(AlternativeVisualizationEntity alternativeVisualizationEntity, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( alternativeVisualizationEntity == null ) {
            return null;
        }

        AlternativeVisualizations.AlternativeVisualizationsBuilder alternativeVisualizations = AlternativeVisualizations.builder();

        alternativeVisualizations.visualizations( pathEntitySetToPathSet( alternativeVisualizationEntity.getVisualizations(), compatibleHeaterAdapters ) );

        return alternativeVisualizations.build();
    }

    /**
     * Converts the default path and the alternative group separately, so either may be null while
     * the other is present.
     */
    protected LabwareVisualization labwareVisualizationEntityToLabwareVisualization(LabwareVisualizationEntity labwareVisualizationEntity, List<CompatibleLabware> compatibleHeaterAdapters) {
        if ( labwareVisualizationEntity == null ) {
            return null;
        }

        LabwareVisualization.LabwareVisualizationBuilder labwareVisualization = LabwareVisualization.builder();

        labwareVisualization.defaultVisualization( pathEntityToPath( labwareVisualizationEntity.getDefaultVisualization(), compatibleHeaterAdapters ) );
        labwareVisualization.alternativeVisualizations( alternativeVisualizationEntityToAlternativeVisualizations( labwareVisualizationEntity.getAlternativeVisualizations(), compatibleHeaterAdapters ) );

        return labwareVisualization.build();
    }
}
