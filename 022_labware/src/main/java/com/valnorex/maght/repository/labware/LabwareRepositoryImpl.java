/*
 * Stores labware definitions parsed from XML files into per-kind tables through Spring Data DAOs,
 * and exposes them as lazy RxJava sources. Two paths fill the tables. saveDefaultLabwares loads
 * the bundled default directory, but only when no mapping row with id 1 exists.
 * importLabwarePackage wipes the current configuration and rebuilds it from a package inside one
 * labware transaction. Both paths send each file to either a labware-file parser or a mapping-file
 * parser, and every stored labware file also yields barcode rows. After a successful load the
 * version table is reset to a single row, which findLabwareVersion relies on.
 */
package com.valnorex.maght.repository.labware;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.core.dto.FileResource;
import com.valnorex.maght.labwarefilesmanagement.core.Labware;
import com.valnorex.maght.labwarefilesmanagement.core.LabwareFile;
import com.valnorex.maght.labwarefilesmanagement.core.LabwareMappingFile;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwarePackage;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLabware;
import com.valnorex.maght.repository.labware.config.DefaultLabwareConfig;
import com.valnorex.maght.repository.labware.dao.BarcodeDao;
import com.valnorex.maght.repository.labware.dao.BarcodeMapDao;
import com.valnorex.maght.repository.labware.dao.HeaterAdapterLabwareDao;
import com.valnorex.maght.repository.labware.dao.LabwareMappingDao;
import com.valnorex.maght.repository.labware.dao.LabwareVersionDao;
import com.valnorex.maght.repository.labware.dao.MagnetHeadLabwareDao;
import com.valnorex.maght.repository.labware.dao.PlateLabwareDao;
import com.valnorex.maght.repository.labware.dao.PlateMapDao;
import com.valnorex.maght.repository.labware.dao.PrepCoverLabwareDao;
import com.valnorex.maght.repository.labware.dao.PrepCoverMapDao;
import com.valnorex.maght.repository.labware.dao.UvBoxLabwareDao;
import com.valnorex.maght.repository.labware.dto.CompatibleLabware;
import com.valnorex.maght.repository.labware.entity.BarcodeEntity;
import com.valnorex.maght.repository.labware.entity.BarcodeMapEntity;
import com.valnorex.maght.repository.labware.entity.BaseLabwareEntity;
import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;
import com.valnorex.maght.repository.labware.entity.LabwareMappingEntity;
import com.valnorex.maght.repository.labware.entity.LabwareVersionEntity;
import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;
import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;
import com.valnorex.maght.repository.labware.mapper.BarcodeMapper;
import com.valnorex.maght.repository.labware.mapper.LabwareFileMapper;
import com.valnorex.maght.repository.labware.mapper.LabwareMappingFileMapper;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Slf4j
@Component
@RequiredArgsConstructor
public class LabwareRepositoryImpl implements LabwareRepository {

  /**
   * The default files are the resources matching this directory plus "*"; the wildcard matches
   * only direct entries, not subdirectories.
   */
  private static final String DEFAULT_LABWARES_DIR_NAME = "/defaultLabwareFiles/";
  private static final String LABWARE_MAPPING_FILE_NAME = "labware_mapping_file.xml";
  /**
   * Key of the mapping row whose presence means a configuration is already stored;
   * saveDefaultLabwares checks it.
   */
  private static final short LABWARE_MAPPING_ID = 1;

  private final PlateLabwareDao plateLabwareDao;
  private final PrepCoverLabwareDao prepCoverLabwareDao;
  private final MagnetHeadLabwareDao magnetHeadLabwareDao;
  private final HeaterAdapterLabwareDao heaterAdapterLabwareDao;
  private final UvBoxLabwareDao uvBoxLabwareDao;
  private final LabwareMappingDao labwareMappingDao;
  private final PlateMapDao plateMapDao;
  private final PrepCoverMapDao prepCoverMapDao;
  private final BarcodeMapDao barcodeMapDao;
  private final BarcodeDao barcodeDao;
  private final LabwareVersionDao labwareVersionDao;
  private final XmlMapper xmlMapper;
  private final LabwareFileMapper labwareFileMapper;
  private final LabwareMappingFileMapper labwareMappingFileMapper;
  private final BarcodeMapper barcodeMapper;
  private final DefaultLabwareConfig defaultLabwareConfig;
  /**
   * Drives the TransactionTemplate in importLabwarePackage; the default load does not use it.
   */
  @Qualifier("labwareTransactionManager")
  private final PlatformTransactionManager labwareTransactionManager;

  @Override
  public Completable saveDefaultLabwares() {
    // The check and the load run only on subscription. An IOException from listing resources, or
    // any runtime error while saving, is logged and becomes false, and the version is then left
    // untouched. Per-file IOExceptions are already logged and skipped by the Resource overloads,
    // so a default file that cannot be parsed does not stop the rest, and the version is still
    // saved.
    return Single.fromCallable(() -> {
          if (labwareMappingDao.existsById(LABWARE_MAPPING_ID)) {
            //default labwares are saved only before first configuration
            return false;
          }
          try {
            saveDefaultLabwareFiles();
            return true;
          } catch (Exception exception) {
            log.error("An unexpected error has occurred while saving default labware files",
                exception);
            return false;
          }
        })
        .flatMapCompletable(
            defaultLabwaresSaved -> Boolean.TRUE.equals(defaultLabwaresSaved) ?
                saveLabwareVersion(defaultLabwareConfig.getDefaultVersion()) :
                Completable.complete());
  }

  /**
   * Public but not part of the interface. Deleting every row before the insert keeps the table at
   * one row, the count findLabwareVersion demands; both steps run only when the returned
   * Completable is subscribed.
   */
  public Completable saveLabwareVersion(String version) {
    return Completable.fromRunnable(() -> {
      //remove any older version
      labwareVersionDao.deleteAll();
      labwareVersionDao.saveAndFlush(
          LabwareVersionEntity.builder()
              .version(version)
              .build()
      );
    });
  }

  @Override
  public Single<List<PlateLabwareEntity>> findAllPlateLabwares() {
    // fromCallable defers the query to subscription time, so each subscriber triggers its own
    // database read; the other finders here follow the same pattern.
    return Single.fromCallable(plateLabwareDao::findAllPlates);
  }

  @Override
  public Single<List<PrepCoverLabwareEntity>> findAllPrepCoverLabwares() {
    return Single.fromCallable(prepCoverLabwareDao::findAll);
  }

  @Override
  public Single<List<MagnetHeadLabwareEntity>> findAllMagnetHeadLabwares() {
    return Single.fromCallable(magnetHeadLabwareDao::findAll);
  }

  @Override
  public Single<List<HeaterAdapterLabwareEntity>> findAllHeaterAdapterLabwares() {
    return Single.fromCallable(heaterAdapterLabwareDao::findAll);
  }

  @Override
  public Single<List<UvBoxLabwareEntity>> findAllUvBoxLabwares() {
    return Single.fromCallable(uvBoxLabwareDao::findAll);
  }

  @Override
  public Single<List<BarcodeEntity>> findAllBarcodes() {
    // fromSupplier is deferred the same way as the fromCallable finders around it.
    return Single.fromSupplier(barcodeDao::findAll);
  }

  @Override
  public Single<List<BarcodeMapEntity>> findAllBarcodeMaps() {
    return Single.fromCallable(barcodeMapDao::findAllBarcodeMaps);
  }

  @Override
  public Single<List<CompatibleLabware>> findCompatibleHeaterAdaptersForAllPlates() {
    return Single.fromCallable(plateMapDao::findCompatibleHeaterAdaptersForAllPlates);
  }

  @Override
  public Single<List<CompatibleLabware>> findCompatiblePlatesForAllPrepCovers() {
    return Single.fromCallable(prepCoverMapDao::findCompatiblePlatesForAllPrepCovers);
  }

  @Override
  public Single<List<CompatibleLabware>> findCompatibleMagnetHeadForAllPrepCovers() {
    return Single.fromCallable(prepCoverMapDao::findCompatibleMagnetHeadsForAllPrepCovers);
  }

  @Override
  public Single<String> findLabwareVersion() {
    return Single.fromCallable(() -> {
      var labwareVersions = labwareVersionDao.findAll();
      // Zero rows and two or more rows both fail the Single with this exception rather than
      // picking one.
      if (labwareVersions.size() != 1) {
        throw new IllegalStateException("Only one labware version is allowed");
      }
      return labwareVersions.get(0).getVersion();
    });
  }

  @Override
  public Completable importLabwarePackage(LabwarePackage labwarePackage) {
    // The version is saved only after every file is imported without error. A file that fails to
    // parse throws, so the old version row stays. The work runs when subscribed, in one
    // transaction of the labware database, so a failure also rolls the deletes back.
    return Completable.fromRunnable(() -> new TransactionTemplate(labwareTransactionManager)
        .executeWithoutResult(status -> {
          // Runs on the calling thread inside the template callback. blockingAwait subscribes the
          // fromRunnable Completable synchronously on that thread, so the version write joins the
          // same transaction.
          importLabwarePackageInternally(labwarePackage);
          saveLabwareVersion(labwarePackage.getVersion()).blockingAwait();
        }));
  }

  private void importLabwarePackageInternally(LabwarePackage labwarePackage) {
    // Clears the tables first, then saves all labware files, then all mapping files, whatever
    // their order in the package. If any file fails to parse, the IllegalStateException from its
    // FileResource overload ends the loop and the surrounding transaction rolls back.
    deleteCurrentLabwareConfiguration();
    labwarePackage.getLabwareFiles().forEach(this::saveLabwareFile);
    labwarePackage.getLabwareMappingFiles().forEach(this::saveLabwareMappingFile);
  }

  private void deleteCurrentLabwareConfiguration() {
    // Empties ten tables but not the version table, which saveLabwareVersion replaces afterwards.
    // The mapping table is emptied too, so a package with no mapping file leaves no row with id 1,
    // and a later saveDefaultLabwares call would load the defaults again.
    plateLabwareDao.deleteAll();
    prepCoverLabwareDao.deleteAll();
    magnetHeadLabwareDao.deleteAll();
    heaterAdapterLabwareDao.deleteAll();
    uvBoxLabwareDao.deleteAll();
    labwareMappingDao.deleteAll();
    plateMapDao.deleteAll();
    prepCoverMapDao.deleteAll();
    barcodeMapDao.deleteAll();
    barcodeDao.deleteAll();
  }

  private void saveDefaultLabwareFiles() throws IOException {
    // Files are handled in the order the resolver returns them. A name ending in the mapping file
    // name goes to the mapping parser; every other matched entry is parsed as a labware file.
    getDefaultLabwareResources().forEach(labwareResource -> {
      if (labwareResource.getFilename().endsWith(LABWARE_MAPPING_FILE_NAME)) {
        saveLabwareMappingFile(labwareResource);
      } else {
        saveLabwareFile(labwareResource);
      }
    });
  }

  private List<Resource> getDefaultLabwareResources() throws IOException {
    var resourcePatternResolver = new PathMatchingResourcePatternResolver();
    var resourcePattern = DEFAULT_LABWARES_DIR_NAME + "*";
    return Arrays.stream(resourcePatternResolver.getResources(resourcePattern)).toList();
  }

  private void saveLabwareFile(Resource labwareResource) {
    // Used for the default files. An IOException, including an XML parse error, is logged and
    // swallowed so the remaining default files are still saved.
    try {
      saveLabwareFile(labwareResource.getFilename(), labwareResource.getContentAsByteArray());
    } catch (IOException exception) {
      log.error("Cannot save labware file", exception);
    }
  }

  private void saveLabwareFile(FileResource fileResource) {
    // Used for imported packages. The IOException is rethrown unchecked so importLabwarePackage
    // aborts and its transaction rolls back.
    try {
      saveLabwareFile(fileResource.getFileName(), fileResource.getContent());
    } catch (IOException exception) {
      log.error("Cannot save labware file", exception);
      throw new IllegalStateException(exception);
    }
  }

  private void saveLabwareFile(String labwareFileName, byte[] labwareFileContent)
      throws IOException {
    log.info("Saving labware file {}", labwareFileName);
    // Malformed XML makes readValue throw an IOException, which each caller overload handles in
    // its own way.
    LabwareFile labwareFile = xmlMapper.readValue(labwareFileContent, LabwareFile.class);
    BaseLabwareEntity baseLabwareEntity = labwareFileMapper.mapToLabwareEntity(labwareFile);
    // Each concrete entity type goes to its own DAO, and saveAndFlush writes it at once.
    if (baseLabwareEntity instanceof PlateLabwareEntity plateLabwareEntity) {
      plateLabwareDao.saveAndFlush(plateLabwareEntity);
    } else if (baseLabwareEntity instanceof PrepCoverLabwareEntity prepCoverLabwareEntity) {
      prepCoverLabwareDao.saveAndFlush(prepCoverLabwareEntity);
    } else if (baseLabwareEntity instanceof MagnetHeadLabwareEntity magnetHeadLabwareEntity) {
      magnetHeadLabwareDao.saveAndFlush(magnetHeadLabwareEntity);
    } else if (baseLabwareEntity instanceof HeaterAdapterLabwareEntity heaterAdapterLabwareEntity) {
      heaterAdapterLabwareDao.saveAndFlush(heaterAdapterLabwareEntity);
    } else if (baseLabwareEntity instanceof UvBoxLabwareEntity uvBoxLabwareEntity) {
      uvBoxLabwareDao.saveAndFlush(uvBoxLabwareEntity);
    } else {
      // An entity of an unrecognised type is not stored, and returning here also skips its
      // barcodes.
      log.warn("Unknown labware type {}", baseLabwareEntity.getClass());
      return;
    }
    // Barcodes are written only after the labware row itself is stored.
    saveBarcodes(labwareFile);
    log.info("Labware file {} successfully saved", labwareFileName);
  }

  private void saveBarcodes(LabwareFile labwareFile) {
    var labware = labwareFile.getLabware();
    var barcodeEntities = mapLabwareToBarcodeEntities(labware);
    // A plate's lid carries its own barcodes. Example: a plate with two barcodes and a lid with
    // one yields three rows, the first two tagged with the plate's type id and the third with the
    // lid's.
    if (labware instanceof PlateLabware plateLabware) {
      var lid = plateLabware.getLid();
      if (Objects.nonNull(lid)) {
        barcodeEntities.addAll(mapLabwareToBarcodeEntities(lid));
      }
    }
    // Also called with an empty list, in which case no barcode rows are stored.
    barcodeDao.saveAllAndFlush(barcodeEntities);
  }

  private List<BarcodeEntity> mapLabwareToBarcodeEntities(Labware labware) {
    // A null barcode list gives a new ArrayList rather than an immutable empty list, because
    // saveBarcodes may addAll lid barcodes into the result; each barcode is tagged with this
    // labware's type id.
    var barcodes = labware.getBarcodes();
    if (Objects.isNull(barcodes)) {
      return new ArrayList<>();
    }
    return barcodes.stream()
        .map(barcode -> barcodeMapper.mapToEntity(labware.getTypeId(), barcode))
        .collect(Collectors.toList());
  }

  private void saveLabwareMappingFile(Resource labwareMappingResource) {
    // Like the labware Resource overload, a failure here is logged and the remaining default files
    // continue.
    try {
      saveLabwareMappingFile(
          labwareMappingResource.getFilename(),
          labwareMappingResource.getContentAsByteArray()
      );
    } catch (IOException exception) {
      log.error("Cannot save labware mapping file", exception);
    }
  }

  private void saveLabwareMappingFile(FileResource fileResource) {
    try {
      // Rethrows so that a bad mapping file aborts the whole package import.
      saveLabwareMappingFile(fileResource.getFileName(), fileResource.getContent());
    } catch (IOException exception) {
      log.error("Cannot save labware mapping file", exception);
      throw new IllegalStateException(exception);
    }
  }

  private void saveLabwareMappingFile(String labwareMappingFileName,
      byte[] labwareMappingFileContent) throws IOException {
    log.info("Saving labware mapping file {}", labwareMappingFileName);
    LabwareMappingFile labwareMappingFile = xmlMapper.readValue(
        labwareMappingFileContent,
        LabwareMappingFile.class
    );
    LabwareMappingEntity labwareMappingEntity = labwareMappingFileMapper.mapToEntity(
        labwareMappingFile);
    // When this row's id equals LABWARE_MAPPING_ID, later saveDefaultLabwares calls see it and
    // skip the default load.
    labwareMappingDao.saveAndFlush(labwareMappingEntity);
    log.info("Labware mapping file {} successfully saved", labwareMappingFileName);
  }
}
