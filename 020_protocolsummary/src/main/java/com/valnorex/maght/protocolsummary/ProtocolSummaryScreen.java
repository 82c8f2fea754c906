/*
 * Builds a Spring-managed screen that shows one centered body text, taken from the CONTENT string
 * id, and gives the base screen its own view model.
 */
package com.valnorex.maght.protocolsummary;

import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static javafx.geometry.Pos.CENTER;

import com.valnorex.maght.coreui.navigation.BaseScreen;

import javafx.scene.Parent;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new screen, with a new injected view model, each time one
 * is requested.
 */
@Slf4j
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class ProtocolSummaryScreen extends BaseScreen<ProtocolSummaryViewState> {

    private final ProtocolSummaryViewModel viewModel;

    @Override
    protected ProtocolSummaryViewModel getViewModel() {
        return viewModel;
    }

    public Parent getRootView() {
        // The box's id is the name that JavaFX style sheets and node lookups can match.
        return vbox(
                body1(getString(ProtocolSummaryStringId.CONTENT))
        )
                .alignment(CENTER)
                .id("ProtocolSummaryScreen");
    }
}
