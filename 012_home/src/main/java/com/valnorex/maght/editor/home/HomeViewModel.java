/*
 * View model behind the home screen that starts data initialization when attached and clears
 * protocols on every activation. Both work through DataInitializer and log completion on the main
 * scheduler.
 */
package com.valnorex.maght.editor.home;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope(SCOPE_PROTOTYPE)
class HomeViewModel extends BaseViewModel<HomeViewState> {

    private final DataInitializer dataInitializer;
    /**
     * Kept in addition to being passed to super so the lifecycle hooks can select the main
     * scheduler.
     */
    private final AppSchedulers schedulers;

    public HomeViewModel(final AppSchedulers schedulers, final DataInitializer dataInitializer) {
        super(schedulers);
        this.dataInitializer = dataInitializer;
        this.schedulers = schedulers;
    }

    @Override
    public void onAttached() {
        // The super call comes first so base attachment handling precedes the initialization
        // subscription.
        super.onAttached();

        subscribeCompletable(dataInitializer.initialize(), () -> log.info("Data initialized"), schedulers.main());
    }

    @Override
    public void onActivated() {
        super.onActivated();

        // Runs on each activation, so returning to home clears protocols again.
        subscribeCompletable(dataInitializer.clearProtocols(), () -> log.info("Protocols cleared"), schedulers.main());
    }

    @Override
    protected HomeViewState createDefaultViewState() {
        return HomeViewState.builder().build();
    }
}
