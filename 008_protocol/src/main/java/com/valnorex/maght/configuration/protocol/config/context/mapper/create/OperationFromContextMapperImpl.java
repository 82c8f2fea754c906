/*
 * Performs the operation conversion as a Spring component. mapToOperation picks a helper mapper by
 * the runtime type of the source operation and returns what that helper builds. mapOperations runs
 * each list element through mapToOperation and then passes the result list to the postprocessor.
 * The helpers and the postprocessor are injected once through the constructor and held in final
 * fields, and no state is kept between calls. An unsupported source type stops the list conversion
 * with an IllegalArgumentException.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.mapper.util.CollectBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DipBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DispenseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MixMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.PauseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.ReleaseBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.WaitMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class OperationFromContextMapperImpl implements OperationFromContextMapper {

    /**
     * There is one helper per supported source operation type, and each is used only by its
     * matching instanceof branch in mapToOperation.
     */
    private final MixMapper mixMapper;
    private final WaitMapper waitMapper;
    private final DipBeadsMapper dipBeadsMapper;
    private final CollectBeadsMapper collectBeadsMapper;
    private final ReleaseBeadsMapper releaseBeadsMapper;
    private final DispenseMapper dispenseMapper;
    private final PauseMapper pauseMapper;
    /**
     * Used only by mapOperations, so a direct call to mapToOperation never passes through it.
     */
    private final OperationCreationMapperPostprocessor operationCreationMapperPostprocessor;

    @Autowired
    public OperationFromContextMapperImpl(MixMapper mixMapper, WaitMapper waitMapper, DipBeadsMapper dipBeadsMapper, CollectBeadsMapper collectBeadsMapper, ReleaseBeadsMapper releaseBeadsMapper, DispenseMapper dispenseMapper, PauseMapper pauseMapper, OperationCreationMapperPostprocessor operationCreationMapperPostprocessor) {
        this.mixMapper = mixMapper;
        this.waitMapper = waitMapper;
        this.dipBeadsMapper = dipBeadsMapper;
        this.collectBeadsMapper = collectBeadsMapper;
        this.releaseBeadsMapper = releaseBeadsMapper;
        this.dispenseMapper = dispenseMapper;
        this.pauseMapper = pauseMapper;
        this.operationCreationMapperPostprocessor = operationCreationMapperPostprocessor;
    }

    @Override
    public Operation mapToOperation(com.valnorex.maght.configuration.protocol.config.context.operations.Operation protocolCreationOperation) {
        // A null source gives a null result. Inside mapOperations, this puts a null element into
        // the list at that position.
        if ( protocolCreationOperation == null ) {
            return null;
        }
        // The checks run in a fixed order and the first matching type wins, so a subclass of one
        // of these types is handled by the branch of the first type it matches. Example: a
        // MixOperation fails the first three checks and is converted by mixMapper.mapMix.
        if ( protocolCreationOperation instanceof ReleaseBeadsOperation ) {
            return releaseBeadsMapper.mapReleaseBeads( (ReleaseBeadsOperation) protocolCreationOperation);
        }
        if ( protocolCreationOperation instanceof CollectBeadsOperation ) {
            return collectBeadsMapper.mapCollectBeads( (CollectBeadsOperation) protocolCreationOperation);
        }
        if ( protocolCreationOperation instanceof DipBeadsOperation ) {
            return dipBeadsMapper.mapDipBeadsWithoutRelease( (DipBeadsOperation) protocolCreationOperation);
        }
        if ( protocolCreationOperation instanceof MixOperation ) {
            return mixMapper.mapMix( (MixOperation) protocolCreationOperation);
        }
        if ( protocolCreationOperation instanceof WaitOperation ) {
            return waitMapper.mapWaitDuration( (WaitOperation) protocolCreationOperation);
        }
        if ( protocolCreationOperation instanceof DispenseOperation ) {
            return dispenseMapper.mapDispenseToPlate( (DispenseOperation) protocolCreationOperation);
        }
        if ( protocolCreationOperation instanceof PauseOperation ) {
            return pauseMapper.mapWaitUserAction( (PauseOperation) protocolCreationOperation);
        }

        // Reached by any non-null source whose type matches none of the seven checks, and the
        // message names its concrete class. Within mapOperations this aborts the whole list, and
        // no partial result is returned.
        throw new IllegalArgumentException("Not all subclasses are supported for this mapping. Missing for " + protocolCreationOperation.getClass());
    }

    @Override
    public List<Operation> mapOperations(List<com.valnorex.maght.configuration.protocol.config.context.operations.Operation> protocolCreationContextOperations) {
        // A null list maps to null, unlike PlateContentMapperImpl.mapReagents, which returns an
        // empty list for null input.
        if ( protocolCreationContextOperations == null ) {
            return null;
        }

        // The list is presized to the input length and keeps the input order, with one entry per
        // source, including null entries for null sources. Example: [MixOperation, PauseOperation]
        // becomes [Mix, WaitUserAction] in that order.
        List<Operation> list = new ArrayList<Operation>( protocolCreationContextOperations.size() );
        for ( com.valnorex.maght.configuration.protocol.config.context.operations.Operation operation : protocolCreationContextOperations ) {
            list.add( mapToOperation( operation ) );
        }

        // The postprocessor's result replaces the mapped list when it is non-null. If it returns
        // null, the list built above is returned instead.
        List<Operation> postprocessedList = operationCreationMapperPostprocessor.assignIdsByOrder(list);

        if (postprocessedList != null) {
            return postprocessedList;
        }

        return list;
    }
}
