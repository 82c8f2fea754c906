/*
 * Declares the asynchronous operations over stored labware definitions. They read each labware
 * kind, barcodes, barcode maps and compatibility pairs, seed the default labware, replace
 * everything from an imported package, and read the stored labware version. Reads come back as
 * RxJava Single values and writes as Completable values, so a caller decides when the work runs by
 * subscribing.
 */
package com.valnorex.maght.repository.labware;

import com.valnorex.maght.labwarefilesmanagement.dto.LabwarePackage;
import com.valnorex.maght.repository.labware.dto.CompatibleLabware;
import com.valnorex.maght.repository.labware.entity.BarcodeEntity;
import com.valnorex.maght.repository.labware.entity.BarcodeMapEntity;
import com.valnorex.maght.repository.labware.entity.HeaterAdapterLabwareEntity;
import com.valnorex.maght.repository.labware.entity.MagnetHeadLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;
import com.valnorex.maght.repository.labware.entity.PrepCoverLabwareEntity;
import com.valnorex.maght.repository.labware.entity.UvBoxLabwareEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface LabwareRepository {

  Completable saveDefaultLabwares();

  Single<List<PlateLabwareEntity>> findAllPlateLabwares();

  Single<List<PrepCoverLabwareEntity>> findAllPrepCoverLabwares();

  Single<List<MagnetHeadLabwareEntity>> findAllMagnetHeadLabwares();

  Single<List<HeaterAdapterLabwareEntity>> findAllHeaterAdapterLabwares();

  Single<List<UvBoxLabwareEntity>> findAllUvBoxLabwares();

  Single<List<BarcodeEntity>> findAllBarcodes();

  Single<List<BarcodeMapEntity>> findAllBarcodeMaps();

  Single<List<CompatibleLabware>> findCompatibleHeaterAdaptersForAllPlates();

  Single<List<CompatibleLabware>> findCompatiblePlatesForAllPrepCovers();

  Single<List<CompatibleLabware>> findCompatibleMagnetHeadForAllPrepCovers();

  Completable importLabwarePackage(LabwarePackage labwarePackage);

  /**
   * Expects exactly one stored version row; the implementation below fails the Single when there
   * are zero rows or several.
   */
  Single<String> findLabwareVersion();

}
