/*
 * Handles requests to open a protocol file, whether they come from launch arguments or from a
 * second instance. From the home screen it opens the file in the editor at once. Otherwise it
 * shows an alert whose two choices hand the file to the navigator with a save-and-close or a
 * discard-and-close action.
 */
package com.valnorex.maght;

import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.navigation.navigators.ProtocolCloseAction;
import com.valnorex.maght.uicomponents.alerts.NewProtocolOpenedAlert;

import java.io.File;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class FileOpenRequestListener {

    private final MainAppNavigator navigator;

    private final NewProtocolOpenedAlert newProtocolOpenedAlert;

    @EventListener
    public void handleFileOpenRequest(FileOpenRequestEvent event) {
        log.info("Received request to open file: {}", event.filePath());
        if (navigator.isCurrentScreenHome()) {
            var protocolFile = new File(event.filePath());
            navigator.navigateToEditProtocol(protocolFile);

        } else {
            var newFile = new File(event.filePath());
            // Both callbacks capture the same File, so whichever choice the user picks, the
            // navigator receives the path from this event.
            newProtocolOpenedAlert.show(() -> navigator.handleNewProtocolOpenedAlert(newFile, ProtocolCloseAction.SAVE_AND_CLOSE),
                () -> navigator.handleNewProtocolOpenedAlert(newFile, ProtocolCloseAction.DISCARD_AND_CLOSE));
        }
    }
}
