/*
 * Shows each error message as a new error snackbar, passing the StringBinding itself instead of a
 * fixed string.
 */
package com.valnorex.maght.navigation;

import com.valnorex.maght.coreui.navigation.MessageHandler;
import com.valnorex.maght.uicomponents.snackbars.Snackbar;

import javafx.beans.binding.StringBinding;

import org.springframework.stereotype.Component;

@Component
public class MessageHandlerImpl implements MessageHandler {

    @Override
    public void showErrorMessage(StringBinding message) {
        Snackbar.snackbarError(message).show();
    }
}
