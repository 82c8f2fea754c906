/*
 * Draws a two-pocket plate slider and manages the adapter and plate placed in each pocket. The
 * children are stacked in layers: a canvas outline, adapter containers, plate containers, and
 * arrow indicators on top. Whenever an adapter or plate is set or selected, its selected, error,
 * add-reagents and manual-intervention pseudo-class states are copied onto that side's indicator
 * so CSS can style the arrow to match. Clicks on a plate container go to an optional listener. A
 * position pseudo-class on the slider itself marks which side is active.
 */
package com.valnorex.maght.uicomponents.plateslider;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QAdapter;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QPlate;
import com.valnorex.maght.uicomponents.QStackPane;

import java.util.Arrays;
import java.util.Objects;

import javafx.collections.ObservableSet;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import org.jetbrains.annotations.NotNull;

public class QPlateSlider extends HBox {

    private final static PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    private final static PseudoClass ERROR = PseudoClass.getPseudoClass("error");
    private final static PseudoClass SELECTED_FOR_ADD_REAGENTS = PseudoClass.getPseudoClass("selected-add-reagents");
    private final static PseudoClass SELECTED_FOR_MANUAL_INTERVENTION = PseudoClass.getPseudoClass("selected-manual-intervention");
    /**
     * The canvas is 405 by 33, matching the largest x and y used in the path data below.
     */
    private final static double HEIGHT = 33;
    private final static double WIDTH = 405;
    /**
     * Both path strings hold several subpaths, each starting with this letter; it is used to split
     * them and to prefix each piece again.
     */
    private final static String SVG_PATH_M = "M";
    private final static String BLUE_PART =
            "M224 21H181V26H167V33H238V26H224V21Z " +
                    "M19 21H0V26V33H32V26H19V21Z " +
                    "M405 21H386V26H373V33H405V26V21Z";
    /**
     * The grey part contains "ZM" joins inside one chunk, and splitting on M separates those too,
     * so each subpath is filled on its own.
     */
    private final static String GREY_PART =
            "M19 22L181 22V21L19 21V22ZM167 27L32 27V26L167 26V27ZM167 33L32 33V32L167 32V33Z " +
                    "M224 22L386 22V21L224 21V22ZM373 27L238 27V26L373 26V27ZM373 33L238 33V32L373 32V33Z";
    /**
     * The container and indicator fields are set by extract callbacks during construction and are
     * non-null after it returns.
     */
    private QHBox leftPlateContainer;
    private QHBox rightPlateContainer;
    private QHBox leftAdapterContainer;
    private QHBox rightAdapterContainer;
    private QStackPane leftIndicator;
    private QStackPane rightIndicator;
    /**
     * Adapter and plate fields are null while a pocket is empty, which is why the select and
     * deselect helpers check for null.
     */
    private QAdapter leftAdapter;
    private QAdapter rightAdapter;
    private QPlate leftPlate;
    private QPlate rightPlate;
    /**
     * May be null; clicks are then ignored.
     */
    private OnSliderPositionClickedListener onClickListener;

    /**
     * Layer order sets what is drawn on top. pickOnBounds(false) lets clicks pass through the
     * empty parts of the upper layers to the plate containers beneath.
     */
    public QPlateSlider() {
        getChildren().add(
                QStackPane.stackPane(
                        getSliderImage(),
                        adaptersContainer(),
                        platesContainer(),
                        getSelectedIndicators()
                ).pickOnBounds(false).styleClasses("plate-slider-stack")
        );
        // The slider starts in the left position.
        sliderPosition(SliderPosition.LEFT);
        // setAll replaces the whole style class list rather than appending to it.
        getStyleClass().setAll("qplate-slider");
    }

    private Node getSelectedIndicators() {
        return QHBox.hbox(
                selectedIndicatorPane(Icons.SELECTION_ARROW_RIGHT, node -> this.leftIndicator = node, false),
                selectedIndicatorPane(Icons.SELECTION_ARROW_LEFT, node -> this.rightIndicator = node, true)
        ).pickOnBounds(false).styleClasses("selected-indicators");
    }

    /**
     * Each indicator combines a large arrow with stacked pipette and hand icons. isRight picks the
     * side-specific style class, and the extractor stores the pane in the matching field.
     */
    private Node selectedIndicatorPane(final Icons arrowIcon, final Extractor<QStackPane> extractor, final boolean isRight) {
        return QStackPane.stackPane(
                QIcon
                        .iconLarge(arrowIcon)
                        .styleClasses("selection-indicator"),
                QStackPane.stackPane(
                        QIcon.icon(Icons.PIPETTE),
                        QIcon.icon(Icons.HAND)
                ).styleClasses("action-icon-pane")
        ).styleClasses("selection-indicator-pane", isRight ? "right-indicator" : "left-indicator")
                .pickOnBounds(false)
                .extract(extractor);
    }

    private Node platesContainer() {
        return QHBox.hbox(
                QHBox.hbox()
                        .extract(node -> this.leftPlateContainer = node)
                        .extract(node -> this.leftPlateContainer.setOnMouseClicked(event -> this.leftPositionClicked()))
                        .styleClasses("left-plate-container"),
                QHBox.hbox()
                        .extract(node -> this.rightPlateContainer = node)
                        .extract(node -> this.rightPlateContainer.setOnMouseClicked(event -> this.rightPositionClicked()))
                        .styleClasses("right-plate-container")
        ).styleClasses("plates-container");
    }

    private Node adaptersContainer() {
        return QHBox.hbox(
                QHBox.hbox()
                        .extract(node -> this.leftAdapterContainer = node)
                        .styleClasses("left-adapter-container"),
                QHBox.hbox()
                        .extract(node -> this.rightAdapterContainer = node)
                        .styleClasses("right-adapter-container")
        ).styleClasses("adapters-container");
    }


    /**
     * Blue subpaths are filled first and grey second, so grey is painted over any area where the
     * two overlap.
     */
    private Node getSliderImage() {
        var canvas = new Canvas(WIDTH, HEIGHT);
        GraphicsContext gc = canvas.getGraphicsContext2D();
        Arrays.stream(BLUE_PART.split(SVG_PATH_M))
                .forEachOrdered(svgPath -> createSvgPath(gc, "#87A6D5", svgPath));
        Arrays.stream(GREY_PART.split(SVG_PATH_M))
                .forEachOrdered(svgPath -> createSvgPath(gc, "#BCBCBB", svgPath));
        return QHBox.hbox(canvas).styleClasses("plate-slider");
    }

    private void createSvgPath(final GraphicsContext graphicsContext, final String color, final String pathData) {
        graphicsContext.setFill(Color.valueOf(color));
        // Starting a fresh path keeps earlier subpaths from being filled again in the new colour.
        graphicsContext.beginPath();
        graphicsContext.appendSVGPath(SVG_PATH_M + pathData);
        graphicsContext.fill();
    }

    private void leftPositionClicked() {
        if (onClickListener != null) {
            onClickListener.leftSliderPositionClicked();
        }
    }

    private void rightPositionClicked() {
        if (onClickListener != null) {
            onClickListener.rightSliderPositionClicked();
        }
    }

    public QPlateSlider setOnPositionClickListener(final OnSliderPositionClickedListener listener) {
        onClickListener = listener;
        return this;
    }

    /**
     * Every position's pseudo-class is set, and only the requested one is turned on. For RIGHT,
     * position-left becomes false and position-right becomes true.
     */
    public QPlateSlider sliderPosition(final SliderPosition sliderPosition) {
        Arrays.stream(SliderPosition.values())
                .forEach(value -> {
                    var pseudoClass = value.getPseudoClassName();
                    pseudoClassStateChanged(PseudoClass.getPseudoClass(pseudoClass), pseudoClass.equals(sliderPosition.getPseudoClassName()));
                });
        return this;
    }

    public QPlateSlider extract(final Extractor<QPlateSlider> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Nodes are selected before their states are copied, so the indicator reflects the new
     * selection. Because the plate is copied last, each of the four states ends up matching the
     * plate when one is present, and the adapter otherwise. The right side is left untouched.
     */
    public QPlateSlider selectLeft() {
        selectAdapter(leftAdapter);
        selectPlate(leftPlate);
        updateIndicatorPseudoClasses(leftAdapter, leftIndicator);
        updateIndicatorPseudoClasses(leftPlate, leftIndicator);

        return this;
    }

    public QPlateSlider selectRight() {
        selectAdapter(rightAdapter);
        selectPlate(rightPlate);
        updateIndicatorPseudoClasses(rightAdapter, rightIndicator);
        updateIndicatorPseudoClasses(rightPlate, rightIndicator);

        return this;
    }

    /**
     * Indicators are cleared even when a pocket is empty, so both arrows lose all four states.
     */
    public QPlateSlider clearSelection() {
        deselectAdapter(leftAdapter);
        deselectAdapter(rightAdapter);
        deselectPlate(leftPlate);
        deselectPlate(rightPlate);
        clearIndicatorPseudoClasses(leftIndicator);
        clearIndicatorPseudoClasses(rightIndicator);
        return this;
    }

    private void selectAdapter(final QAdapter adapter) {
        if (Objects.nonNull(adapter)) {
            adapter.selected();
        }
    }

    private void deselectAdapter(final QAdapter adapter) {
        if (Objects.nonNull(adapter)) {
            adapter.deselected();
        }
    }

    private void selectPlate(final QPlate plate) {
        if (Objects.nonNull(plate)) {
            plate.selected();
        }
    }

    private void deselectPlate(final QPlate plate) {
        if (Objects.nonNull(plate)) {
            plate.deselected();
        }
    }

    /**
     * The adapter replaces whatever was in the left container, and the indicator takes the
     * adapter's states, overwriting any states that were copied from a plate.
     */
    public QPlateSlider setLeftAdapter(@NotNull final QAdapter adapter) {
        leftAdapter = adapter;
        setAllChildren(this.leftAdapterContainer, adapter);
        adapter.isInSliderPocket(true);
        updateIndicatorPseudoClasses(leftIndicator, adapter.getPseudoClassStates());
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setRightAdapter(@NotNull final QAdapter adapter) {
        rightAdapter = adapter;
        setAllChildren(this.rightAdapterContainer, adapter);
        adapter.isInSliderPocket(true);
        updateIndicatorPseudoClasses(rightIndicator, adapter.getPseudoClassStates());
    }

    /**
     * The indicator now mirrors the plate's current states, replacing those that came from the
     * adapter.
     */
    public QPlateSlider setLeftPlate(@NotNull final QPlate plate) {
        leftPlate = plate;
        setAllChildren(this.leftPlateContainer, plate);
        updateIndicatorPseudoClasses(leftIndicator, plate.getPseudoClassStates());
        return this;
    }

    public QPlateSlider setRightPlate(@NotNull final QPlate plate) {
        rightPlate = plate;
        setAllChildren(this.rightPlateContainer, plate);
        updateIndicatorPseudoClasses(rightIndicator, plate.getPseudoClassStates());
        return this;
    }

    /**
     * Each remove method also clears its side's indicator, so afterwards both pockets and both
     * arrows are empty.
     */
    public QPlateSlider clear() {
        removeLeftAdapter();
        removeLeftPlate();

        removeRightAdapter();
        removeRightPlate();
        return this;
    }

    /**
     * The indicator is cleared even if a plate stays on this side; selectLeft or setLeftPlate
     * mirrors its states again.
     */
    public QPlateSlider removeLeftAdapter() {
        leftAdapter = null;
        clearChildren(this.leftAdapterContainer);
        clearIndicatorPseudoClasses(leftIndicator);
        return this;
    }

    public QPlateSlider removeRightAdapter() {
        rightAdapter = null;
        clearChildren(this.rightAdapterContainer);
        clearIndicatorPseudoClasses(rightIndicator);
        return this;
    }

    public QPlateSlider removeLeftPlate() {
        leftPlate = null;
        clearChildren(this.leftPlateContainer);
        clearIndicatorPseudoClasses(leftIndicator);
        return this;
    }

    public QPlateSlider removeRightPlate() {
        rightPlate = null;
        clearChildren(this.rightPlateContainer);
        clearIndicatorPseudoClasses(rightIndicator);
        return this;
    }

    /**
     * A null source node leaves the indicator unchanged.
     */
    private void updateIndicatorPseudoClasses(final Node node, final Node indicatorNode) {
        if (Objects.nonNull(node)) {
            updateIndicatorPseudoClasses(indicatorNode, node.getPseudoClassStates());
        }
    }

    /**
     * Only these four pseudo-classes are copied; any other state on the source node is ignored.
     */
    private void updateIndicatorPseudoClasses(final Node node, final ObservableSet<? extends PseudoClass> pseudoClasses) {
        updatePseudoClass(node, SELECTED, pseudoClasses);
        updatePseudoClass(node, ERROR, pseudoClasses);
        updatePseudoClass(node, SELECTED_FOR_ADD_REAGENTS, pseudoClasses);
        updatePseudoClass(node, SELECTED_FOR_MANUAL_INTERVENTION, pseudoClasses);
    }

    private void clearIndicatorPseudoClasses(final Node node) {
        clearPseudoClass(node, SELECTED);
        clearPseudoClass(node, ERROR);
        clearPseudoClass(node, SELECTED_FOR_ADD_REAGENTS);
        clearPseudoClass(node, SELECTED_FOR_MANUAL_INTERVENTION);
    }

    private void updatePseudoClass(final Node node, final PseudoClass pseudoClass, final ObservableSet<? extends PseudoClass> pseudoClasses) {
        // Each state is switched on or off to match the source, so a state the source lacks is
        // also removed from the indicator.
        node.pseudoClassStateChanged(pseudoClass, pseudoClasses.contains(pseudoClass));
    }

    private void clearPseudoClass(final Node node, final PseudoClass pseudoClass) {
        node.pseudoClassStateChanged(pseudoClass, false);
    }

    private void clearChildren(final Pane pane) {
        final var children = pane.getChildren();
        children.clear();
    }

    /**
     * setAll replaces the container's contents, so each pocket holds at most the node just set.
     */
    private void setAllChildren(final Pane pane, final Node... newChildren) {
        final var children = pane.getChildren();
        children.setAll(newChildren);
    }

    public static QPlateSlider plateSlider() {
        return new QPlateSlider();
    }

    /**
     * Called when the left or right plate container is clicked, when a listener is registered.
     */
    public interface OnSliderPositionClickedListener {
        void leftSliderPositionClicked();

        void rightSliderPositionClicked();
    }
}
