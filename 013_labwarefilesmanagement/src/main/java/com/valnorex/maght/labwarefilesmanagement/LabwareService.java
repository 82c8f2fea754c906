/*
 * Imports a labware package and then rebuilds the cached labware description, so later readers see
 * the imported data. It also passes through the stored labware version.
 */
package com.valnorex.maght.labwarefilesmanagement;

import com.valnorex.maght.labwarefilesmanagement.dto.LabwarePackage;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class LabwareService {

	private final LabwareRepositoryAccessor labwareRepository;
	private final LabwareDescriptionProvider labwareDescriptionProvider;

	public Completable importLabwarePackage(LabwarePackage labwarePackage) {
		// andThen subscribes to reload only after the import completes. If the import errors, the
		// reload is skipped.
		return labwareRepository.importLabwarePackage(labwarePackage)
				.andThen(labwareDescriptionProvider.reload());
	}

	public Single<String> getLabwareVersion() { return labwareRepository.findLabwareVersion() ;}

}
