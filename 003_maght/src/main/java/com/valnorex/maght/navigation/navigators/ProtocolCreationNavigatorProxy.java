/*
 * Opens a protocol file in a protocol creation frame from the provider, inside a method marked
 * @ProtocolCreationStart. Because it is a separate bean, calls from MainAppNavigator cross a bean
 * boundary, which Spring proxies need in order to intercept annotated methods.
 */
package com.valnorex.maght.navigation.navigators;

import com.valnorex.maght.configuration.protocol.config.scope.ProtocolCreationStart;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameScreen;

import java.io.File;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

@Component
public class ProtocolCreationNavigatorProxy {

    private final ObjectProvider<ProtocolCreationFrameScreen> protocolCreationScreenProvider;
    private final ScreenNavController navController;

    public ProtocolCreationNavigatorProxy(
            final ObjectProvider<ProtocolCreationFrameScreen> protocolCreationScreenProvider,
            final ScreenNavController navController
    ) {
        this.protocolCreationScreenProvider = protocolCreationScreenProvider;
        this.navController = navController;
    }

    @ProtocolCreationStart
    public void navigateToEditProtocol(final File protocolFile) {
        // getObject is called inside the annotated method, so the frame is obtained within
        // whatever the annotation sets up. The frame returned by withProtocolToLoad is the one
        // that gets shown.
        navController.navigateTo(
                protocolCreationScreenProvider.getObject().withProtocolToLoad(protocolFile));
    }
}
