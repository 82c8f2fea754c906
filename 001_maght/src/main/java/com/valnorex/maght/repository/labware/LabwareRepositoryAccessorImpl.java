/*
 * Converts labware repository query results into the file-management DTO types. Each find method
 * loads a list of entities as a Single and maps every element through one of three mappers. For
 * plates and prep covers, the compatibility data is fetched first, once per subscription. That
 * single result is then passed into the mapping of every entity in the list. Imports and version
 * lookups go straight to LabwareRepository, and their results are returned unchanged.
 */
package com.valnorex.maght.repository.labware;

import com.valnorex.maght.labwarefilesmanagement.LabwareRepositoryAccessor;
import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.BarcodeMap;
import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwarePackage;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;
import com.valnorex.maght.repository.labware.dto.CompatibleLabwares;
import com.valnorex.maght.repository.labware.mapper.BarcodeMapMapper;
import com.valnorex.maght.repository.labware.mapper.BarcodeMapper;
import com.valnorex.maght.repository.labware.mapper.LabwareEntityMapper;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class LabwareRepositoryAccessorImpl implements LabwareRepositoryAccessor {

    private final LabwareRepository labwareRepository;
    private final LabwareEntityMapper labwareEntityMapper;
    private final BarcodeMapper barcodeMapper;
    private final BarcodeMapMapper barcodeMapMapper;

    @Override
    public Single<List<PlateLabwareType>> findAllPlateLabwares() {
        // The plate query subscribes only after the heater-adapter compatibility query succeeds,
        // so a failure there ends the Single without loading plates. Every plate mapping reuses
        // the same compatibility result.
        return labwareRepository.findCompatibleHeaterAdaptersForAllPlates()
            .flatMap(compatibleHeaterAdapters -> labwareRepository.findAllPlateLabwares()
                .map(plateLabwareEntities -> plateLabwareEntities.stream()
                    .map(plateLabwareEntity -> labwareEntityMapper.mapToPlateLabwareType(plateLabwareEntity, compatibleHeaterAdapters))
                    .toList()));
    }

    @Override
    public Single<List<PrepCoverLabwareType>> findAllPrepCoverLabwares() {
        // zip subscribes to both compatibility queries and passes their results to the
        // CompatibleLabwares constructor in argument order, plates first and magnet heads second.
        // If either query fails, the prep-cover list is never queried.
        return Single.zip(labwareRepository.findCompatiblePlatesForAllPrepCovers(),
                labwareRepository.findCompatibleMagnetHeadForAllPrepCovers(),
                CompatibleLabwares::new)
            .flatMap(compatibleLabwares -> labwareRepository.findAllPrepCoverLabwares()
                .map(prepCoverLabwareEntities -> prepCoverLabwareEntities.stream()
                    .map(prepCoverLabwareEntity -> labwareEntityMapper.mapToPrepCoverLabwareType(prepCoverLabwareEntity, compatibleLabwares))
                    .toList()));
    }

    @Override
    public Single<List<MagnetHeadLabwareType>> findAllMagnetHeadLabwares() {
        // These types need no compatibility data, so entities map one to one. An empty entity list
        // yields an empty list, and Stream.toList returns an unmodifiable list.
        return labwareRepository.findAllMagnetHeadLabwares()
            .map(magnetHeadLabwareEntities -> magnetHeadLabwareEntities.stream()
                .map(labwareEntityMapper::mapToMagnetHeadLabwareType)
                .toList());
    }

    @Override
    public Single<List<HeaterAdapterLabwareType>> findAllHeaterAdapterLabwares() {
        return labwareRepository.findAllHeaterAdapterLabwares()
            .map(heaterAdapterLabwareEntities -> heaterAdapterLabwareEntities.stream()
                .map(labwareEntityMapper::mapToHeaterAdapterLabwareType)
                .toList());
    }

    @Override
    public Single<List<UvBoxLabwareType>> findAllUvBoxLabwares() {
        return labwareRepository.findAllUvBoxLabwares()
            .map(uvBoxLabwareEntities -> uvBoxLabwareEntities.stream()
                .map(labwareEntityMapper::mapToUvBoxLabwareType)
                .toList());
    }

    @Override
    public Single<List<Barcode>> findAllBarcodes() {
        // Barcodes and barcode maps follow the same one-to-one pattern, each with its own
        // dedicated mapper instead of LabwareEntityMapper.
        return labwareRepository.findAllBarcodes()
            .map(barcodeEntities -> barcodeEntities.stream()
                .map(barcodeMapper::mapToDto)
                .toList());
    }

    @Override
    public Single<List<BarcodeMap>> findAllBarcodeMaps() {
        return labwareRepository.findAllBarcodeMaps()
            .map(barcodeMapEntities -> barcodeMapEntities.stream()
                .map(barcodeMapMapper::mapToDto)
                .toList());
    }

    @Override
    public Completable importLabwarePackage(final LabwarePackage labwarePackage) {
        // The package DTO goes to the repository as is, with no mapping step, and completion or
        // error is passed straight through.
        return labwareRepository.importLabwarePackage(labwarePackage);
    }

    @Override
    public Single<String> findLabwareVersion() {
        return labwareRepository.findLabwareVersion();
    }
}
