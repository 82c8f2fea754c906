/*
 * Implements DispenseMapper: the forward method turns each plate content into a Reagent, passes
 * the list to ReagentCreationMapperPostprocessor and attaches a duration estimate; the reverse
 * method rebuilds plate contents from reagents without the postprocessor. The list helpers make
 * both directions return an empty list, never null, when the input list is null.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.mapper.create.ReagentCreationMapperPostprocessor;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DispenseToPlate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DispenseMapperImpl
        extends DispenseMapper {

    /**
     * Injected by field rather than constructor, so these stay null if the class is constructed
     * outside Spring.
     */
    @Autowired
    private ReagentCreationMapperPostprocessor reagentCreationMapperPostprocessor;
    @Autowired
    private TimeEstimateCalculator timeEstimateCalculator;

    @Override
    public DispenseToPlate mapDispenseToPlate(DispenseOperation dispenseOperation) {
        if (dispenseOperation == null) {
            return null;
        }

        DispenseToPlate dispenseToPlate = new DispenseToPlate();

        // The converted list passes through the postprocessor's assignIdsByOrder before it is
        // stored on the step.
        dispenseToPlate.setReagentList(plateContentListToReagentList(dispenseOperation.contents()));
        dispenseToPlate.setEstimatedDuration(timeEstimateCalculator.estimateDuration(dispenseOperation));

        return dispenseToPlate;
    }

    @Override
    public DispenseOperation mapDispenseOperation(DispenseToPlate dispenseToPlate) {
        if (dispenseToPlate == null) {
            return null;
        }

        // Only contents is set; the step's estimated duration has no counterpart in the operation.
        DispenseOperation.DispenseOperationBuilder dispenseOperation = DispenseOperation.builder();

        dispenseOperation.contents( reagentListToPlateContentList( dispenseToPlate.getReagentList() ) );

        return dispenseOperation.build();
    }

    @Override
    protected Reagent mapReagent(PlateContent plateContent) {
        if (plateContent == null) {
            return null;
        }

        // id and uuid stay unset here because the mapping configuration ignores them.
        Reagent.ReagentBuilder reagent = Reagent.builder();

        reagent.color( plateContent.color() );
        reagent.name( plateContent.name() );
        reagent.volume( plateContent.volume() );

        return reagent.build();
    }

    @Override
    protected PlateContent mapPlateContent(Reagent reagent) {
        if (reagent == null) {
            return null;
        }

        PlateContent.PlateContentBuilder plateContent = PlateContent.builder();

        plateContent.name( reagent.getName() );
        plateContent.volume( reagent.getVolume() );
        plateContent.color( reagent.getColor() );

        return plateContent.build();
    }


    /**
     * A null list gives an empty list. A null element becomes a null entry, because mapReagent
     * returns null for it.
     */
    protected List<Reagent> plateContentListToReagentList(List<PlateContent> list) {
        if ( list == null ) {
            return new ArrayList<>();
        }

        List<Reagent> list1 = new ArrayList<>( list.size() );
        for ( PlateContent plateContent : list ) {
            list1.add( mapReagent( plateContent ) );
        }

        // The postprocessor's result replaces the list when it is non-null; a null result falls
        // back to the untouched list1.
        List<Reagent> target = reagentCreationMapperPostprocessor.assignIdsByOrder( list1 );
        if ( target != null ) {
            return target;
        }

        return list1;
    }

    /**
     * Mirrors the forward helper without the postprocessor, so a reagent's id is not part of the
     * result.
     */
    protected List<PlateContent> reagentListToPlateContentList(List<Reagent> list) {
        if ( list == null ) {
            return new ArrayList<>();
        }

        List<PlateContent> list1 = new ArrayList<>( list.size() );
        for ( Reagent reagent : list ) {
            list1.add( mapPlateContent( reagent ) );
        }

        return list1;
    }

}
