/*
 * Builds and caches the labware description that the rest of the code reads through the getter.
 * reload combines the five labware type lists and the barcode maps from the repository accessor
 * into one LabwareDescription. It then groups all barcodes by labware type id and attaches each
 * group to the matching types and plate lids. Only after that is the result stored in the field.
 * Until a reload succeeds, the field stays null.
 */
package com.valnorex.maght.labwarefilesmanagement;

import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.BaseLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@RequiredArgsConstructor
@Component
public class LabwareDescriptionProvider {

	private final LabwareRepositoryAccessor labwareFileRepository;

	@Getter
	private LabwareDescription labwareDescription;

	public Completable reload() {
		// The chain runs only when the returned Completable is subscribed. Any error from the
		// repository leaves the previously published description in place.
		return createLabwareDescription()
				.flatMap((labwareDescription) -> getBarcodesGroupedByLabwareType()
						.map((barcodesGroupedByLabwareType) -> {
							// Barcodes are attached before the new description is published.
							setBarcodesForLabwareDescription(labwareDescription, barcodesGroupedByLabwareType);
							return labwareDescription;
						}))
				.doOnSuccess((labwareDescription) -> {
					// The field is replaced only here, after barcodes have been attached, so the
					// getter never returns a half-built new description.
					this.labwareDescription = labwareDescription;
					log.info("Labware description reloading completed");
				})
				.ignoreElement();
	}

	private Single<LabwareDescription> createLabwareDescription() {
		// zip emits once all six sources succeed and passes the lists to LabwareDescription::new
		// in the listed order. An error from any source fails the whole reload.
		return Single.zip(
				labwareFileRepository.findAllPlateLabwares(),
				labwareFileRepository.findAllPrepCoverLabwares(),
				labwareFileRepository.findAllMagnetHeadLabwares(),
				labwareFileRepository.findAllHeaterAdapterLabwares(),
				labwareFileRepository.findAllUvBoxLabwares(),
				labwareFileRepository.findAllBarcodeMaps(),
				LabwareDescription::new
		);
	}

	private Single<Map<String, List<Barcode>>> getBarcodesGroupedByLabwareType() {
		// For example, barcodes with type ids A, A, B become {A: [first, second], B: [third]}.
		// Collectors.groupingBy throws NullPointerException if any barcode returns a null type id.
		return labwareFileRepository.findAllBarcodes()
				.map((barcodes) -> barcodes.stream().collect(Collectors.groupingBy(Barcode::getLabwareTypeId)));
	}

	private void setBarcodesForLabwareDescription(
			LabwareDescription labwareDescription,
			Map<String, List<Barcode>> barcodesGroupedByLabwareType
	) {
		// Lids are not in the five type lists, so they are collected from the plates and filled in
		// with a separate setBarcodes call.
		setBarcodes(labwareDescription.getPlateLabwareTypes(), barcodesGroupedByLabwareType);
		setBarcodes(labwareDescription.getPrepCoverLabwareTypes(), barcodesGroupedByLabwareType);
		setBarcodes(labwareDescription.getMagnetHeadLabwareTypes(), barcodesGroupedByLabwareType);
		setBarcodes(labwareDescription.getHeaterAdapterLabwareTypes(), barcodesGroupedByLabwareType);
		setBarcodes(labwareDescription.getUvBoxLabwareTypes(), barcodesGroupedByLabwareType);

		// barcodes for plate lids
		setBarcodes(labwareDescription.getPlateLabwareTypes()
				.stream()
				.map(PlateLabwareType::getLid)
				.filter(Objects::nonNull)
				.toList(), barcodesGroupedByLabwareType);
	}

	private <T extends BaseLabwareType> void setBarcodes(
			List<T> labwareTypes,
			Map<String, List<Barcode>> barcodesGroupedByLabwareType
	) {
		labwareTypes.forEach((labwareType) -> {
			var labwareTypeId = labwareType.getId();
			// Map.get returns null for a type with no barcodes, so such types get null rather than
			// an empty list. Any barcodes set earlier are overwritten.
			labwareType.setBarcodes(barcodesGroupedByLabwareType.get(labwareTypeId));
		});
	}

}
