/*
 * Drives the prep cover editor and the steps tab's actions on a freshly opened protocol, checking
 * the protocol held by the context manager after each stage. Adding and editing each take an
 * AddPrepCoverViewModel bean, attach it so it builds its state from the protocol, and save.
 * Deleting first adds a sample plate to the block, then raises the deletion event through the
 * steps actions, and only afterwards calls the delete that the confirmation dialog calls.
 */
package com.valnorex.maght.jobs;

import static com.valnorex.maght.jobs.ProtocolEditing.attach;
import static com.valnorex.maght.jobs.ProtocolEditing.protocol;
import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.AddPrepCoverViewModel;
import com.valnorex.maght.ProgramTestContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.change.HeadDataEdited;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.labwarefilesmanagement.LabwareDescriptionProvider;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.protocolsteps.events.PrepCoverDeletion;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * Steps tab, prep cover: add one with a compatible magnet head, edit it, delete it after the
 * confirmation that its block's plates go too.
 */
class PrepCoverJobTest {

    @Test
    void aPrepCoverIsAddedEditedAndDeletedWithItsPlatesAfterConfirmation() throws Exception {
        var manager = ProtocolEditing.openNewProtocol();
        var labware = ProgramTestContext.bean(LabwareDescriptionProvider.class).getLabwareDescription();
        // Assumes the labware description lists at least one prep cover type with at least one
        // compatible magnet head; get(0) throws otherwise.
        var prepCoverType = labware.getPrepCoverLabwareTypes().get(0);
        var magnetHeadId = prepCoverType.getCompatibleMagnetHeadIds().get(0);

        var add = ProgramTestContext.bean(AddPrepCoverViewModel.class);
        // Waits for the initial state plus one update, so the choices land on a view model already
        // built from the protocol.
        attach(add, 1);
        ProtocolEditing.choosePrepCover(add, prepCoverType, magnetHeadId);
        add.savePrepCover();

        // Saving creates the protocol's first block, and its head data must carry the chosen type
        // and head plus a base plate that the labware marks as a prep cover base and lists as
        // compatible.
        var headData = protocol(manager).blocks().get(0).headData();
        assertThat(headData.prepCoverType()).isEqualTo(prepCoverType.getId());
        assertThat(headData.magnetHeadType()).isEqualTo(magnetHeadId);
        assertThat(labware.getPlateLabwareTypeById(headData.basePlate().plateTypeId()).isPrepCoverBase()).isTrue();
        assertThat(prepCoverType.getCompatiblePlateIds()).contains(headData.basePlate().plateTypeId());

        // The head data is set before attach so the editor starts from it; saving the same magnet
        // head gives head data equal to the old one but a new object, reported as a HeadDataEdited
        // change.
        var edit = ProgramTestContext.bean(AddPrepCoverViewModel.class);
        edit.setEditingHeadData(headData);
        attach(edit, 1);
        edit.updateMagnetHead(magnetHeadId);
        edit.savePrepCover();

        var edited = protocol(manager).blocks().get(0).headData();
        assertThat(edited).isEqualTo(headData).isNotSameAs(headData);
        assertThat(manager.observeProtocolChangeMetadata().blockingFirst().change()).isInstanceOf(HeadDataEdited.class);

        // A sample plate with no contents or loading positions, so the deletion has a plate to
        // take with the block.
        var plate = ProtocolCreationPlate.builder().plateFunctionType(PlateFunctionType.SAMPLE).plateName("Samples")
            .contents(List.of()).loadingPositions(Set.of()).build();
        manager.addPlate(plate, protocol(manager).blocks().get(0), null);
        List<ViewEvent> events = new CopyOnWriteArrayList<>();
        var steps = ProtocolEditing.stepsActions(events);
        var block = protocol(manager).blocks().get(0);

        // This call only raises the PrepCoverDeletion event that the dialog answers; after an
        // empty run on the FX thread, exactly that event must be there and the block must still
        // exist.
        steps.onPrepCoverDeletion(block);
        ProgramTestContext.onFxThread(() -> {
        });
        assertThat(events).containsExactly(new PrepCoverDeletion(block));
        assertThat(protocol(manager).blocks()).containsExactly(block);

        // The confirmation dialog's delete button.
        steps.onDeletePrepCover(((PrepCoverDeletion) events.get(0)).block());
        // Deleting the event's block empties both the blocks and plates(true).
        assertThat(protocol(manager).blocks()).isEmpty();
        assertThat(protocol(manager).plates(true)).isEmpty();
    }
}
