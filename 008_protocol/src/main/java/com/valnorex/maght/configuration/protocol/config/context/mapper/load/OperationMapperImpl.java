/*
 * Implements OperationMapper by checking the source operation's runtime type against seven
 * subtypes in turn. A match is cast and handed to the matching per-operation mapper, which Spring
 * injects into a field. A null operation yields null, and a type that matches none of the checks
 * fails instead of being mapped to a base Operation.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.mapper.util.CollectBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DipBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.DispenseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MixMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.PauseMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.ReleaseBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.WaitMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.CollectBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DipBeadsWithoutRelease;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DispenseToPlate;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.ReleaseBeads;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitDuration;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.WaitUserAction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class OperationMapperImpl implements OperationMapper {

    /**
     * Because these mappers are field-injected, they are set only when Spring creates this bean;
     * an instance built with new has all of them null.
     */
    @Autowired
    private MixMapper mixMapper;
    @Autowired
    private WaitMapper waitMapper;
    @Autowired
    private DipBeadsMapper dipBeadsMapper;
    @Autowired
    private CollectBeadsMapper collectBeadsMapper;
    @Autowired
    private ReleaseBeadsMapper releaseBeadsMapper;
    @Autowired
    private DispenseMapper dispenseMapper;
    @Autowired
    private PauseMapper pauseMapper;

    @Override
    public Operation mapOperation(com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation operation) {
        if ( operation == null ) {
            return null;
        }
        
        // The chain follows the order of the SubclassMappings on the interface. The first matching
        // instanceof wins, so a subtype of an earlier class would never reach a later branch.
        if ( operation instanceof ReleaseBeads ) {
            return releaseBeadsMapper.mapReleaseBeadsOperation( (ReleaseBeads) operation );
        }
        else if ( operation instanceof CollectBeads ) {
            return collectBeadsMapper.mapCollectBeadsOperation( (CollectBeads) operation );
        }
        else if ( operation instanceof DipBeadsWithoutRelease ) {
            return dipBeadsMapper.mapDipBeadsOperation( (DipBeadsWithoutRelease) operation );
        }
        else if ( operation instanceof Mix ) {
            return mixMapper.mapMixOperation( (Mix) operation );
        }
        else if ( operation instanceof WaitDuration ) {
            return waitMapper.mapWaitOperation( (WaitDuration) operation );
        }
        else if ( operation instanceof DispenseToPlate ) {
            return dispenseMapper.mapDispenseOperation( (DispenseToPlate) operation );
        }
        else if ( operation instanceof WaitUserAction ) {
            return pauseMapper.mapPauseOperation( (WaitUserAction) operation );
        }
        else {
            // Unlisted subtypes, including any added to the source hierarchy, end here. The
            // message names the concrete class, which shows which SubclassMapping is absent.
            throw new IllegalArgumentException( "Not all subclasses are supported for this mapping. Missing for " + operation.getClass() );
        }

    }
}
