/*
 * Hosts the application content beneath stacked overlay layers and shows and hides dialogs,
 * snackbars and context menus on them. createOverlay puts the content view under the layers and
 * should run before anything is shown. Each dialog goes onto the modal or non-modal layer
 * according to isModal. While a modal dialog is shown, the content layer gets the background-layer
 * style class and a key filter that blocks focus traversal. Snackbars slide in, pause, then slide
 * out through chained transitions whose finish handlers remove their wrappers, and context menus
 * are placed by translation on their own layer.
 */
package com.valnorex.maght.uicomponents;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QPane.pane;
import static com.valnorex.maght.uicomponents.QStackPane.resizableStackPane;
import static com.valnorex.maght.uicomponents.QStackPane.stackPane;

import com.valnorex.maght.uicomponents.control.ContextMenuManager;
import com.valnorex.maght.uicomponents.control.input.DialogSceneDataProvider;
import com.valnorex.maght.uicomponents.dialogs.Dialog;
import com.valnorex.maght.uicomponents.dialogs.DialogManager;
import com.valnorex.maght.uicomponents.snackbars.Snackbar;
import com.valnorex.maght.uicomponents.snackbars.SnackbarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.animation.Interpolator;
import javafx.animation.PauseTransition;
import javafx.animation.SequentialTransition;
import javafx.animation.Transition;
import javafx.animation.TranslateTransition;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.CacheHint;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.Duration;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class OverlayManager implements DialogManager, SnackbarManager, ContextMenuManager {

    /**
     * Time of each snackbar slide, in and out; a snackbar with a 3 s duration stays on screen
     * about 3.8 s: 0.4 s sliding in, 3 s paused, 0.4 s sliding out.
     */
    private static final Duration SNACKBAR_TRANSITION_DURATION = new Duration(400);
    /**
     * Distance above its resting place from which a snackbar slides in and to which it slides out,
     * applied as a translateY of -108.
     */
    private static final double SNACKBAR_TRANSITION_Y_OFFSET = 108.0;
    /**
     * Keys whose presses are swallowed behind a modal dialog, so Tab and arrow navigation cannot
     * move focus into the content.
     */
    private static final List<KeyCode> KEY_CODES_STOP_FOCUS_TRAVERSABLE = List.of(KeyCode.TAB, KeyCode.UP,
            KeyCode.DOWN, KeyCode.LEFT, KeyCode.RIGHT);
    /**
     * Kept as one shared instance because removeEventFilter matches the handler it was given, and
     * a fresh method reference made at removal time is not guaranteed to match the one that was
     * added.
     */
    private static final EventHandler<KeyEvent> EVENT_STOP_FOCUS_TRAVERSABLE = OverlayManager::stopFocusTraversable;
    /**
     * Alignments in the vertical middle row; only these get bottom padding in show(Dialog).
     */
    private static final List<Pos> POS_WITH_PADDING = List.of(Pos.CENTER_LEFT, Pos.CENTER, Pos.CENTER_RIGHT);

    private final DialogSceneDataProvider dialogSceneDataProvider;

    /**
     * Dialogs currently shown, in the order they were shown, mapped to the node that was added to
     * a layer, so that hide removes exactly that node.
     */
    private final Map<Dialog, Node> dialogToNodeMap = new LinkedHashMap<>();
    /**
     * Maps each snackbar to the centering wrapper that is the actual child of the snackbar layer;
     * removal goes through this map.
     */
    private final Map<Node, Node> snackbarToWrapperMap = new HashMap<>();
    /**
     * Snackbars that have finished sliding in; each new arrival removes the ones listed here, so
     * after a slide-in it holds only the newest settled snackbar.
     */
    private final List<Snackbar> snackbarsInPlace = new ArrayList<>();

    /**
     * Created here rather than taken from the provider; it holds the content view and is the layer
     * that is restyled and key-filtered under modal dialogs.
     */
    private final QStackPane contentLayer;
    private final QStackPane modalLayer;
    private final QStackPane nonModalLayer;
    private final QStackPane snackbarLayer;
    private final QPane dropDownMenuLayer;

    public OverlayManager(final DialogSceneDataProvider dialogSceneDataProvider,
            final OverlayLayersProvider overlayLayersProvider) {
        this.contentLayer = stackPane();
        this.dialogSceneDataProvider = dialogSceneDataProvider;
        this.modalLayer = overlayLayersProvider.getModalLayer();
        this.nonModalLayer = overlayLayersProvider.getNonModalLayer();
        this.snackbarLayer = overlayLayersProvider.getSnackbarLayer();
        this.dropDownMenuLayer = overlayLayersProvider.getContextMenuLayer();
    }

    /**
     * removeAll drops every copy of the class, so a class added once per modal dialog is fully
     * cleared by a single call.
     */
    private void upgradeBackgroundLayer(final Node node, final boolean value) {
        ObservableList<String> styleClasses = node.getStyleClass();
        if (value) {
            styleClasses.add("background-layer");
        } else {
            styleClasses.removeAll("background-layer");
        }
    }

    /**
     * Installed as a filter, not a handler, so it sees key presses during the capturing phase,
     * before any focused control inside the content can act on them.
     */
    private void upgradeKeysFilterToChangeFocus(final Node node, final boolean value) {
        if (value) {
            node.addEventFilter(KeyEvent.KEY_PRESSED, EVENT_STOP_FOCUS_TRAVERSABLE);
        } else {
            node.removeEventFilter(KeyEvent.KEY_PRESSED, EVENT_STOP_FOCUS_TRAVERSABLE);
        }
    }

    /**
     * The layers are passed in the order content, non-modal dialogs, modal dialogs, context menus,
     * snackbars, which fixes their stacking order.
     */
    public Parent createOverlay(@NotNull final Parent contentView) {
        contentLayer.getChildren().setAll(contentView);
        return resizableStackPane(contentLayer, nonModalLayer, modalLayer, dropDownMenuLayer, snackbarLayer);
    }

    @Override
    public void show(@NotNull final Dialog dialog) {
        log.info("Showing dialog of class {}", dialog.getClass().getName());
        // Modal dialogs mark and lock the content before the dialog node is added.
        if (dialog.isModal()) {
            upgradeBackgroundLayer(contentLayer, true);
            upgradeKeysFilterToChangeFocus(contentLayer, true);
        }
        Node dialogNode = dialog.getContentView();
        Pos alignment = dialog.getAlignment();
        // Middle-row alignments get a bottom inset equal to the status bar height; with a 40 px
        // bar, a centered dialog's center moves up 20 px, clear of that strip.
        Insets padding = POS_WITH_PADDING.contains(alignment)
                ? new Insets(0, 0, dialogSceneDataProvider.getStatusBarHeight(), 0) : new Insets(0);
        dialogToNodeMap.put(dialog, dialogNode);
        // The layer is made visible here because hide makes it invisible once its last child is
        // gone.
        getLayer(dialog).addChildren(dialogNode).padding(padding).alignment(alignment).visible(true);
    }

    @Override
    public void show(final Snackbar snackbar) {
        log.info("Showing snackbar");
        // The transition animates the snackbar node itself, while the wrapper only centers it
        // inside the layer.
        Transition showTransition = createShowTransition(snackbar);
        Node snackbarWrapper = createSnackBarWrapper(snackbar);
        snackbarToWrapperMap.put(snackbar, snackbarWrapper);

        snackbarLayer.addChildren(snackbarWrapper);

        // Playing starts the slide-in, then a pause of the snackbar's own duration, after which
        // hide(Snackbar) runs automatically.
        showTransition.play();
    }

    @Override
    public void show(final Node node, final double sceneX, final double sceneY) {
        log.info("Showing context menu");
        // The context menu layer is a plain pane that does not position its children, so
        // translation places the node at the given coordinates; these match scene coordinates when
        // the layer starts at the scene origin.
        node.setTranslateX(sceneX);
        node.setTranslateY(sceneY);
        dropDownMenuLayer.addChildren(node);
    }

    @Override
    public void hideAllDialogs() {
        log.info("Hiding all dialogs");
        // hide() removes entries from the map, so iterate over a copy
        for (Dialog dialog : new ArrayList<>(dialogToNodeMap.keySet())) {
            hide(dialog);
        }
    }

    @Override
    public void hide(@NotNull final Dialog dialog) {
        log.info("Hiding dialog of class {}", dialog.getClass().getName());
        // The layer is chosen again from isModal, so the dialog must answer as it did in show for
        // its node to be found.
        QStackPane layer = getLayer(dialog);
        ObservableList<Node> layerChildren = layer.getChildren();
        layerChildren.remove(dialogToNodeMap.get(dialog));
        dialogToNodeMap.remove(dialog);
        // The content is restored only once no modal dialog is shown any more.
        if (modalLayer.getChildren().isEmpty()) {
            upgradeBackgroundLayer(contentLayer, false);
            upgradeKeysFilterToChangeFocus(contentLayer, false);
        }
        // An emptied layer is hidden; the next show on it makes it visible again.
        if (layerChildren.isEmpty()) {
            layer.visible(false);
        }
    }

    @Override
    public void hide(final Snackbar snackbar) {
        log.info("Hiding snackbar");
        // Only the slide-out starts here; the wrapper leaves the layer when it ends, so the
        // snackbar stays in the scene for another 400 ms after this call.
        Transition hideTransition = createHideTransition(snackbar);
        hideTransition.play();
    }

    @Override
    public void hide(final Node node) {
        log.info("Hiding context menu");
        dropDownMenuLayer.getChildren().remove(node);
    }

    @Override
    public void hideAllContextMenus() {
        dropDownMenuLayer.getChildren().clear();
    }

    private QStackPane getLayer(final Dialog dialog) {
        return dialog.isModal() ? modalLayer : nonModalLayer;
    }

    private Node createSnackBarWrapper(final Snackbar snackbar) {
        // pickOnBounds false on both the wrapper and the inner pane lets clicks on the empty area
        // around a snackbar reach the layers below; the SPEED cache hint favors smooth movement
        // during the slides.
        return hbox(pane(snackbar).pickOnBounds(false))
                .alignment(Pos.CENTER)
                .pickOnBounds(false)
                .cache(CacheHint.SPEED);
    }

    private Transition createShowTransition(final Snackbar snackbar) {
        TranslateTransition translateTransition = createSlideInTransition(snackbar);
        PauseTransition pauseTransition = new PauseTransition();
        pauseTransition.setDuration(snackbar.getDuration());
        SequentialTransition sequentialTransition = new SequentialTransition(translateTransition, pauseTransition);
        // Chaining the slide-in and the pause means hide starts only after both have run; hide
        // then builds its own slide-out.
        sequentialTransition.setOnFinished(event -> hide(snackbar));
        return sequentialTransition;
    }

    private TranslateTransition createSlideInTransition(final Snackbar snackbar) {
        TranslateTransition translateTransition = new TranslateTransition();
        translateTransition.setFromY(-SNACKBAR_TRANSITION_Y_OFFSET);
        translateTransition.setToY(0);
        translateTransition.setDuration(SNACKBAR_TRANSITION_DURATION);
        translateTransition.setInterpolator(Interpolator.EASE_OUT);
        translateTransition.setNode(snackbar);
        // When the slide-in ends, earlier settled snackbars are removed at once without a
        // slide-out, and this one becomes the only entry.
        translateTransition.setOnFinished(event -> {
            snackbarsInPlace.forEach(this::removeSnackbar);
            snackbarsInPlace.clear();
            snackbarsInPlace.add(snackbar);
        });
        return translateTransition;
    }

    private Transition createHideTransition(final Snackbar snackbar) {
        TranslateTransition translateTransition = new TranslateTransition();
        translateTransition.setFromY(0.0);
        translateTransition.setToY(-SNACKBAR_TRANSITION_Y_OFFSET);
        translateTransition.setDuration(SNACKBAR_TRANSITION_DURATION);
        translateTransition.setInterpolator(Interpolator.EASE_OUT);
        translateTransition.setNode(snackbar);
        // Removal waits for the slide-out, so the snackbar stays visible while it moves up.
        translateTransition.setOnFinished(event -> removeSnackbar(snackbar));
        return translateTransition;
    }

    private void removeSnackbar(final Snackbar snackbar) {
        // Removes the wrapper rather than the snackbar node, because the wrapper is the layer's
        // child.
        snackbarLayer.getChildren().remove(snackbarToWrapperMap.get(snackbar));
        snackbarToWrapperMap.remove(snackbar);
    }

    /**
     * Only the listed keys are consumed; other keys, such as Enter or letters, still reach the
     * content.
     */
    private static void stopFocusTraversable(final KeyEvent event) {
        if (KEY_CODES_STOP_FOCUS_TRAVERSABLE.contains(event.getCode())) {
            event.consume();
        }
    }
}
