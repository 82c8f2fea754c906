/*
 * Checks which button row ErrorMessage builds from an ErrorMessageInfo and what its action button
 * does. Once per class, the JavaFX toolkit is started and a Spring context is filled with
 * UiSpringContext, a Mockito DialogManager and a LocaleAccessor fixed to English. info() gives a
 * shared base of a warning icon, a message, and back and action buttons. Each test adds buttons on
 * top of that base and then looks up nodes in the content view by style class.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.button.ButtonInfo.primaryButtonInfo;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.LocaleAccessor;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

class ErrorMessageTest {

    /**
     * Static so that the mock registered in the context is the same object verified in the tests.
     */
    private static final DialogManager dialogManager = mock(DialogManager.class);

    @BeforeAll
    static void startUi() {
        // Platform.startup may run only once per JVM and throws IllegalStateException when the
        // toolkit is already up. Catching it lets this class run after others that started the
        // toolkit.
        try {
            Platform.startup(() -> { });
        } catch (final IllegalStateException alreadyStarted) {
            // Toolkit already initialized
        }
        final GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(UiSpringContext.class);
        context.registerBean(DialogManager.class, () -> dialogManager);
        // The LocaleAccessor hands out a property holding English.
        context.registerBean(LocaleAccessor.class, () -> () -> new SimpleObjectProperty<>(Locale.ENGLISH));
        context.refresh();
    }

    /**
     * Returns the builder rather than a built info, so each test can add or override buttons
     * before build().
     */
    private static ErrorMessageInfo.ErrorMessageInfoBuilder info() {
        return ErrorMessageInfo.builder()
                .icon(Icons.WARNING)
                .warningMessage(new SimpleStringProperty("Warning"))
                .backButtonInfo(secondaryButtonInfo(new SimpleStringProperty("Cancel")))
                .actionButtonInfo(primaryButtonInfo(new SimpleStringProperty("Delete")));
    }

    @Test
    void singleActionButtonHidesTheOtherButtons() {
        // Back and action buttons are set as well, yet the single action button is the only one
        // built.
        final Node view = ErrorMessage.errorMessage(info()
                .singleActionButtonInfo(primaryButtonInfo(new SimpleStringProperty("OK")))
                .build()).getContentView();

        // lookup returns null when no node has the style class, so a null result proves a button
        // is absent.
        assertThat(view.lookup(".one-button-row")).isNotNull();
        assertThat(view.lookup(".single-button")).isNotNull();
        assertThat(view.lookup(".back-button")).isNull();
        assertThat(view.lookup(".action-button")).isNull();
    }

    @Test
    void rowOfThreeButtonsRunsTheActionAndClosesTheDialog() {
        final Runnable action = mock(Runnable.class);
        // Replaces the base action button with one that runs a mocked action and adds an
        // alternative button. Together with back, that makes three.
        final ErrorMessage dialog = ErrorMessage.errorMessage(info()
                .actionButtonInfo(primaryButtonInfo(new SimpleStringProperty("Delete"), action))
                .alternativeActionButtonInfo(secondaryButtonInfo(new SimpleStringProperty("Keep both")))
                .build());
        final Node view = dialog.getContentView();

        assertThat(view.lookup(".three-buttons-row")).isNotNull();
        assertThat(view.lookup(".back-button")).isNotNull();
        assertThat(view.lookup(".alternative-button")).isNotNull();
        ((Button) view.lookup(".action-button")).fire();
        verify(action).run();
        // The handler both runs the given action and asks the dialog manager to hide this very
        // dialog.
        verify(dialogManager).hide(dialog);
    }
}
