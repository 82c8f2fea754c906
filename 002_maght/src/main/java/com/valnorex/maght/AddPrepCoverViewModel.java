/*
 * Drives a screen that adds or edits a prep cover and magnet head pairing (HeadData) in the
 * protocol being created, keeping all screen data in an AddPrepCoverViewState that each method
 * reads with getCurrentViewState and replaces through updateViewState. Once attached, every
 * context the ProtocolCreationContextManager emits refreshes the blocks, the existing head data,
 * the flags for prep cover types absent from the labware catalogue, and the prep cover errors.
 * Selection calls (updatePrepCover, updateMagnetHead, setEditingHeadData) look up labware types in
 * LabwareDescription, work out which magnet heads fit, and recompute errors through the two
 * validation providers. savePrepCover then adds or replaces a HeadData in the context, but only if
 * a base plate could be derived, and sends PrepCoverSaved.
 */
package com.valnorex.maght;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError;
import com.valnorex.maght.errorvalidation.error.PrepCoverValidationError;
import com.valnorex.maght.errorvalidation.magnethead.MagnetHeadErrorValidationData;
import com.valnorex.maght.errorvalidation.magnethead.MagnetHeadValidationErrorsProvider;
import com.valnorex.maght.errorvalidation.prepcover.PrepCoverErrorValidationData;
import com.valnorex.maght.errorvalidation.prepcover.PrepCoverValidationErrorsProvider;
import com.valnorex.maght.events.PrepCoverSaved;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

/**
 * Prototype scope gives every injection point a fresh instance, so two screens never share one
 * view state.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class AddPrepCoverViewModel extends BaseViewModel<AddPrepCoverViewState> {

    /**
     * Source of the protocol under construction: observed in onAttached and written to by
     * savePrepCover.
     */
    private final ProtocolCreationContextManager protocolCreationContextManager;
    /**
     * Turns a PrepCoverErrorValidationData snapshot into the set of prep cover errors stored in
     * the view state.
     */
    private final PrepCoverValidationErrorsProvider prepCoverValidationErrorsProvider;
    /**
     * Turns a MagnetHeadErrorValidationData snapshot into the set of magnet head errors stored in
     * the view state.
     */
    private final MagnetHeadValidationErrorsProvider magnetHeadValidationErrorsProvider;
    /**
     * Labware catalogue used for every lookup of prep cover, magnet head and plate types by id.
     */
    private final LabwareDescription labwareDescription;

    public AddPrepCoverViewModel(final AppSchedulers schedulers, final ProtocolCreationContextManager protocolCreationContextManager,
            final PrepCoverValidationErrorsProvider prepCoverValidationErrorsProvider,
            final MagnetHeadValidationErrorsProvider magnetHeadValidationErrorsProvider, final LabwareDescription labwareDescription) {
        super(schedulers);
        this.protocolCreationContextManager = protocolCreationContextManager;
        this.prepCoverValidationErrorsProvider = prepCoverValidationErrorsProvider;
        this.magnetHeadValidationErrorsProvider = magnetHeadValidationErrorsProvider;
        this.labwareDescription = labwareDescription;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Each emission reads the selected prep cover and edited head data from the current view
        // state, so errors are revalidated against the user's present choices with the new blocks.
        subscribeObservable(protocolCreationContextManager.observeProtocolCreationContext(), context -> {
            AddPrepCoverViewState viewState = getCurrentViewState();

            List<ProtocolCreationBlock> blocks = context.blocks();
            List<PrepCoverLabwareType> selectablePrepCovers = labwareDescription.getPrepCoverLabwareTypes();
            PrepCoverLabwareType selectedPrepCoverType = viewState.selectedPrepCoverType();
            List<HeadData> existingHeadData = extractExistingHeadData(context);
            HeadData headData = viewState.editedHeadData();

            updateViewState(viewState.toBuilder()
                    .blocks(context.blocks())
                    .existingHeadData(existingHeadData)
                    .existingPCTypeToIsLabwareMissingMap(existingPCTypeToIsLabwareMissingMap(existingHeadData, selectablePrepCovers))
                    .selectablePrepCoverTypes(selectablePrepCovers)
                    .pcValidationErrors(getPCErrors(headData, headData, blocks, existingHeadData, selectedPrepCoverType, true))
                    .build());
        });
    }

    /**
     * Maps each existing prep cover type id to whether the catalogue lacks it. For types A, A, B
     * with catalogue ids [A], the result is {A=false, B=true}. Duplicate keys keep the later
     * value, which is always equal because it depends only on the id. Map.entry rejects a null
     * key, so each existing head data needs a prep cover type.
     */
    private Map<String, Boolean> existingPCTypeToIsLabwareMissingMap(final List<HeadData> existingHeadData, final List<PrepCoverLabwareType> selectableTypes) {
        return existingHeadData
                .stream()
                .map(headData ->  {
                    String type = headData.prepCoverType();
                    return Map.entry(type, isPCTypeMissing(type, selectableTypes));
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (x, y) -> y, HashMap::new));
    }

    /**
     * True when no catalogue id equals the given type; an empty catalogue makes every type count
     * as missing.
     */
    private boolean isPCTypeMissing(final String type, final List<PrepCoverLabwareType> selectableTypes) {
        return selectableTypes
                .stream()
                .map(PrepCoverLabwareType::getId)
                .noneMatch(id -> Objects.equals(id, type));
    }

    /**
     * Starts every collection empty so the view can render before the first context arrives;
     * selected types and head data are not set here.
     */
    @Override
    protected AddPrepCoverViewState createDefaultViewState() {
        return AddPrepCoverViewState.builder()
                .blocks(Collections.emptyList())
                .selectablePrepCoverTypes(Collections.emptyList())
                .selectableMagnetHeadTypes(Collections.emptyList())
                .existingHeadData(Collections.emptyList())
                .existingPCTypeToIsLabwareMissingMap(Collections.emptyMap())
                .pcValidationErrors(Collections.emptySet())
                .mhValidationErrors(Collections.emptySet())
                .build();
    }

    /**
     * When editing, a fresh HeadData is built from the current selections and replaces the edited
     * one. When adding, a reused head data, if still set, is passed as that same instance rather
     * than rebuilt. updateMagnetHead and a custom prep cover selection clear the reused value when
     * the selections no longer match it.
     */
    public void savePrepCover() {
        AddPrepCoverViewState viewState = getCurrentViewState();
        if (viewState.isEditing()) {
            HeadData updatedHeadData = createHeadDataFromViewState();
            HeadData target = viewState.editedHeadData();
            savePrepCover(updatedHeadData,
                    () -> protocolCreationContextManager.editHeadData(updatedHeadData, target));
        } else {
            HeadData reusedHeadData = viewState.reusedHeadData();
            HeadData headData = isNull(reusedHeadData) ? createHeadDataFromViewState() : reusedHeadData;
            savePrepCover(headData, () -> protocolCreationContextManager.addHeadData(headData));
        }
    }

    /**
     * The base plate check comes before the runnable, so a failure leaves the context untouched
     * and sends no PrepCoverSaved event. The base plate is null when no plate in the catalogue is
     * a prep cover base listed as compatible.
     */
    private void savePrepCover(final HeadData headData, final Runnable saveHeadDataRunnable) {
        ProtocolCreationPlate basePlate = headData.basePlate();
        if (isNull(basePlate)) {
            throw new IllegalArgumentException("Cannot save prep cover when base plate is null");
        }
        saveHeadDataRunnable.run();
        sendViewEvent(new PrepCoverSaved());
    }

    /**
     * The edited head data and blocks are captured before dispatch, so either branch validates
     * against the same snapshot.
     */
    public void updatePrepCover(final SelectedPrepCover selectedPrepCover) {
        AddPrepCoverViewState currentViewState = getCurrentViewState();
        List<ProtocolCreationBlock> blocks = currentViewState.blocks();
        HeadData editedHeadData = currentViewState.editedHeadData();

        selectedPrepCover.actionWhenPredefined(headData -> updatePrepCoverWhenPredefined(headData, editedHeadData, blocks))
                .whenCustom(prepCoverType -> updatePrepCoverWhenCustom(prepCoverType, editedHeadData, blocks))
                .run();
    }

    /**
     * Selecting existing head data marks it as reused. The types shown come from its ids and may
     * be id-only placeholders when the catalogue lacks them. Validation runs with isOriginalBlocks
     * false.
     */
    private void updatePrepCoverWhenPredefined(final HeadData headData, final HeadData editedHeadData, final List<ProtocolCreationBlock> blocks) {
        List<MagnetHeadLabwareType> compatibleMagnetHeads = getMagnetHeadTypesCompatibleWithPrepCover(headData.prepCoverType());
        PrepCoverLabwareType prepCoverType = getPrepCoverTypeToSelect(headData.prepCoverType());
        MagnetHeadLabwareType magnetHeadType = getMagnetHeadToSelect(headData.magnetHeadType());

        updateViewState(getCurrentViewState().toBuilder()
                .selectedPrepCoverType(prepCoverType)
                .selectableMagnetHeadTypes(compatibleMagnetHeads)
                .selectedMagnetHeadType(magnetHeadType)
                .reusedHeadData(headData)
                .pcValidationErrors(getPCErrors(headData, editedHeadData, blocks, prepCoverType, false))
                .mhValidationErrors(getMHErrors(magnetHeadType, compatibleMagnetHeads, prepCoverType))
                .build());
    }

    /**
     * A custom type has no magnet head yet, so a temporary HeadData with a null magnet head is
     * built only for validation. Both the magnet head selection and the reuse are cleared.
     */
    private void updatePrepCoverWhenCustom(final PrepCoverLabwareType prepCoverType, final HeadData editedHeadData,
                                           final List<ProtocolCreationBlock> blocks) {
        List<MagnetHeadLabwareType> compatibleMagnetHeads = getMagnetHeadTypesCompatibleWithPrepCover(prepCoverType.getId());
        HeadData headData = createHeadData(prepCoverType.getId(), null);

        updateViewState(getCurrentViewState().toBuilder()
                .selectedPrepCoverType(prepCoverType)
                .selectableMagnetHeadTypes(compatibleMagnetHeads)
                .selectedMagnetHeadType(null)
                .reusedHeadData(null)
                .pcValidationErrors(getPCErrors(headData, editedHeadData, blocks, prepCoverType, false))
                .mhValidationErrors(getMHErrors(null, compatibleMagnetHeads, prepCoverType))
                .build());
    }

    /**
     * Reuse survives only while the chosen magnet head matches the reused one. If the reused head
     * data has MH1 and MH2 is picked, reusedHeadData becomes null and saving builds a new
     * HeadData. Errors are checked against the selectable list already in the state, not
     * recomputed.
     */
    public void updateMagnetHead(final String selectedMagnetHeadId) {
        AddPrepCoverViewState currentViewState = getCurrentViewState();

        MagnetHeadLabwareType magnetHeadType = getMagnetHeadToSelect(selectedMagnetHeadId);
        List<MagnetHeadLabwareType> selectableMagnetHeadTypes = currentViewState.selectableMagnetHeadTypes();

        HeadData reusedHeadData = currentViewState.reusedHeadData();

        updateViewState(currentViewState.toBuilder()
                .selectedMagnetHeadType(magnetHeadType)
                .reusedHeadData(nonNull(reusedHeadData) && Objects.equals(reusedHeadData.magnetHeadType(), selectedMagnetHeadId)
                        ? reusedHeadData : null)
                .mhValidationErrors(getMHErrors(magnetHeadType, selectableMagnetHeadTypes, currentViewState.selectedPrepCoverType()))
                .build());
    }

    /**
     * Stores the head data being edited and preloads its prep cover, compatible magnet heads and
     * magnet head. It is passed as both the validated and the edited head data, with
     * isOriginalBlocks true. reusedHeadData is left as it is.
     */
    public void setEditingHeadData(final HeadData headData) {
        AddPrepCoverViewState viewState = getCurrentViewState();

        List<MagnetHeadLabwareType> compatibleMagnetHeads = getMagnetHeadTypesCompatibleWithPrepCover(headData.prepCoverType());
        PrepCoverLabwareType prepCoverType = getPrepCoverTypeToSelect(headData.prepCoverType());
        MagnetHeadLabwareType magnetHeadType = getMagnetHeadToSelect(headData.magnetHeadType());

        List<ProtocolCreationBlock> blocks = viewState.blocks();

        updateViewState(viewState.toBuilder()
                .editedHeadData(headData)
                .selectedPrepCoverType(prepCoverType)
                .selectableMagnetHeadTypes(compatibleMagnetHeads)
                .selectedMagnetHeadType(magnetHeadType)
                .pcValidationErrors(getPCErrors(headData, headData, blocks, prepCoverType, true))
                .mhValidationErrors(getMHErrors(magnetHeadType, compatibleMagnetHeads, prepCoverType))
                .build());
    }

    /**
     * Convenience overload that takes the existing head data from the current view state; callers
     * that have not yet stored a new list must use the six-argument version.
     */
    private Set<PrepCoverValidationError> getPCErrors(final HeadData headData, final HeadData editedHeadData,
                                                      final List<ProtocolCreationBlock> blocks, final PrepCoverLabwareType selectedPrepCover,
                                                      final boolean isOriginalBlocks) {
        return getPCErrors(headData, editedHeadData, blocks, getCurrentViewState().existingHeadData(), selectedPrepCover, isOriginalBlocks);
    }

    /**
     * noReusedItems is true when editing or when the protocol has no head data yet. With three
     * existing head data and no edit in progress it is false.
     */
    private Set<PrepCoverValidationError> getPCErrors(final HeadData headData, final HeadData editedHeadData,
                                                      final List<ProtocolCreationBlock> blocks, final List<HeadData> existingHeadData,
                                                      final PrepCoverLabwareType selectedPrepCover, final boolean isOriginalBlocks) {
        return prepCoverValidationErrorsProvider.getValidationErrors(PrepCoverErrorValidationData.builder()
                .selectedPrepCover(selectedPrepCover)
                .blocks(blocks)
                .editedHeadData(editedHeadData)
                .headData(headData)
                .noReusedItems(nonNull(editedHeadData) || CollectionUtils.isEmpty(existingHeadData))
                .isOriginalBlocks(isOriginalBlocks)
                .build());
    }

    /**
     * Bundles the chosen magnet head, which may be null or an id-only placeholder, with the
     * compatible list and prep cover for the magnet head validator.
     */
    private Set<MagnetHeadValidationError> getMHErrors(final MagnetHeadLabwareType magnetHeadType,
            final List<MagnetHeadLabwareType> compatibleMagnetHeads, final PrepCoverLabwareType selectedPrepCover) {
        return magnetHeadValidationErrorsProvider.getValidationErrors(MagnetHeadErrorValidationData.builder()
                .selectedMH(magnetHeadType)
                .compatibleMHs(compatibleMagnetHeads)
                .selectedPC(selectedPrepCover)
                .build());
    }

    /**
     * Built from the selected type ids in the view state.
     */
    private HeadData createHeadDataFromViewState() {
        AddPrepCoverViewState viewState = getCurrentViewState();
        return createHeadData(viewState.selectedPrepCoverTypeId(), viewState.selectedMagnetHeadTypeId());
    }

    /**
     * The base plate is derived from the prep cover type and can be null; savePrepCover rejects
     * that case.
     */
    private HeadData createHeadData(String prepCoverTypeId, String selectedMagnetHeadTypeId) {
        return HeadData.builder()
                .prepCoverType(prepCoverTypeId)
                .magnetHeadType(selectedMagnetHeadTypeId)
                .basePlate(getBasePlateCompatibleWithPrepCover(prepCoverTypeId))
                .build();
    }

    /**
     * Copies id, name and loading positions from the plate type, taking its first function type;
     * returns null when no compatible plate exists.
     */
    private ProtocolCreationPlate getBasePlateCompatibleWithPrepCover(String prepCoverTypeId) {
        PlateLabwareType plateLabwareType = getPlateLabwareTypeCompatibleWithPrepCover(prepCoverTypeId);
        if (isNull(plateLabwareType)) {
            return null;
        }
        return ProtocolCreationPlate.builder()
                .plateTypeId(plateLabwareType.getId())
                .plateFunctionType(getFunctionType(plateLabwareType))
                .plateName(plateLabwareType.getName())
                .loadingPositions(plateLabwareType.getLoadingPositions())
                .build();
    }

    /**
     * Picks the first catalogue plate, in catalogue order, that is flagged as a prep cover base
     * and whose id appears in the prep cover's compatible plate ids.
     */
    private PlateLabwareType getPlateLabwareTypeCompatibleWithPrepCover(final String prepCoverTypeId) {
        PrepCoverLabwareType prepCoverLabware = labwareDescription.getPrepCoverLabwareTypeById(prepCoverTypeId);
        List<String> compatiblePlateIds = prepCoverLabware.getCompatiblePlateIds();
        return labwareDescription.getPlateLabwareTypes()
                .stream()
                .filter(type -> type.isPrepCoverBase() && compatiblePlateIds.contains(type.getId()))
                .findFirst()
                .orElse(null);
    }

    /**
     * Only the first function type is used; a plate with none throws IllegalStateException, which
     * aborts building the head data.
     */
    private PlateFunctionType getFunctionType(PlateLabwareType plateLabwareType) {
        return plateLabwareType.getFunctionTypes()
                .stream()
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No function types available for plate " + plateLabwareType.getId()));
    }

    /**
     * Collects each block's head data in block order and passes the list through
     * ListUtils.extractUniqueByReference. The result feeds both the missing-labware map and the
     * noReusedItems flag.
     */
    private List<HeadData> extractExistingHeadData(final ProtocolCreationContext context) {
        return ListUtils.extractUniqueByReference(context.blocks()
                .stream()
                .map(ProtocolCreationBlock::headData)
                .toList());
    }

    /**
     * Returns an id-only placeholder instead of null when the id is not in the catalogue, so
     * callers always get a type carrying the id.
     */
    private PrepCoverLabwareType getPrepCoverTypeToSelect(final String prepCoverType) {
        return labwareDescription.getPrepCoverLabwareTypes()
                .stream()
                .filter(prepCoverLabwareType -> prepCoverLabwareType.hasTheSameId(prepCoverType))
                .findFirst()
                .orElse(createNotFoundPrepCoverType(prepCoverType));
    }

    private PrepCoverLabwareType createNotFoundPrepCoverType(final String prepCoverType) {
        return PrepCoverLabwareType.builder()
                .id(prepCoverType)
                .build();
    }

    /**
     * Same fallback as for prep covers: an unknown id yields a placeholder holding only that id.
     */
    private MagnetHeadLabwareType getMagnetHeadToSelect(final String magnetHeadTypeId) {
        return labwareDescription.getMagnetHeadLabwareTypes()
                .stream()
                .filter(magnetHeadType -> magnetHeadType.hasTheSameId(magnetHeadTypeId))
                .findFirst()
                .orElse(createNotFoundMagnetHeadType(magnetHeadTypeId));
    }

    private MagnetHeadLabwareType createNotFoundMagnetHeadType(final String magnetHeadType) {
        return MagnetHeadLabwareType.builder()
                .id(magnetHeadType)
                .build();
    }

    /**
     * Uses the compatible ids of the first catalogue prep cover with this id, or none if the id is
     * unknown. The result keeps magnet head catalogue order and drops ids the catalogue lacks. For
     * compatible ids [MH2, MHX] and catalogue [MH1, MH2], the result is [MH2].
     */
    private List<MagnetHeadLabwareType> getMagnetHeadTypesCompatibleWithPrepCover(final String prepCoverType) {
        List<String> compatibleMagnetHeadIds = labwareDescription.getPrepCoverLabwareTypes()
                .stream()
                .filter(prepCoverLabwareType -> prepCoverLabwareType.hasTheSameId(prepCoverType))
                .map(PrepCoverLabwareType::getCompatibleMagnetHeadIds)
                .findFirst()
                .orElse(Collections.emptyList());

        return labwareDescription.getMagnetHeadLabwareTypes()
                .stream()
                .filter(magnetHeadLabwareType -> compatibleMagnetHeadIds.contains(magnetHeadLabwareType.getId()))
                .toList();
    }
}
