/*
 * Backs the screen for adding a plate to, or editing a plate in, a protocol under construction. On
 * attach it subscribes to the protocol creation context, and each emission goes through three
 * steps. It applies any pending edit request, works out which plate types fit the enclosing
 * block's prep cover, and refreshes the list of existing plates. User actions patch the immutable
 * view state through its builder and recompute validation errors through the errors provider.
 * savePlate pushes the result into the context manager and emits PlateSaved. setEnclosingBlock,
 * setTargetElement and setEditingPlate are meant to be called before the context emits, because
 * each emission reads the state they set.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.addnewplate.errorvalidation.ErrorValidationData;
import com.valnorex.maght.addnewplate.errorvalidation.ValidationError;
import com.valnorex.maght.addnewplate.errorvalidation.ValidationErrorsProvider;
import com.valnorex.maght.addnewplate.events.PlateCoolingConfirmationRequired;
import com.valnorex.maght.addnewplate.events.PlateNameUpdated;
import com.valnorex.maght.addnewplate.events.PlateSaved;
import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup its own Spring instance, so the pending edit request and view
 * state belong to one screen only.
 */
@Slf4j
@Component
@Scope("prototype")
public class AddNewPlateViewModel extends BaseViewModel<AddNewPlateViewState> {

    private final ProtocolCreationContextManager contextManager;
    private final DefaultPlateNameProvider defaultPlateNameProvider;
    private final LabwareDescription labwareDescription;
    private final ContentDataProvider contentDataProvider;
    private final ValidationErrorsProvider errorsProvider;

    /**
     * Pending edit request stored by setEditingPlate and consumed by handleEditingPlate on the
     * next context emission, which then clears it. While null, emissions leave the editing fields
     * alone.
     */
    private EditPlateInfo editPlateInfo;

    public AddNewPlateViewModel(final AppSchedulers appSchedulers,
                                final ProtocolCreationContextManager contextManager,
                                final DefaultPlateNameProvider defaultPlateNameProvider,
                                final LabwareDescription labwareDescription,
                                final ContentDataProvider contentDataProvider,
                                final ValidationErrorsProvider errorsProvider) {
        super(appSchedulers);
        this.contextManager = contextManager;
        this.defaultPlateNameProvider = defaultPlateNameProvider;
        this.labwareDescription = labwareDescription;
        this.contentDataProvider = contentDataProvider;
        this.errorsProvider = errorsProvider;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Subscribing here rather than in the constructor means context emissions only reach the
        // view state once the view model is attached.
        subscribeToProtocolCreationContext();
    }

    private void subscribeToProtocolCreationContext() {
        subscribeObservable(contextManager.observeProtocolCreationContext(),
                            (ProtocolCreationContext context) -> {
                                // The order matters: handleEditingPlate may set enclosingBlock,
                                // editingPlate and targetElement, which
                                // populateSelectablePlateTypes and toPlateTypeFunctionItems then
                                // read from the current state. The builder below is also taken
                                // from the state after both updates, so their changes are kept.
                                final List<ProtocolCreationBlock> blocks = context.blocks();
                                handleEditingPlate(context);
                                populateSelectablePlateTypes(blocks);
                                updateViewState(getCurrentViewState().toBuilder()
                                                                     .blocks(blocks)
                                                                     .existingPlates(toPlateTypeFunctionItems(context.plates(false)))
                                                                     .cooledPlate(context.plateToCool())
                                                                     .build());
                            });
    }

    /**
     * Copies the requested plate's type function, name and contents into the state. The enclosing
     * block is resolved from the context when an element is given; otherwise an empty block is
     * used, so there is no last plate to exclude from selection.
     */
    private void handleEditingPlate(final ProtocolCreationContext context) {
        if (Objects.nonNull(editPlateInfo)) {
            final var editingPlate = editPlateInfo.plate();
            final var element = editPlateInfo.element();

            updateViewState(getCurrentViewState().toBuilder()
                                                  .editingPlate(editingPlate)
                                                  .plateTypeFunctionItem(new PlateTypeFunctionItem(editingPlate.plateFunctionType()))
                                                  .plateName(editingPlate.plateName())
                                                  .contents(editingPlate.contents())
                                                  .shouldBeCooled(editingPlate == context.plateToCool())
                                                  .enclosingBlock(Objects.nonNull(element) ? context.blockByElement(element) : createEmptyBlock())
                                                  .targetElement(element)
                                                  .dispenseContents(contentDataProvider.provideCurrentlyDispensedContents(context.blocks(), element))
                                                  .build());

            // Cleared so later emissions, such as those after addPlate or editPlate, do not
            // overwrite what the user has changed with the original plate data.
            editPlateInfo = null;
        }
    }

    /**
     * When no prep cover type can be found, the state is left untouched, and the selectable types
     * stay as they were (empty at start).
     */
    private void populateSelectablePlateTypes(final List<ProtocolCreationBlock> blocks) {
        getCurrentPrepCoverType()
                .ifPresent(prepCoverType -> {
                    final var viewState = getCurrentViewState();
                    final var plateLabwareTypes = getExistingPlateTypes();
                    final var selectablePlateLabwareTypes = getPlateTypesCompatibleWithPrepCover(plateLabwareTypes,
                                                                                                 prepCoverType);
                    // Only an edited plate preselects a type; when adding, the selection is null
                    // until the user picks one or updatePlateDataForNewPlate picks a default.
                    final var selectedPlateLabwareType = getPlateTypeToSelect();
                    // Validation here uses the context's own blocks (isOriginalBlocks true), with
                    // no editing plate, no enclosing block and no mock plate.
                    updateViewState(viewState.toBuilder()
                                             .selectablePlateTypes(selectablePlateLabwareTypes)
                                             .selectedPlateType(selectedPlateLabwareType)
                                             .validationErrors(getErrors(selectedPlateLabwareType,
                                                                         selectablePlateLabwareTypes,
                                                                         blocks,
                                                                         null,
                                                                         null,
                                                                         true,
                                                                         true))
                                             .build());
                });
    }

    /**
     * Builds one item per distinct plate instance, in context order, and marks each item as
     * selectable or not. Example: plates [A, B, A] where both A entries are the same object give
     * items for A and B only. If B is the last plate of the enclosing block and no target element
     * is set, B's item is not selectable.
     */
    private List<PlateTypeFunctionItem> toPlateTypeFunctionItems(final List<ProtocolCreationPlate> plates) {
        final var alreadyProcessedPlates = new HashSet<ProtocolCreationPlate>();
        final var lastPlate = getLastPlateFromCurrentBlock();
        // The stream is sequential, so each plate passes the filter and then the map before the
        // next one is checked. Adding to the set inside map is therefore what filters out later
        // repeats.
        return plates.stream()
                     .filter(plate -> isNewPlateInstance(alreadyProcessedPlates, plate))
                     .map(plate -> {
                         alreadyProcessedPlates.add(plate);
                         return new PlateTypeFunctionItem(plate.plateFunctionType(),
                                                          plate,
                                                          isPlateSelectable(plate, lastPlate));
                     })
                     .toList();
    }

    private boolean isPlateSelectable(final ProtocolCreationPlate plate, final ProtocolCreationPlate lastPlate) {
        // Only the last plate of the enclosing block is blocked, and only while there is no target
        // element. With a target element set, every plate is selectable.
        return plate != lastPlate || getCurrentViewState().targetElement() != null;
    }

    private ProtocolCreationPlate getLastPlateFromCurrentBlock() {
        // reduce keeps the last element. A missing block, an empty block, or a last element without
        // a plate, gives null.
        final var enclosingBlock = getCurrentViewState().enclosingBlock();
        if (Objects.isNull(enclosingBlock)) {
            return null;
        }
        return enclosingBlock
                                     .elements()
                                     .stream()
                                     .reduce((first, second) -> second)
                                     .map(ProtocolCreationElement::plate)
                                     .orElse(null);
    }

    // Compares by identity, so distinct but equal plate instances are each kept
    private boolean isNewPlateInstance(final Set<ProtocolCreationPlate> processedPlates, final ProtocolCreationPlate plate) {
        // The set's own contains would use equals and hashCode, so a linear identity scan is used
        // instead.
        return processedPlates.stream().noneMatch(item -> item == plate);
    }

    @Override
    protected AddNewPlateViewState createDefaultViewState() {
        // Lists start empty rather than null, so streams over existingPlates or
        // selectablePlateTypes work before the first context emission.
        return AddNewPlateViewState.builder()
                                   .selectablePlateTypes(Collections.emptyList())
                                   .existingPlates(Collections.emptyList())
                                   .contents(Collections.emptyList())
                                   .dispenseContents(Collections.emptyList())
                                   .blocks(Collections.emptyList())
                                   .validationErrors(Collections.emptySet())
                                   .build();
    }

    /**
     * Expects plateTypeFunctionItem to be set, either by updatePlateData or by an edit request. An
     * existing plate is passed on as the same instance. A new plate is built from the current
     * state, which also needs selectedPlateType for its loading positions.
     */
    public void savePlate() {
        final AddNewPlateViewState viewState = getCurrentViewState();

        final var plateTypeFunctionItem = viewState.plateTypeFunctionItem();
        final var selectedPlateType = viewState.selectedPlateType();
        final var plate = plateTypeFunctionItem.hasExistingPlate()
                ? plateTypeFunctionItem.existingPlate()
                : ProtocolCreationPlate.builder()
                                       .plateFunctionType(plateTypeFunctionItem.plateFunctionType())
                                       .plateTypeId(viewState.selectedPlateTypeId())
                                       .plateName(viewState.plateName())
                                       .contents(viewState.contents())
                                       .loadingPositions(selectedPlateType.getLoadingPositions())
                                       .build();
        // Editing replaces the plate recorded in editingPlate. Adding places the plate into the
        // enclosing block relative to the target element.
        if (getCurrentViewState().isEditingPlate()) {
            contextManager.editPlate(plate,
                                     viewState.editingPlate(),
                                     viewState.targetElement());
        }
        else {
            contextManager.addPlate(plate,
                                    viewState.enclosingBlock(),
                                    viewState.targetElement());
        }
        // Cooling is set after the add or edit, using the same instance, so later identity checks
        // against plateToCool match this plate.
        if (viewState.shouldBeCooled()) {
            contextManager.setPlateForCooling(plate);
        }
        sendViewEvent(new PlateSaved());
    }

    /**
     * Dispatches on whether the chosen item refers to a plate that already exists in the protocol.
     */
    public void updatePlateData(final PlateTypeFunctionItem plateTypeFunctionItem) {
        if (plateTypeFunctionItem.hasExistingPlate()) {
            updatePlateDataForExistingPlate(plateTypeFunctionItem);
        }
        else {
            updatePlateDataForNewPlate(plateTypeFunctionItem);
        }
    }

    /**
     * For an existing plate, name, contents and cooling come from that plate. Its type is looked
     * up among all non-prep-cover types rather than the selectable ones, so a type that does not
     * fit the prep cover still resolves. An unknown ID yields a placeholder.
     */
    private void updatePlateDataForExistingPlate(final PlateTypeFunctionItem plateTypeFunctionItem) {
        final var viewState = getCurrentViewState();

        final var existingPlate = plateTypeFunctionItem.existingPlate();
        final var targetElement = viewState.targetElement();
        // A missing target element contributes no steps instead of failing.
        final var targetElementSteps = targetElement == null ? Collections.<ProtocolCreationStep>emptyList() : targetElement.steps();
        final var selectedPlateType = getPlateTypeToSelectFromAllTypes(existingPlate.plateTypeId());
        final var shouldBeCooled = existingPlate == viewState.cooledPlate();

        // getErrors runs while the patch is applied, before the new state is stored, so it reads
        // the previous state. That is why the selected type and the cooling flag are passed in
        // explicitly.
        updateViewState(builder -> builder.plateTypeFunctionItem(plateTypeFunctionItem)
                                          .selectedPlateType(selectedPlateType)
                                          .plateName(existingPlate.plateName())
                                          .shouldBeCooled(shouldBeCooled)
                                          .contents(existingPlate.contents())
                                          .dispenseContents(contentDataProvider.provideCurrentlyDispensedContents(viewState.blocks(),
                                                                                                                  existingPlate,
                                                                                                                  targetElementSteps))
                                          .validationErrors(getErrors(selectedPlateType, shouldBeCooled, false)));

    }

    /**
     * For a new plate, the name comes from the default name provider given the names already in
     * use. The type is preselected only when exactly one selectable type supports the chosen
     * function.
     */
    private void updatePlateDataForNewPlate(final PlateTypeFunctionItem plateTypeFunctionItem) {
        final var viewState = getCurrentViewState();

        final var plateFunctionType = plateTypeFunctionItem.plateFunctionType();
        final var name = defaultPlateNameProvider.getDefaultPlateName(getExistingPlateNames(), plateFunctionType);
        final var selectablePlateTypes = viewState.selectablePlateTypes();
        final var selectedPlateType = getDefaultPlateToSelect(selectablePlateTypes, plateFunctionType);
        final var targetElement = viewState.targetElement();
        final var targetElementSteps = targetElement == null ? Collections.<ProtocolCreationStep>emptyList() : targetElement.steps();

        updateViewState(builder -> builder.plateName(name)
                                          .plateTypeFunctionItem(plateTypeFunctionItem)
                                          .selectedPlateType(selectedPlateType)
                                          .contents(viewState.isReusingPlate() ? Collections.<PlateContent>emptyList() : viewState.contents())
                                          .dispenseContents(DispensedContentsUtils.dispenseContentsFromSteps(targetElementSteps))
                                          .validationErrors(getErrors(selectedPlateType,
                                                                     selectablePlateTypes,
                                                                     viewState.blocks(),
                                                                     null,
                                                                     viewState.enclosingBlock(),
                                                                     false,
                                                                     false)));
    }

    /**
     * Every existing-plates item carries a plate, because toPlateTypeFunctionItems always passes
     * one. Repeated names collapse into one entry in the set.
     */
    private Set<String> getExistingPlateNames() {
        return getCurrentViewState().existingPlates()
                                    .stream()
                                    .map(item -> item.existingPlate().plateName())
                                    .collect(Collectors.toSet());
    }

    /**
     * Lets callers describe only the fields they change; all other fields are copied from the
     * current state.
     */
    private void updateViewState(final UnaryOperator<AddNewPlateViewState.AddNewPlateViewStateBuilder> viewStatePatch) {
        updateViewState(viewStatePatch.apply(getCurrentViewState().toBuilder())
                                      .build());
    }

    /**
     * Renaming does not revalidate; it only stores the name and notifies the view.
     */
    public void updatePlateName(final String plateName) {
        updateViewState(getCurrentViewState().toBuilder()
                                             .plateName(plateName)
                                             .build());
        sendViewEvent(new PlateNameUpdated());
    }

    /**
     * Looks only among the currently selectable types. An ID not among them stores null as the
     * selection, and errors are computed without a mock plate.
     */
    public void updateSelectedPlateType(final String plateTypeId) {
        final var viewState = getCurrentViewState();

        final var plateType = getPlateTypeToSelectFromCurrentTypes(plateTypeId);
        updateViewState(viewState.toBuilder()
                                 .selectedPlateType(plateType)
                                 .validationErrors(getErrorsForSelectedPlateType(plateType))
                                 .build());
    }

    /**
     * Unlike populateSelectablePlateTypes, this passes the editing plate and enclosing block, and
     * asks for a mock plate, against the modified blocks (isOriginalBlocks false).
     */
    private Set<ValidationError> getErrorsForSelectedPlateType(final PlateLabwareType plateType) {
        final AddNewPlateViewState viewState = getCurrentViewState();
        return getErrors(plateType, viewState.selectablePlateTypes(), viewState.blocks(), viewState.editingPlate(), viewState.enclosingBlock(), false, false);
    }

    /**
     * Carries only the type ID and its loading positions, enough for validation to see where a
     * plate of that type would load.
     */
    private ProtocolCreationPlate loadingPositionsMockPlate(final PlateLabwareType plateType) {
        return ProtocolCreationPlate.builder()
                                    .plateTypeId(plateType.getId())
                                    .loadingPositions(plateType.getLoadingPositions())
                                    .build();
    }

    /**
     * A null element clears the dispensed contents; otherwise they are derived from the element's
     * steps.
     */
    public void setTargetElement(final ProtocolCreationElement element) {
        updateViewState(getCurrentViewState().toBuilder()
                                             .targetElement(element)
                                             .dispenseContents(Objects.isNull(element)
                                                                       ? Collections.emptyList()
                                                                       : DispensedContentsUtils.dispenseContentsFromSteps(element.steps()))
                                             .build());
    }

    /**
     * Matters for adding. When an edit request is applied, handleEditingPlate overwrites the
     * enclosing block from the context or with an empty block.
     */
    public void setEnclosingBlock(final ProtocolCreationBlock block) {
        updateViewState(getCurrentViewState().toBuilder()
                                             .enclosingBlock(block)
                                             .build());
    }

    /**
     * Only stores the request. It takes effect when the context observable next emits.
     */
    public void setEditingPlate(@Nullable final ProtocolCreationElement element, final ProtocolCreationPlate plate) {
        editPlateInfo = new EditPlateInfo(element, plate);
    }

    /**
     * Contents are stored without revalidating.
     */
    public void updateContents(final List<PlateContent> plateContentList) {
        updateViewState(getCurrentViewState().toBuilder()
                                             .contents(plateContentList)
                                             .build());
    }

    /**
     * The quick error check skips the loading-space check, so the flag is true exactly when the
     * current errors already hold NO_LOADING_SPACE, handing that earlier result to the provider.
     */
    public void updateShouldBeCooled(final boolean shouldBeCooled) {
        final AddNewPlateViewState viewState = getCurrentViewState();

        final Set<ValidationError> errors = viewState.validationErrors();

        updateViewState(viewState.toBuilder()
                                 .shouldBeCooled(shouldBeCooled)
                                 .validationErrors(getErrors(viewState.selectedPlateType(), shouldBeCooled, errors.contains(ValidationError.NO_LOADING_SPACE)))
                                 .build());
    }

    /**
     * Quick variant used when only the type or cooling changes. It sets
     * shouldSkipLoadingSpaceCheck and sends no blocks, editing plate, enclosing block or mock
     * plate.
     */
    private Set<ValidationError> getErrors(final PlateLabwareType selectedPlate,
                                           final boolean isCooling,
                                           final boolean shouldAddPreviousLoadingSpaceError) {
        var viewState = getCurrentViewState();
        return errorsProvider.getValidationErrors(ErrorValidationData.builder()
                                                                     .selectedPlate(selectedPlate)
                                                                     .shouldSkipLoadingSpaceCheck(true)
                                                                     .shouldAddPreviousLoadingSpaceError(shouldAddPreviousLoadingSpaceError)
                                                                     .isCoolingPlate(isCooling)
                                                                     .selectablePlates(viewState.selectablePlateTypes())
                                                                     .targetElement(viewState.targetElement())
                                                                     .build());
    }

    /**
     * Full variant. Cooling is read from the current state, not taken as a parameter. Example:
     * populateSelectablePlateTypes passes skip true, giving a null mock plate.
     * updateSelectedPlateType with type T passes false, giving a mock plate with T's ID and
     * loading positions.
     */
    private Set<ValidationError> getErrors(final PlateLabwareType selectedPlate,
                                           final List<PlateLabwareType> selectablePlates,
                                           final List<ProtocolCreationBlock> blocks,
                                           final ProtocolCreationPlate editingPlate,
                                           final ProtocolCreationBlock enclosingBlock,
                                           final boolean shouldSkipLoadingPositionsMockPlate,
                                           final boolean isOriginalBlocks) {
        final var viewState = getCurrentViewState();
        return errorsProvider.getValidationErrors(ErrorValidationData.builder()
                                                                     .selectedPlate(selectedPlate)
                                                                     .selectablePlates(selectablePlates)
                                                                     .blocks(blocks)
                                                                     .editingPlate(editingPlate)
                                                                     .enclosingBlock(enclosingBlock)
                                                                     .loadingPositionsMockPlate(shouldSkipLoadingPositionsMockPlate || Objects.isNull(selectedPlate)
                                                                                                        ? null
                                                                                                        : loadingPositionsMockPlate(selectedPlate))
                                                                     .isOriginalBlocks(isOriginalBlocks)
                                                                     .targetElement(viewState.targetElement())
                                                                     .isCoolingPlate(viewState.shouldBeCooled())
                                                                     .build());
    }

    public void onTemperatureCheckboxClicked() {
        final var viewState = getCurrentViewState();
        // When confirmation is required, the view is asked to confirm and cooling is forced off
        // whatever its previous value. Otherwise the flag flips: true becomes false and false
        // becomes true.
        if (viewState.isPlateCoolingConfirmationRequired()) {
            sendViewEvent(new PlateCoolingConfirmationRequired());
            updateShouldBeCooled(false);
        }
        else {
            updateShouldBeCooled(!viewState.shouldBeCooled());
        }
    }

    /**
     * A block with no elements, used when an edited plate has no element.
     * getLastPlateFromCurrentBlock then returns null for it.
     */
    private static ProtocolCreationBlock createEmptyBlock() {
        return ProtocolCreationBlock.builder()
                                    .elements(Collections.emptyList())
                                    .build();
    }

    /**
     * Returns empty when there is no enclosing block, no head data, or a null prep cover type. The
     * first two cases also log a warning, since the plate list then stays empty.
     */
    private Optional<String> getCurrentPrepCoverType() {
        final var protocolCreationBlock = getCurrentViewState().enclosingBlock();
        if (Objects.isNull(protocolCreationBlock)) {
            log.warn("No enclosing block for current view state - plate list will be empty");
            return Optional.empty();
        }
        final HeadData headData = protocolCreationBlock.headData();
        if (Objects.isNull(headData)) {
            log.warn("No head data for current view state - plate list will be empty");
            return Optional.empty();
        }
        return Optional.ofNullable(headData.prepCoverType());
    }

    /**
     * The first prep cover type with a matching ID supplies the compatible plate IDs. If none
     * matches, the list is empty and so is the result. The order of the input types is kept.
     */
    private List<PlateLabwareType> getPlateTypesCompatibleWithPrepCover(final List<PlateLabwareType> plateLabwareTypes,
                                                                         final String currentPrepCoverType) {
        final List<String> compatiblePlateTypes =
                labwareDescription.getPrepCoverLabwareTypes()
                                  .stream()
                                  .filter(pcType -> pcType.hasTheSameId(currentPrepCoverType))
                                  .map(PrepCoverLabwareType::getCompatiblePlateIds)
                                  .findFirst()
                                  .orElse(Collections.emptyList());

        return plateLabwareTypes.stream()
                                .filter(plateType -> compatiblePlateTypes.contains(plateType.getId()))
                                .toList();
    }

    /**
     * Types marked as prep cover bases are left out, so they are never offered as plates.
     */
    private List<PlateLabwareType> getExistingPlateTypes() {
        return labwareDescription.getPlateLabwareTypes().stream()
                                 .filter(type -> !type.isPrepCoverBase())
                                 .toList();
    }

    /**
     * Returns a type only when exactly one matches the function. Example: zero or two matches give
     * null, and the user must pick a type.
     */
    private PlateLabwareType getDefaultPlateToSelect(final List<PlateLabwareType> selectablePlateTypes,
                                                     final PlateFunctionType plateFunctionType) {
        return selectablePlateTypes.stream()
                                   .filter(plateLabwareType -> plateLabwareType.containsFunctionType(plateFunctionType))
                                   .collect(Collectors.collectingAndThen(
                                           Collectors.toList(),
                                           defaultPlateLabwareTypes -> defaultPlateLabwareTypes.size() == 1 ? defaultPlateLabwareTypes.get(0) : null));
    }

    /**
     * Null when no plate is being edited.
     */
    private PlateLabwareType getPlateTypeToSelect() {
        final String editingPlateType = getCurrentViewState().editingPlateType();
        return Objects.nonNull(editingPlateType)
                ? getPlateTypeToSelectFromAllTypes(editingPlateType)
                : null;
    }

    private PlateLabwareType getPlateTypeToSelectFromCurrentTypes(final String plateTypeId) {
        return getCurrentViewState().selectablePlateTypes()
                                    .stream()
                                    .filter(plateLabwareType -> plateLabwareType.hasTheSameId(plateTypeId))
                                    .findFirst()
                                    .orElse(null);
    }

    /**
     * Searches all non-prep-cover types, not just the selectable ones. Because orElse evaluates
     * its argument eagerly, the placeholder is built on every call but returned only when nothing
     * matches.
     */
    private PlateLabwareType getPlateTypeToSelectFromAllTypes(final String plateTypeId) {
        return labwareDescription.getPlateLabwareTypes().stream()
                                 .filter(type -> !type.isPrepCoverBase())
                                 .filter(plateType -> plateType.hasTheSameId(plateTypeId))
                                 .findFirst()
                                 .orElse(createNotFoundPlateType(plateTypeId));
    }

    /**
     * Placeholder carrying only the ID, so a plate whose type is missing from the labware
     * description still keeps its type ID in the state.
     */
    private PlateLabwareType createNotFoundPlateType(final String plateTypeId) {
        return PlateLabwareType.builder().id(plateTypeId).build();
    }

}
