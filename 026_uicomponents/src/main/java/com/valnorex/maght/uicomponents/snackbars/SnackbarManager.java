/*
 * Displays and removes snackbars; Snackbar finds the implementation through UiSpringContext.
 */
package com.valnorex.maght.uicomponents.snackbars;

public interface SnackbarManager {

    void show(Snackbar snackbar);

    void hide(Snackbar snackbar);
}
