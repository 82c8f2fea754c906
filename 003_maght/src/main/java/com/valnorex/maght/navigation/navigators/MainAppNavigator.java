/*
 * Top-level navigator that moves the shared ScreenNavController between the home screen and the
 * protocol creation frame. Back and home go straight to the controller, while opening a protocol
 * file goes through ProtocolCreationNavigatorProxy. When a frame is already showing,
 * handleNewProtocolOpenedAlert lets it save or discard its protocol and hands it the opening of
 * the new file as a callback.
 */
package com.valnorex.maght.navigation.navigators;

import com.valnorex.maght.coreui.navigation.CoreNavigator;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.editor.home.HomeScreen;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameScreen;

import java.io.File;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class MainAppNavigator implements CoreNavigator {

    private final ObjectProvider<HomeScreen> homeScreenObjectProvider;
    private final ProtocolCreationNavigatorProxy proxy;
    private final ScreenNavController navController;

    // Delegate BACK to the controller
    @Override
    public void navigateBack() {
        navController.navigateBack();
    }

    public void navigateToHome() {
        // The provider is asked for a HomeScreen on every call; whether that is a new instance
        // depends on the bean's scope.
        navController.navigateTo(homeScreenObjectProvider.getObject());
    }

    // Delegate OPEN to the proxy
    public void navigateToEditProtocol(final File protocolFile) {
        proxy.navigateToEditProtocol(protocolFile);
    }

    public void handleNewProtocolOpenedAlert(final File newFile, final ProtocolCloseAction action) {
        // Does nothing unless a protocol creation frame is the current screen. The frame receives
        // the open as a callback, so it decides when the new file is loaded.
        if (navController.getCurrentScreen() instanceof ProtocolCreationFrameScreen pcfScreen) {
            switch (action) {
                case SAVE_AND_CLOSE -> pcfScreen.saveAndClose(() -> proxy.navigateToEditProtocol(newFile));
                case DISCARD_AND_CLOSE -> pcfScreen.discardAndClose(() -> proxy.navigateToEditProtocol(newFile));
                // Not reached with the two current constants. A null action fails with
                // NullPointerException at the switch instead.
                default -> throw new IllegalArgumentException("Unexpected ProtocolCloseAction: " + action);
            }
        }
    }

    public boolean isCurrentScreenHome() {
        return navController.getCurrentScreen() instanceof HomeScreen;
    }
}
