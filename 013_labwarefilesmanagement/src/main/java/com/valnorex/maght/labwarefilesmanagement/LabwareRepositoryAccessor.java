/*
 * Declares the reactive data source for labware. Every lookup returns a Single list, import
 * returns a Completable, and the version is a Single string.
 */
package com.valnorex.maght.labwarefilesmanagement;

import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.BarcodeMap;
import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwarePackage;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface LabwareRepositoryAccessor {

	Single<List<PlateLabwareType>> findAllPlateLabwares();

	Single<List<PrepCoverLabwareType>> findAllPrepCoverLabwares();

	Single<List<MagnetHeadLabwareType>> findAllMagnetHeadLabwares();

	Single<List<HeaterAdapterLabwareType>> findAllHeaterAdapterLabwares();

	Single<List<UvBoxLabwareType>> findAllUvBoxLabwares();

	/**
	 * LabwareDescriptionProvider groups these results by labware type id and attaches them to the
	 * type lists returned by the other finders.
	 */
	Single<List<Barcode>> findAllBarcodes();

	Single<List<BarcodeMap>> findAllBarcodeMaps();

	/**
	 * LabwareService calls this and then reloads the description only after the import completes.
	 */
	Completable importLabwarePackage(LabwarePackage labwarePackage);

	Single<String> findLabwareVersion();

}
