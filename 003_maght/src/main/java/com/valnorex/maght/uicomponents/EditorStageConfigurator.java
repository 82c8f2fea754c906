/*
 * Sets up the main editor window: an icon, resizing with a minimum size, a localized title, and a
 * close handler routed through EditorCloseAlert.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.editor.home.HomeStringId;
import com.valnorex.maght.uicomponents.alerts.EditorCloseAlert;
import com.valnorex.maght.uicomponents.stage.StageConfigurator;

import javafx.scene.image.Image;
import javafx.stage.Stage;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class EditorStageConfigurator implements StageConfigurator {

    private static final String PROTOCOL_EDITOR_LOGO_NAME = "protocol_editor_logo_small.png";
    private static final int MIN_STAGE_WIDTH = 1296;
    private static final int MIN_STAGE_HEIGHT = 736;

    private final StringProvider stringProvider;
    private final EditorCloseAlert editorCloseAlert;

    @Override
    public void configure(final Stage stage) {
        // A name without a URL scheme is resolved by Image as a classpath resource.
        stage.getIcons().add(new Image(PROTOCOL_EDITOR_LOGO_NAME));
        stage.setResizable(true);
        // These minimums are 16 and 40 larger than the 1280 by 696 editor scene.
        stage.setMinWidth(MIN_STAGE_WIDTH);
        stage.setMinHeight(MIN_STAGE_HEIGHT);
        // Binding rather than setting keeps the title in step when the string provider's text
        // changes.
        stage.titleProperty().bind(
                stringProvider.getStringBinding(HomeStringId.QIASPRINT_CONNECT_MANAGER_SOFTWARE.getId()));
        // The alert receives event::consume. If it runs that callback before this handler returns,
        // the window stays open; otherwise the close proceeds.
        stage.setOnCloseRequest(event -> {
            log.info("Close editor clicked");
            editorCloseAlert.show(event::consume);
        });
    }
}
