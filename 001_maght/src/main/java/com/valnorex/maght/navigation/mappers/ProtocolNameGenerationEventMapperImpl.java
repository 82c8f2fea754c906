/*
 * Spring component implementing the name-generation mapper. map tests the event against the two
 * supported source types in turn and delegates to the matching conversion. Both conversions create
 * the target event directly through a constructor. The data-changed case carries its
 * ProtocolNameData across, while the revalidate case carries no data.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.protocoldetails.events.external.ProtocolNameDataChanged;
import com.valnorex.maght.protocoldetails.events.external.RevalidateNameIsGenerated;

import org.springframework.stereotype.Component;

@Component
public class ProtocolNameGenerationEventMapperImpl extends ProtocolNameGenerationEventMapper {
    @Override
    public ExternalEvent map(final ExternalEvent event) {
        if (event == null) {
            return null;
        }

        // The order of checks decides the branch. Null was already returned above, so getClass in
        // the else branch always has an object to work on.
        if (event instanceof ProtocolNameDataChanged) {
            return mapDataChangedForDetailsScreen((ProtocolNameDataChanged) event);
        } else if (event instanceof RevalidateNameIsGenerated) {
            return mapRevalidateNameIsGenerated((RevalidateNameIsGenerated) event);
        } else {
            throw new IllegalArgumentException("Not all subclasses are supported for this mapping. Missing for " + event.getClass());
        }
    }

    @Override
    protected com.valnorex.maght.protocolnamegeneration.events.external.ProtocolNameDataChanged mapDataChangedForDetailsScreen(final ProtocolNameDataChanged event) {
        if (event == null) {
            return null;
        }

        // The name data comes from the source accessor and is handed to the target constructor
        // unchanged, with no copy made here. A null value passes straight through to the
        // constructor.
        ProtocolNameData protocolNameData = null;
        protocolNameData = event.protocolNameData();

        com.valnorex.maght.protocolnamegeneration.events.external.ProtocolNameDataChanged protocolNameDataChanged = new com.valnorex.maght.protocolnamegeneration.events.external.ProtocolNameDataChanged(protocolNameData);

        return protocolNameDataChanged;
    }

    @Override
    protected com.valnorex.maght.protocolnamegeneration.events.external.RevalidateNameIsGenerated mapRevalidateNameIsGenerated(final RevalidateNameIsGenerated event) {
        if (event == null) {
            return null;
        }

        // Built with the no-argument constructor because nothing is read from the source event.
        com.valnorex.maght.protocolnamegeneration.events.external.RevalidateNameIsGenerated revalidateNameIsGenerated = new com.valnorex.maght.protocolnamegeneration.events.external.RevalidateNameIsGenerated();

        return revalidateNameIsGenerated;
    }
}
