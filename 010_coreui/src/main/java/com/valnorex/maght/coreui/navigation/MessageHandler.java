/*
 * Receives error text as a StringBinding, which BaseScreen sends for error events and caught
 * exceptions.
 */
package com.valnorex.maght.coreui.navigation;

import javafx.beans.binding.StringBinding;

public interface MessageHandler {

    void showErrorMessage(StringBinding message);

}
