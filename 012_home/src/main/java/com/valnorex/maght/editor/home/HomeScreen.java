/*
 * Builds the home view as a vertical stack: a logo card with a title above two clickable action
 * tiles. The open tile shows a file picker that starts in the last valid directory. When a file is
 * chosen, it navigates to editing that file and then records the file with the directory provider.
 * The create tile navigates directly to protocol creation. Prototype scope gives each request to
 * Spring a new screen, and the injected view model supplies the state type that BaseScreen is
 * parameterised with.
 */
package com.valnorex.maght.editor.home;

import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QImageView.imageView;
import static com.valnorex.maght.uicomponents.QLabel.header1;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QTile.tile;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.filepicker.QFilePicker.getDefaultOpenTitle;
import static javafx.scene.layout.Priority.ALWAYS;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.filepicker.FilePickerConfig;
import com.valnorex.maght.uicomponents.filepicker.LastUsedDirectoryProvider;
import com.valnorex.maght.uicomponents.filepicker.QFilePicker;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import javafx.beans.value.ObservableStringValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope(SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class HomeScreen extends BaseScreen<HomeViewState> {

    @Getter(AccessLevel.PROTECTED)
    private final HomeViewModel viewModel;
    private final HomeNavigator contentNavigator;
    /**
     * Used only as a template: createFilePickerConfig copies it through toBuilder, so this
     * instance is not modified.
     */
    private final FilePickerConfig defaultFilePickerConfig;
    /**
     * Read for the picker's starting directory before each open and updated after each successful
     * pick.
     */
    private final LastUsedDirectoryProvider lastUsedDirectoryProvider;
    /**
     * Supplies the owner stage handed to the file picker at click time rather than at
     * construction.
     */
    private final StageObserver stageObserver;

    /**
     * The root stretches vertically with ALWAYS priority and loads home-styles.css through this
     * class.
     */
    public Parent getRootView() {
        return vbox(
                logoCard(),
                actionTilesContainer()
        )
                .verticalGrow(ALWAYS)
                .id("HomeScreen")
                .identifier("homeScreen")
                .stylesheet(HomeScreen.class, "/home-styles.css");
    }

    private Node logoCard() {
        return vbox(
                imageView("logo.png", 97.0, 113.0, true),
                header1(getString(HomeStringId.QIASPRINT_CONNECT_MANAGER_SOFTWARE))
        )
                .id("LogoCard")
                .identifier("logoCardContainer");
    }

    private Node actionTilesContainer() {
        return vbox(
                actionTile(
                        event -> {
                            log.info("Open protocol tile clicked");
                            // If openFile yields no file, for example when the dialog is
                            // dismissed, neither navigation nor the directory update happens.
                            QFilePicker.openFile(stageObserver.getStage(), createFilePickerConfig())
                                    .ifPresent(file -> {
                                        contentNavigator.navigateToEditProtocol(file);
                                        // Runs after navigation so the next open starts from the
                                        // chosen file's location.
                                        lastUsedDirectoryProvider.updateCurrentDirectory(file);
                                    });
                        },
                        "openProtocolTileContainer",
                        getString(HomeStringId.OPEN_PROTOCOL),
                        Icons.LIBRARY
                ),
                actionTile(
                        event -> {
                            log.info("Create new protocol tile clicked");
                            contentNavigator.navigateToCreateProtocol();
                        },
                        "createNewProtocolTile",
                        getString(CoreStringId.CREATE_NEW_PROTOCOL),
                        Icons.ADD_CIRCLE_OUTLINE
                )
        )
                .id("ActionTilesContainer")
                .identifier("actionTilesContainer");
    }

    /**
     * Rebuilt on every click so the initial directory reflects the most recent pick rather than
     * the value at screen creation.
     */
    private FilePickerConfig createFilePickerConfig() {
        return defaultFilePickerConfig.toBuilder()
                .title(getDefaultOpenTitle())
                .initialDirectory(lastUsedDirectoryProvider.getValidDirectory())
                .build();
    }

    /**
     * Shared tile factory: the label gets the tile-label style class, the tile gets tile, and the
     * identifier distinguishes the two tiles.
     */
    private Node actionTile(
            final EventHandler<MouseEvent> actionHandler,
            final String identifier,
            final ObservableStringValue tileName,
            final Icons tileIcon
    ) {
        return tile(
                actionHandler,
                icon(tileIcon),
                header2(tileName).styleClasses("tile-label")
        )
                .styleClasses("tile")
                .identifier(identifier);
    }
}
