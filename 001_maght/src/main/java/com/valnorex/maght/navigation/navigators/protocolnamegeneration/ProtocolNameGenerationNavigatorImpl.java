/*
 * Opens the protocol name generation screen inside a child navigation controller and hands it the
 * caller's callback for name changes. The controller must be supplied through attachViewController
 * before any navigation call, because navigateToProtocolNameGeneration uses it directly. Each
 * navigation asks the provider for a screen object, initializes it with the callback, and
 * navigates to it together with the event mapper.
 */
package com.valnorex.maght.navigation.navigators.protocolnamegeneration;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.navigation.mappers.ProtocolNameGenerationEventMapper;
import com.valnorex.maght.protocoldetails.ProtocolDetailsContentNavigator;
import com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationScreen;

import java.util.function.Consumer;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance, so the controller attached below is
 * not shared between users of this navigator.
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class ProtocolNameGenerationNavigatorImpl implements ProtocolDetailsContentNavigator {

    @Autowired
    private ObjectProvider<ProtocolNameGenerationScreen> protocolNameGenerationScreenProvider;

    @Autowired
    private ProtocolNameGenerationEventMapper protocolNameGenerationEventMapper;

    /**
     * This is null until attachViewController runs, so navigating before that throws a
     * NullPointerException.
     */
    private ChildScreenNavController contentController;

    @Override
    public void attachViewController(ChildScreenNavController controller) {
        contentController = controller;
    }

    @Override
    public void navigateToProtocolNameGeneration(Consumer<ProtocolNameData> onNameChanged) {
        contentController.navigateTo(protocolNameGenerationScreenProvider
                .getObject()
                .initialized(onNameChanged),
            protocolNameGenerationEventMapper);
    }
}
