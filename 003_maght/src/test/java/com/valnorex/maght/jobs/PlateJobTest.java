/*
 * Takes a plate through its whole life in the first block of a new protocol, using the view models
 * of the Steps tab from the shared context. AddNewPlateViewModel adds the plate and later edits
 * it. WellContentsViewModel builds its contents, with each update passed on to the add view model.
 * The steps actions duplicate and delete it. After each step the protocol is rebuilt from the
 * context manager and compared with the expected plate.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.jobs.ProtocolEditing.attach;
import static com.valnorex.maght.jobs.ProtocolEditing.protocol;
import static com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType.SAMPLE;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.addnewplate.AddNewPlateViewModel;
import com.valnorex.maght.addnewplate.AddNewPlateViewState;
import com.valnorex.maght.addnewplate.PlateTypeFunctionItem;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;
import com.valnorex.maght.uicomponents.control.input.formatters.InvalidFormatException;
import com.valnorex.maght.wellcontents.MaxContentVolumeFieldFormatter;
import com.valnorex.maght.wellcontents.WellContentsViewModel;
import com.valnorex.maght.wellcontents.events.ContentUpdated;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Steps tab, plates: add one to a prep cover's block with its well contents, then edit, duplicate
 * and delete it from its menu.
 */
class PlateJobTest {

    @Test
    void aPlateWithItsWellContentsIsAddedEditedDuplicatedAndDeleted() throws Exception {
        var manager = ProtocolEditing.openNewProtocol();
        var prepCoverType = ProtocolEditing.addPrepCover();

        // The block's PLATE button: function, then the type (the one compatible sample type), name, cooling.
        var add = ProgramTestContext.bean(AddNewPlateViewModel.class);
        // The plate goes into the first block, the one the prep cover created.
        add.setEnclosingBlock(protocol(manager).blocks().get(0));
        attach(add, 2);
        add.updatePlateData(new PlateTypeFunctionItem(SAMPLE));
        // Only the types the prep cover lists as compatible are offered, and none of them is a
        // prep cover base.
        assertThat(state(add).selectablePlateTypes()).isNotEmpty()
            .allMatch(type -> !type.isPrepCoverBase() && prepCoverType.getCompatiblePlateIds().contains(type.getId()));
        var plateType = state(add).selectedPlateType();
        assertThat(plateType.containsFunctionType(SAMPLE)).isTrue();
        add.updatePlateName("Samples");
        // Ticking the cooling box is what makes this plate the protocol's plateToCool below.
        add.onTemperatureCheckboxClicked();

        // Its well contents, shown below as AddNewPlateScreen shows them for the chosen type.
        var wells = ProgramTestContext.bean(WellContentsViewModel.class);
        // Each ContentUpdated from the well contents is passed to the add view model, so its state
        // and the saved plate hold the contents.
        wells.getViewEvents().ofType(ContentUpdated.class).subscribe(update -> add.updateContents(update.plateContents()));
        wells.initialize(WellContentsData.builder().maxVolume(plateType.getMaxVolume()).initialContents(List.of())
            .previousDispenseContents(List.of()).dispenseContents(List.of()).build());
        wells.addPlateContent("Lysis", 400);
        wells.updateContentName(0, "Lysis buffer");
        // After the rename and the volume change, the content is "Lysis buffer" at 700.
        wells.updateContentVolume(0, 700);
        wells.updateContentColor(0, PaletteColor.BLUE.getHexColorValue());
        // The volume field of a further content warns past the plate's maximum.
        var volumeField = new MaxContentVolumeFieldFormatter(700, plateType.getMaxVolume());
        volumeField.apply(String.valueOf(plateType.getMaxVolume() - 700));
        assertThatThrownBy(() -> volumeField.apply(String.valueOf(plateType.getMaxVolume() - 699)))
            .isInstanceOf(InvalidFormatException.class);
        // The view model accepts a content one over that limit. It is deleted again, so the saved
        // plate holds only the lysis buffer.
        wells.addPlateContent("Beads", plateType.getMaxVolume() - 699);
        // Returns once the FX tasks queued before it have run, since runLater runs tasks in order,
        // so the passed-on updates have settled.
        ProgramTestContext.onFxThread(() -> {
        });
        // Index 1 is the Beads content added just above.
        wells.deletePlateContent(state(add).contents().get(1));
        ProgramTestContext.onFxThread(() -> {
        });
        add.savePlate();

        var element = protocol(manager).blocks().get(0).elements().get(0);
        var lysisBuffer = new PlateContent("Lysis buffer", 700, PaletteColor.BLUE.getHexColorValue());
        // The saved plate keeps the type's loading positions and holds only the lysis buffer.
        assertThat(element.plate()).isEqualTo(ProtocolCreationPlate.builder().plateFunctionType(SAMPLE).plateTypeId(plateType.getId())
            .plateName("Samples").contents(List.of(lysisBuffer)).loadingPositions(plateType.getLoadingPositions()).build());
        // The same instance, not merely an equal one.
        assertThat(protocol(manager).plateToCool()).isSameAs(element.plate());

        // The plate's menu: edit, duplicate, delete.
        var edit = ProgramTestContext.bean(AddNewPlateViewModel.class);
        // Editing starts from the saved element and its plate.
        edit.setEditingPlate(element, element.plate());
        attach(edit, 3);
        edit.updatePlateName("Sample plate A");
        edit.savePlate();
        var edited = protocol(manager).blocks().get(0).elements().get(0);
        // Only the name changes; every other field stays.
        assertThat(edited.plate()).isEqualTo(element.plate().toBuilder().plateName("Sample plate A").build());
        // The cooling mark moves to the new plate instance.
        assertThat(protocol(manager).plateToCool()).isSameAs(edited.plate());

        var steps = ProtocolEditing.stepsActions(new ArrayList<>());
        steps.onDuplicatePlate(edited);
        var elements = protocol(manager).blocks().get(0).elements();
        // The copy is appended after the original, which stays the same instance.
        assertThat(elements).hasSize(2).first().isSameAs(edited);
        // The copy differs only in its name.
        assertThat(elements.get(1).plate()).usingRecursiveComparison().ignoringFields("plateName").isEqualTo(edited.plate());
        steps.onDeleteElement(elements.get(1));
        // Deleting the copy leaves only the edited plate.
        assertThat(protocol(manager).blocks().get(0).elements()).containsExactly(edited);
    }

    private static AddNewPlateViewState state(final AddNewPlateViewModel viewModel) {
        return viewModel.getViewState().blockingFirst();
    }
}
