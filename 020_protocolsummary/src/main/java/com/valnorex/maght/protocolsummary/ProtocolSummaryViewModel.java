/*
 * View model for the protocol summary screen; it adds no logic of its own and starts from an empty
 * view state.
 */
package com.valnorex.maght.protocolsummary;

import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ProtocolSummaryViewModel extends BaseViewModel<ProtocolSummaryViewState> {

    /**
     * Spring injects the schedulers, which go straight to the base class.
     */
    public ProtocolSummaryViewModel(AppSchedulers schedulers) {
        super(schedulers);
    }

    @Override
    protected ProtocolSummaryViewState createDefaultViewState() {
        return new ProtocolSummaryViewState();
    }
}
