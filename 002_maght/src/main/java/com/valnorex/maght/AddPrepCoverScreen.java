/*
 * Builds the JavaFX screen where a prep cover type and its magnet head type are chosen, by
 * rebuilding its header and content from each view state the view model emits. getRootView creates
 * the card and captures the header and content boxes; onAttached then subscribes to the view
 * state, and every new state replaces the children of both boxes. User actions flow back to the
 * view model through updatePrepCover, updateMagnetHead and savePrepCover. A PrepCoverSaved view
 * event, or the close button, navigates back.
 */
package com.valnorex.maght;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PrepCoverNameProvider;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.CoreNavigator;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError;
import com.valnorex.maght.errorvalidation.error.PrepCoverValidationError;
import com.valnorex.maght.errorvalidation.error.ValidationError;
import com.valnorex.maght.events.PrepCoverSaved;
import com.valnorex.maght.labwarefilesmanagement.dto.BaseLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.control.input.DropDownItem;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.Parent;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import static com.valnorex.maght.AddPrepCoverStringId.HEADER_EMPTY_TYPE;
import static com.valnorex.maght.AddPrepCoverStringId.HEADER_TITLE_ORDERED;
import static com.valnorex.maght.AddPrepCoverStringId.HEADER_TITLE_SINGLE;
import static com.valnorex.maght.AddPrepCoverStringId.MAGNET_HEAD_TYPE;
import static com.valnorex.maght.AddPrepCoverStringId.PREP_COVER_TYPE;
import static com.valnorex.maght.SelectedPrepCover.fromHeadData;
import static com.valnorex.maght.SelectedPrepCover.fromPrepCoverType;
import static com.valnorex.maght.coreui.texts.CoreStringId.ITEM_NOT_FOUND;
import static com.valnorex.maght.coreui.texts.CoreStringId.REUSE;
import static com.valnorex.maght.coreui.texts.CoreStringId.VALUE_IN_BRACKETS;
import static com.valnorex.maght.uicomponents.Icons.CLOSE;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QButton.borderlessIconButton;
import static com.valnorex.maght.uicomponents.QButton.primaryButton;
import static com.valnorex.maght.uicomponents.QCard.fullResizableCard;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QImageView.imageView;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QLabel.header3;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.TextUtils.emptyString;
import static com.valnorex.maght.uicomponents.control.input.DropDownItem.dropDownItem;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown.singleChoiceDropdown;
import static javafx.scene.layout.Priority.ALWAYS;

/**
 * Prototype scope makes Spring create a fresh instance for each lookup, so the captured boxes and
 * view model state belong to one screen only.
 */
@Component
@Scope("prototype")
@Slf4j
@RequiredArgsConstructor
public class AddPrepCoverScreen extends BaseScreen<AddPrepCoverViewState> {

    /**
     * Lombok generates a protected getter, so the view model is reachable from the base screen
     * type and subclasses but not from other classes.
     */
    @Getter(AccessLevel.PROTECTED)
    private final AddPrepCoverViewModel viewModel;
    private final CoreNavigator navigator;

    /**
     * Filled by the extract callbacks in getRootView and null before that, so getRootView must run
     * before the first view state reaches handleViewState.
     */
    private QVBox contentBox;
    private QHBox headerBox;

    /**
     * Returns this so the call can be chained where the screen is obtained; the head data is
     * handed straight to the view model and is not kept here.
     */
    public AddPrepCoverScreen withEditingHeadData(final HeadData headData) {
        viewModel.setEditingHeadData(headData);
        return this;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The subscription is made after the base attach logic, and each state it delivers
        // re-renders the whole screen through handleViewState.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    public Parent getRootView() {
        return hbox(
                fullResizableCard(
                        hbox()
                                .extract(node -> headerBox = (QHBox) node)
                                .id("Header"),
                        separator()
                                .styleClasses("new-prepcover-separator"),
                        vbox()
                                .extract(node -> contentBox = (QVBox) node)
                                .id("Content")
                )
                .id("MainCard")
        )
                .id("AddPrepCoverScreen")
                .stylesheet(AddPrepCoverScreen.class, "/add-prepcover-styles.css");
    }

    private void handleViewState(final AddPrepCoverViewState viewState) {
        // setAll replaces every child, so nodes built for an earlier state never linger; each
        // state is rendered from scratch.
        contentBox.getChildren().setAll(contentChildren(viewState));
        headerBox.getChildren().setAll(headerChildren(viewState));
    }

    /**
     * The empty hbox with ALWAYS grow takes the free width, pushing the close and save buttons to
     * the right of the label.
     */
    private Node[] headerChildren(final AddPrepCoverViewState viewState) {
        return new Node[]{
                headerLabel(viewState),
                hbox().horizontalGrow(ALWAYS),
                borderlessIconButton(CLOSE, event -> {
                    log.info("Close button clicked");
                    navigator.navigateBack();
                })
                        .id("CloseButton")
                        .identifier("closeButton"),
                primaryButton(getString(CoreStringId.SAVE), event -> {
                    log.info("Save button clicked");
                    viewModel.savePrepCover();
                })
                        .id("SaveButton")
                        .identifier("saveButton")
                        .disabled(!viewState.canPrepCoverBeSaved())
        };
    }

    private Node headerLabel(final AddPrepCoverViewState viewState) {
        return hbox(
                header2(getNameForPrepCover(viewState)),
                header3(getPrepCoverType(viewState))
                        .styleClasses("prep-cover-type-label")
        ).id("HeaderLabel");
    }

    /**
     * Three cases: a placeholder when nothing is selected, the type name in brackets when a name
     * is known, and an item-not-found text built from the type id when the name is null.
     */
    private StringBinding getPrepCoverType(final AddPrepCoverViewState viewState) {
        if (!viewState.isPrepCoverSelected()) {
            return getString(HEADER_EMPTY_TYPE);
        }
        var selectedPrepCoverTypeName = viewState.selectedPrepCoverTypeName();
        if (Objects.nonNull(selectedPrepCoverTypeName)) {
            return getString(VALUE_IN_BRACKETS, selectedPrepCoverTypeName);
        }
        return getString(ITEM_NOT_FOUND, viewState.selectedPrepCoverTypeId());
    }

    /**
     * Produces a numbered title only when a prep cover is selected, there is existing head data,
     * and the state is not using the only head data; every other case gets the plain single title.
     */
    private StringBinding getNameForPrepCover(final AddPrepCoverViewState viewState) {
        final List<HeadData> existingHeadData = viewState.existingHeadData();
        if (viewState.isPrepCoverSelected() && !existingHeadData.isEmpty() && !viewState.isUsingTheOnlyHeadData()) {
            final HeadData reusedHeadData = viewState.reusedHeadData();
            final int existingHeadDataSize = existingHeadData.size();
            // A reused head data entry takes precedence over the edited one when both are present.
            final HeadData reusedOrEditedHeadData = reusedHeadData != null ? reusedHeadData : viewState.editedHeadData();
            // With two existing entries and nothing reused or edited, the new cover is numbered 2
            // + 1 = 3; if the reused entry is the second in the list, its index 1 gives the number
            // 2.
            final int prepCoverIndex = (reusedOrEditedHeadData == null
                    ? existingHeadDataSize
                    : ListUtils.indexOfElement(existingHeadData, reusedOrEditedHeadData)) + 1;
            return getString(HEADER_TITLE_ORDERED, prepCoverIndex);
        }
        return getString(HEADER_TITLE_SINGLE);
    }

    private Node[] contentChildren(final AddPrepCoverViewState viewState) {
        return new Node[]{
                hbox(
                        prepCoverTypeInput(viewState),
                        magnetHeadTypeInput(viewState)
                ).id("InputBar"),
                imageBox(viewState)
        };
    }

    /**
     * Builds the prep cover dropdown from reuse items followed by add-new items. It is disabled
     * when there is nothing to pick, and it shows the helper text of the highest-priority
     * validation error.
     */
    private Node prepCoverTypeInput(final AddPrepCoverViewState viewState) {
        List<DropDownItem<PrepCoverItemWrapper>> selectablePCs = selectablePrepCoverInputs(viewState);
        boolean areSelectablePCsEmpty = CollectionUtils.isEmpty(selectablePCs);
        PrepCoverItemWrapper initialValue = getSelectedPrepCover(viewState);
        Set<PrepCoverValidationError> validationErrors = viewState.pcValidationErrors();
        return singleChoiceDropdown(getString(PREP_COVER_TYPE), selectablePCs)
                .withNotFoundItemToLabel(wrapper -> {
                    final String selectedId = getPCTypeFromWrapper(wrapper);
                    return validationErrors.contains(PrepCoverValidationError.SELECTED_PC_LABWARE_MISSING)
                            ? getString(ITEM_NOT_FOUND, selectedId)
                            : bindString(viewState.selectedPrepCoverTypeName());
                })
                .initialValue(initialValue)
                .withChangeListener(wrappedChoice -> {
                    // Only the SelectedPrepCover is passed on; the wrapper index exists to tell
                    // list items apart and is dropped here.
                    log.info("Selected prep cover type");
                    viewModel.updatePrepCover(wrappedChoice.prepCover());
                })
                .withErrorHelperText(getErrorText(validationErrors))
                .withErrorState(!CollectionUtils.isEmpty(validationErrors))
                .mandatory(true)
                .forceDisplaySections(!viewState.isEditing() && !CollectionUtils.isEmpty(viewState.existingHeadData()))
                .disabled(areSelectablePCsEmpty)
                .styleClass("prep-cover-type-input")
                .identifier("prepCoverExpandButton");
    }

    /**
     * Branches on the kind of selection. A selection built from head data yields its
     * prepCoverType, and one built from a labware type yields that type's id.
     */
    private String getPCTypeFromWrapper(final PrepCoverItemWrapper wrapper) {
        return wrapper.prepCover().<String>resultWhenPredefined(HeadData::prepCoverType)
                .whenCustom(BaseLabwareType::getId)
                .apply();
    }

    /**
     * The reused head data is wrapped with its position in the existing list, matching how reuse
     * items are built. A plain type selection gets a null index, matching the add-new items. With
     * neither, null is returned and the dropdown has no initial value.
     */
    private PrepCoverItemWrapper getSelectedPrepCover(final AddPrepCoverViewState viewState) {
        final HeadData reusedHeadData = viewState.reusedHeadData();
        final List<HeadData> existingHeadData = viewState.existingHeadData();
        if (reusedHeadData != null) {
            return PrepCoverItemWrapper.forHeadData(reusedHeadData, ListUtils.indexOfElement(existingHeadData, reusedHeadData));
        }
        if (viewState.isPrepCoverSelected()) {
            return PrepCoverItemWrapper.forPrepCoverType(viewState.selectedPrepCoverType());
        }
        return null;
    }

    /**
     * Reuse items are offered only when not editing. Add-new items are always appended after them,
     * so the reuse section comes first.
     */
    private List<DropDownItem<PrepCoverItemWrapper>> selectablePrepCoverInputs(final AddPrepCoverViewState viewState) {
        ArrayList<DropDownItem<PrepCoverItemWrapper>> result = new ArrayList<>();
        final List<HeadData> existingHeadData = viewState.existingHeadData();
        if (!viewState.isEditing()) {
            result.addAll(reusedPrepCoverItems(existingHeadData, viewState));
        }
        result.addAll(newPrepCoverTypeItems(viewState));
        return result;
    }

    /**
     * One existing entry is listed without a number and several are numbered; an empty list adds
     * no reuse section.
     */
    private List<DropDownItem<PrepCoverItemWrapper>> reusedPrepCoverItems(final List<HeadData> existingHeadData, final AddPrepCoverViewState viewState) {
        int definedHeadDataCount = existingHeadData.size();
        StringBinding reusedSectionLabel = getString(REUSE);
        if (definedHeadDataCount == 1) {
            return reusedPrepCoverItemsForSinglePC(existingHeadData, reusedSectionLabel, viewState);
        } else if (definedHeadDataCount > 1) {
            return reusedPrepCoverItemsForMultiplePCs(existingHeadData, reusedSectionLabel, viewState);
        }
        return Collections.emptyList();
    }

    private List<DropDownItem<PrepCoverItemWrapper>> reusedPrepCoverItemsForSinglePC(final List<HeadData> existingHeadData, final StringBinding reusedSectionLabel, final AddPrepCoverViewState viewState) {
        HeadData headData = existingHeadData.get(0);
        return List.of(dropDownItem(prepCoverName(headData, viewState), PrepCoverItemWrapper.forHeadData(headData, 0), reusedSectionLabel));
    }

    private List<DropDownItem<PrepCoverItemWrapper>> reusedPrepCoverItemsForMultiplePCs(final List<HeadData> existingHeadData, final StringBinding reusedSectionLabel, final AddPrepCoverViewState viewState) {
        // An AtomicInteger serves as the running counter because a local int cannot be reassigned
        // inside the lambda.
        AtomicInteger index = new AtomicInteger();
        return existingHeadData
                .stream()
                .map(headData -> {
                    // getAndIncrement returns the value before incrementing, so the first entry
                    // gets wrapper index 0 and the display number 1.
                    int indexForItem = index.getAndIncrement();
                    StringBinding label = indexedPrepCoverName(headData, indexForItem + 1, viewState);
                    return dropDownItem(
                            label,
                            PrepCoverItemWrapper.forHeadData(headData, indexForItem),
                            reusedSectionLabel
                    );
                })
                .toList();
    }

    /**
     * Appends a space and the bracketed 1-based number to the entry's name, so the third entry's
     * label ends in its bracketed 3.
     */
    private StringBinding indexedPrepCoverName(final HeadData headData, final int index, final AddPrepCoverViewState viewState) {
        StringBinding prepCoverName = prepCoverName(headData, viewState);
        StringBinding indexLabel = getString(VALUE_IN_BRACKETS, index);
        return TextUtils.concatenate(
                prepCoverName,
                bindString(" "),
                indexLabel
        );
    }

    private StringBinding prepCoverName(final HeadData headData, final AddPrepCoverViewState viewState) {
        final Map<String, Boolean> existingPCTypeToIsLabwareMissingMap = viewState.existingPCTypeToIsLabwareMissingMap();
        // Types absent from the map count as not missing because of the false default.
        final Boolean isPrepCoverLabwareMissing = existingPCTypeToIsLabwareMissingMap.getOrDefault(headData.prepCoverType(), false);
        List<PrepCoverLabwareType> prepCoverLabwareTypes = viewState.selectablePrepCoverTypes();
        String prepCoverName = PrepCoverNameProvider.getPrepCoverName(headData, prepCoverLabwareTypes);
        // Boolean.TRUE.equals is used so that a null value stored in the map is treated as not
        // missing instead of failing on unboxing.
        if (Boolean.TRUE.equals(isPrepCoverLabwareMissing)) {
            return getString(ITEM_NOT_FOUND, prepCoverName);
        }
        return bindString(prepCoverName);
    }

    /**
     * Each selectable type becomes one item in the add-new section, wrapped with a null index.
     */
    private List<DropDownItem<PrepCoverItemWrapper>> newPrepCoverTypeItems(final AddPrepCoverViewState viewState) {
        StringBinding addNewSection = getString(CoreStringId.ADD_NEW);
        return viewState.selectablePrepCoverTypes()
                .stream()
                .map(prepCoverLabwareType -> dropDownItem(
                        bindString(prepCoverLabwareType.getName()),
                        PrepCoverItemWrapper.forPrepCoverType(prepCoverLabwareType),
                        addNewSection
                ))
                .toList();
    }

    /**
     * The magnet head dropdown exists only once a prep cover is selected. Its item values are
     * plain type id strings, so the selected id serves as the initial value and is what reaches
     * updateMagnetHead.
     */
    private Node magnetHeadTypeInput(final AddPrepCoverViewState viewState) {
        List<MagnetHeadLabwareType> selectableTypes = viewState.selectableMagnetHeadTypes();
        boolean areSelectableTypesEmpty = CollectionUtils.isEmpty(selectableTypes);
        String selectedId = viewState.selectedMagnetHeadTypeId();
        Set<MagnetHeadValidationError> validationErrors = viewState.mhValidationErrors();
        Set<PrepCoverValidationError> pcErrors = viewState.pcValidationErrors();
        return conditionalNode(
                viewState.isPrepCoverSelected(),
                () -> singleChoiceDropdown(
                        getString(MAGNET_HEAD_TYPE),
                        createMagnetHeadTypeDropdownItems(selectableTypes)
                )
                        .withNotFoundItemToLabel(ignored -> validationErrors.contains(MagnetHeadValidationError.SELECTED_MH_LABWARE_MISSING)
                                ? getString(ITEM_NOT_FOUND, selectedId)
                                : bindString(viewState.selectedMagnetHeadTypeName())
                        )
                        .initialValue(selectedId)
                        .withChangeListener(viewModel::updateMagnetHead)
                        .withErrorHelperText(getErrorText(validationErrors))
                        .withErrorState(!CollectionUtils.isEmpty(validationErrors))
                        .mandatory(true)
                        .disabled(pcErrors.contains(PrepCoverValidationError.SELECTED_PC_LABWARE_MISSING)
                                || pcErrors.contains(PrepCoverValidationError.ALL_PC_LABWARE_MISSING)
                                || areSelectableTypesEmpty)
                        .styleClass("magnet-head-type-input")
                        .identifier("magnetHeadExpandButton"));
    }

    /**
     * Picks the error with the lowest priority value, so priorities 1 and 3 yield the text of the
     * error with priority 1. An empty set yields an empty string, which clears the helper text.
     */
    public StringBinding getErrorText(final Set<? extends ValidationError> errorSet) {
        return errorSet.stream()
                .min(Comparator.comparing(ValidationError::getPriority))
                .map(ValidationError::getErrorText)
                .map(this::getString)
                .orElse(emptyString());
    }

    /**
     * Each item shows the type name and carries the type id as its value.
     */
    private List<DropDownItem<String>> createMagnetHeadTypeDropdownItems(final List<MagnetHeadLabwareType> magnetHeadTypes) {
        return magnetHeadTypes
                .stream()
                .map(magnetHeadType -> dropDownItem(bindString(magnetHeadType.getName()), magnetHeadType.getId()))
                .toList();
    }

    /**
     * The two illustration images are shown only while the view state reports that prep cover data
     * is provided.
     */
    private Node imageBox(final AddPrepCoverViewState viewState) {
        return conditionalNode(
                viewState.isPrepCoverDataProvided(),
                () -> hbox(
                        imageView("prep-cover-type.png"),
                        imageView("magnet-head-type.png")
                ).id("ImageBox")
        );
    }

    /**
     * Only PrepCoverSaved is acted on, by leaving the screen; every other event is ignored here.
     */
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
        if (viewEvent instanceof PrepCoverSaved) {
            navigator.navigateBack();
        }
    }

    /**
     * Pairs a selection with its position in the existing head data list, or null for a new type.
     * Identical head data at two positions therefore still gives two distinct dropdown values.
     */
    private record PrepCoverItemWrapper(
            SelectedPrepCover prepCover,
            Integer index
    ) {

        private static PrepCoverItemWrapper forPrepCoverType(final PrepCoverLabwareType prepCoverType) {
            return new PrepCoverItemWrapper(
                    fromPrepCoverType(prepCoverType),
                    null
            );
        }

        private static PrepCoverItemWrapper forHeadData(final HeadData headData, final int index) {
            return new PrepCoverItemWrapper(
                    fromHeadData(headData),
                    index
            );
        }
    }
}
