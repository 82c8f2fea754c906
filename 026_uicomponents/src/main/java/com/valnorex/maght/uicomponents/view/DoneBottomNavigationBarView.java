/*
 * Builds a bottom bar holding a cancel button on the left and a done button on the right, pushed
 * apart by a region that takes all spare width. Both buttons log their click and then run the one
 * callback given to the static factory.
 */
package com.valnorex.maght.uicomponents.view;

import static com.valnorex.maght.uicomponents.QButton.primaryButton;
import static com.valnorex.maght.uicomponents.QButton.secondaryButton;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.CANCEL;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.DONE;
import static javafx.scene.layout.Priority.ALWAYS;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.scene.Node;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class DoneBottomNavigationBarView extends QHBox {

    /**
     * Field initializers run before the constructor body, so the provider is already set when the
     * constructor builds the buttons that read their bound labels from it.
     */
    private final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    private DoneBottomNavigationBarView(Runnable onButtonCLick) {
        getChildren().setAll(cancelButton(onButtonCLick),
            region().horizontalGrow(ALWAYS),
            doneButton(onButtonCLick));
        styleClasses("done-bottom-navigation-view");
    }

    private Node cancelButton(Runnable onButtonCLick) {
        // Cancel and done run the same callback, so the caller cannot tell which button was
        // pressed; only the log line differs.
        return secondaryButton(stringProvider.getStringBinding(CANCEL), event -> {
            log.info("Cancel button clicked");
            onButtonCLick.run();
        }).identifier("cancelButton");
    }

    private Node doneButton(Runnable onButtonCLick) {
        return primaryButton(stringProvider.getStringBinding(DONE), event -> {
            log.info("Done button clicked");
            onButtonCLick.run();
        }).identifier("doneButton");
    }

    public static DoneBottomNavigationBarView doneBottomNavigationBarView(Runnable onButtonCLick) {
        return new DoneBottomNavigationBarView(onButtonCLick);
    }
}
