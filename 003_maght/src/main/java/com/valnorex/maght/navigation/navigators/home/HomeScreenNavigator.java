/*
 * Handles the home screen's requests to create or edit a protocol by showing a protocol creation
 * frame from the provider, either blank or loaded with the given file. Both methods carry
 * @ProtocolCreationStart and fetch the frame inside the call.
 */
package com.valnorex.maght.navigation.navigators.home;

import com.valnorex.maght.configuration.protocol.config.scope.ProtocolCreationStart;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.editor.home.HomeNavigator;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameScreen;

import java.io.File;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class HomeScreenNavigator implements HomeNavigator {

    /**
     * Field injection leaves both fields null if the class is built outside Spring, and either
     * method would then throw.
     */
    @Autowired
    private ObjectProvider<ProtocolCreationFrameScreen> protocolCreationScreenProvider;

    @Autowired
    private ScreenNavController navController;

    @Override
    @ProtocolCreationStart
    public void navigateToCreateProtocol() {
        navController.navigateTo(protocolCreationScreenProvider.getObject());
    }

    @Override
    @ProtocolCreationStart
    public void navigateToEditProtocol(final File protocolFile) {
        navController.navigateTo(
                protocolCreationScreenProvider.getObject().withProtocolToLoad(protocolFile));
    }

}
