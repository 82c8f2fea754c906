/*
 * Draws one of two six-garage columns as a JavaFX stack of layers: a grey canvas, a column of
 * garages holding plates, a blue canvas drawn from SVG path data, numbered badges, a batch label
 * and a column of selection arrows. The LEFT view covers garages 1 to 6 and the RIGHT view garages
 * 7 to 12, both listed top-down. Several methods depend on the child order grey canvas, plates,
 * blue canvas, badges, batch, selection column, because they replace layers by index. update swaps
 * the plates layer, changeState swaps the three state-dependent layers, and selectPlate and
 * clearSelection swap the last layer. Clicks on occupied garages reach the registered listener
 * with the garage number.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.IntStream;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.jetbrains.annotations.NotNull;

import static com.valnorex.maght.uicomponents.Icons.SELECTION_ARROW_LEFT;
import static com.valnorex.maght.uicomponents.Icons.SELECTION_ARROW_RIGHT;
import static com.valnorex.maght.uicomponents.QHotelView.HotelPosition.LEFT;
import static com.valnorex.maght.uicomponents.QHotelView.HotelPosition.RIGHT;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.BATCH;
import static javafx.css.PseudoClass.getPseudoClass;

public class QHotelView extends StackPane {

    private static final int BADGE_RADIUS = 9;
    private static final int GARAGE_COUNT = 6;
    private static final int WIDTH = 230;
    private static final int HEIGHT = 429;
    private static final int MIDDLE_GARAGE_HEIGHT = 64;
    private static final int BOTTOM_GARAGE_HEIGHT = 72;
    private static final String DISABLED = "disabled";
    private static final String SVG_PATH_M = "M";
    private static final PseudoClass ERROR = getPseudoClass("error");
    /**
     * Looked up once when the class is initialized and shared by all instances; it supplies the
     * batch label text.
     */
    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    private final HotelPosition position;
    private final String bluePart;
    private final String greyPart;
    /**
     * Held by reference, not copied, because update clears and refills this same map, so the map
     * handed to hotelLeft or hotelRight changes with it. Only garages present as keys get a plate
     * and a click handler.
     */
    private final Map<Integer, QPlate> plates;
    /**
     * Bound, inverted, to the batch container's hidden state, so the batch label shows only while
     * this is true; update sets it.
     */
    private final SimpleBooleanProperty shouldShowBatch = new SimpleBooleanProperty(false);

    private OnHotelPositionClickedListener onHotelPositionClickedListener;
    /**
     * Reassigned every time getSelectionContainer builds a new column, so it always points at the
     * column currently in the children; selectPlate sets the error pseudo-class on it.
     */
    private QVBox selectionContainer;

    /**
     * Starts every view in State.DEFAULT; disabled() switches the state later.
     */
    private QHotelView(final String bluePart,
                   final String greyPart,
                   final HotelPosition position,
                   final Map<Integer, QPlate> plates) {
        this(bluePart, greyPart, State.DEFAULT, position, plates);
    }

    protected enum HotelPosition {
        LEFT, RIGHT
    };

    /**
     * The add order fixes the child indices 0 to 5 that update, changeState, selectPlate and
     * clearSelection later replace by position, so adding or reordering a layer here shifts all of
     * them. The selection column starts with selected 0, which matches no garage, so no arrow
     * shows.
     */
    private QHotelView(final String bluePart,
                      final String greyPart,
                      final State state,
                      final HotelPosition position,
                      final Map<Integer, QPlate> plates) {
        this.bluePart = bluePart;
        this.greyPart = greyPart;
        this.position = position;
        this.plates = plates;

        final Node platesInHotel = platesInHotel(this.plates);
        getChildren().addAll(getGreypartCanvas(state),
                platesInHotel,
                getBluepartCanvas(state),
                getBadges(position, state),
                getBatchContainer(position),
                getSelectionContainer(position, 0));

        // Without this the whole bounding box of the stack would catch mouse events; with it only
        // painted content and children do, so clicks on empty areas pass through.
        setPickOnBounds(false);
        getStyleClass().addAll("hotel-base");
    }

    /**
     * Builds the arrow column and, through the first extract, stores it in selectionContainer
     * before returning. pickOnBounds false keeps this topmost layer from swallowing clicks aimed
     * at the garages below it.
     */
    private Node getSelectionContainer(final HotelPosition position, final Integer selected) {
        return QVBox.vbox(getSelectionIndicators(position, selected))
                .styleClasses(RIGHT.equals(position) ? "selection-container-right" : "selection-container")
                .extract(container -> selectionContainer = container)
                .extract(container -> container.setPickOnBounds(false));

    }

    /**
     * The label argument is 1 for LEFT and 2 for RIGHT, passed to the string provider together
     * with the BATCH id.
     */
    private Node getBatchContainer(final HotelPosition position) {
        return QHBox.hbox(QLabel.header4(stringProvider.getStringBinding(BATCH, LEFT.equals(position) ? 1 : 2)).styleClasses("batch-container-label"))
                .pickOnBounds(false)
                .hidden(Bindings.not(shouldShowBatch))
                .styleClasses(LEFT.equals(position) ? "batch-container" : "batch-container-right");
    }

    /**
     * Returns six arrow rows top-down, and only the row whose garage number equals selected shows
     * its arrow. For RIGHT, index 0 gives 6 - 0 + 6 = 12 and index 5 gives 7; for LEFT, index 0
     * gives 6. A selected value of 0, or one belonging to the other hotel, shows no arrow.
     */
    private Node[] getSelectionIndicators(final HotelPosition position, final Integer selected) {
        return IntStream.range(0, GARAGE_COUNT)
                .mapToObj(index -> {
                    // listed top-down; the right hotel holds garages 7 to 12
                    int garagePosition = RIGHT.equals(position) ?  GARAGE_COUNT - index + GARAGE_COUNT : GARAGE_COUNT - index;
                    // The == unboxes selected, so it compares numbers, not Integer references.
                    return getSelectionIndicator(position, garagePosition, garagePosition == selected);
                }).toArray(Node[]::new);
    }

    /**
     * Each row is a box 52 wide holding the arrow, which points left or right by position. Only
     * the icon is hidden, so the row keeps its height and the rows stay aligned with the garages.
     */
    private Node getSelectionIndicator(final HotelPosition position, final int garagePosition, final boolean isSelected) {
        final Icons selectionIndicatorIcon = RIGHT.equals(position) ? SELECTION_ARROW_RIGHT : SELECTION_ARROW_LEFT;
        return QHBox.hbox(
                        QIcon.iconLarge(selectionIndicatorIcon)
                                    .styleClasses("selection-indicator")
                                    .hidden(!isSelected))
                .styleClasses("selection-indicator-container")
                .width(52)
                .height(getSelectionIndicatorHeight(garagePosition));
    }

    /**
     * Garages 1 and 7, the bottom ones, get 72; all others, including the top garages 6 and 12,
     * get 64, so six rows total 5 × 64 + 72 = 392.
     */
    private double getSelectionIndicatorHeight(final int position) {
        return switch (position) {
            case 1, 7 -> BOTTOM_GARAGE_HEIGHT;
            default -> MIDDLE_GARAGE_HEIGHT;
        };
    }

    /**
     * Bottom is 1 and 7, top is 6 and 12, and the rest are middle; getBadgeStyleForGaragePosition
     * uses the same numbers.
     */
    private String getGarageStyleForPosition(Integer position) {
        return  switch (position) {
            case 1, 7 -> "bottom-garage";
            case 6, 12 -> "top-garage";
            default -> "middle-garage";
        };
    }

    /**
     * With no plate argument the varargs array is empty and the box stays empty, which is how
     * vacant garages are drawn.
     */
    private Node getGarageViewForPosition(Integer position, QPlate... plate) {
        return QVBox.vbox(plate)
                .styleClasses(getGarageStyleForPosition(position));
    }

    /**
     * The offset is 0 for LEFT and 6 for RIGHT. i = 7 - index + offset runs from 6 down to 1 for
     * LEFT and from 12 down to 7 for RIGHT, matching the top-down order of the badges and arrows.
     * Example: RIGHT with index 1 gives 7 - 1 + 6 = 12.
     */
    private Node[] getListOfGarages(HotelPosition hotelPosition, Map<Integer, QPlate> plates) {
        final int offset = LEFT.equals(hotelPosition) ? 0 : GARAGE_COUNT;
        return IntStream.range(1, 7)
                .mapToObj(index -> {
                    int i = 7 - index + offset;
                    if (plates.containsKey(i)) {
                        Node garagePlateView = getGarageViewForPosition(i, plates.get(i));
                        // The listener field is read when the click happens, not when the handler
                        // is made, so a listener set after construction still gets clicks; with
                        // none set the click is ignored.
                        garagePlateView.setOnMouseClicked(mouseEvent-> {
                            if (onHotelPositionClickedListener != null) {
                                onHotelPositionClickedListener.onHotelPositionClicked(i);
                            }
                        });
                        return garagePlateView;
                    }
                    // Vacant garages get no click handler.
                    return getGarageViewForPosition(i);
                }).toArray(Node[]::new);
    }

    /**
     * Reads the position field, so it must run only after the constructor has set it; update calls
     * it again to rebuild the layer from the current map.
     */
    private Node platesInHotel(final Map<Integer, QPlate> plates) {
        Node[] listOfGarages = getListOfGarages(position, plates);
        return QVBox.vbox(listOfGarages)
                .styleClasses("parking-lot");
    }

    /**
     * pickOnBounds false lets clicks on the empty area of the badge column reach the garages
     * beneath.
     */
    private Node getBadges(final HotelPosition position, final State state) {
        return QVBox.vbox(getBadgeNodes(position, state))
                .styleClasses(RIGHT.equals(position) ? "badge-container-right" : "badge-container")
                .extract(container -> container.setPickOnBounds(false));
    }

    /**
     * Uses the same numbering as the arrows: six badges top-down, each labelled with its garage
     * number. For example, RIGHT with index 2 gives badge "10" with style middle-badge.
     */
    private Node[] getBadgeNodes(final HotelPosition position, final State state) {
        return IntStream.range(0, GARAGE_COUNT)
                .mapToObj(index -> {
                    int garagePosition = RIGHT.equals(position) ? GARAGE_COUNT - index + GARAGE_COUNT : GARAGE_COUNT - index;
                    return getBadge(String.valueOf(garagePosition), state)
                            .styleClasses(getBadgeStyleForGaragePosition(garagePosition));
                }).toArray(Node[]::new);
    }

    @NotNull
    private static String getBadgeStyleForGaragePosition(Integer position) {
        return  switch (position) {
            case 1, 7 -> "bottom-badge";
            case 6, 12 -> "top-badge";
            default -> "middle-badge";
        };
    }

    /**
     * The circle takes the state's grey colour, which is why changeState must rebuild the badges
     * to recolour them.
     */
    private QStackPane getBadge(String text, final State state) {
        return QStackPane.stackPane(
                QCircle.circle(BADGE_RADIUS)
                        .setColor(state.grey),
                QLabel.header6(new SimpleStringProperty(text)));
    }

    @NotNull
    private Canvas getGreypartCanvas(final State state) {
        return getGreypartCanvas(greyPart, state);
    }

    @NotNull
    private Canvas getGreypartCanvas(final String greyPart, final State state) {
        final Canvas canvas = new Canvas(WIDTH, HEIGHT);
        final GraphicsContext graphicsContext = canvas.getGraphicsContext2D();
        graphicsContext.beginPath();
        graphicsContext.setStroke(state.grey);
        graphicsContext.setFill(Color.valueOf("F9F9F9"));
        graphicsContext.setLineWidth(2);
        graphicsContext.appendSVGPath(greyPart);
        graphicsContext.fill();
        graphicsContext.stroke();
        return canvas;
    }

    @NotNull
    private Canvas getBluepartCanvas(final State state) {
        return getBluepartCanvas(bluePart, state);
    }

    @NotNull
    private Canvas getBluepartCanvas(final String part, final State state) {
        final Canvas canvas = new Canvas(WIDTH, HEIGHT);
        final GraphicsContext graphicsContext = canvas.getGraphicsContext2D();
        Arrays.stream(part.split(SVG_PATH_M)).forEachOrdered(content -> {
            graphicsContext.setFill(state.fill());
            graphicsContext.beginPath();
            graphicsContext.appendSVGPath(SVG_PATH_M + content);
            graphicsContext.fill();
        });
        // This canvas sits above the plates layer, so without this it would block clicks meant for
        // the garages.
        canvas.setMouseTransparent(true);
        return canvas;
    }

    /**
     * Hands this view to the extractor, for example to keep a reference, and returns it for
     * chaining.
     */
    public QHotelView extract(final Extractor<QHotelView> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Keeps only the entries for this view's half: keys below 7 on LEFT, and 7 and above on RIGHT,
     * so the same full map can be given to both views. Example: keys 3 and 9 leave 3 on LEFT and 9
     * on RIGHT.
     */
    public void update(final Map<Integer, QPlate> updatedPlates, final boolean shouldShowBatch) {
        plates.clear();
        updatedPlates.forEach((index, plate) -> {
            if ((LEFT.equals(position) && index < 7) || (RIGHT.equals(position) && index >= 7)) {
                plates.put(index, plate);
            }
        });
        // Replaces child 1, the plates layer, in place so the layers above it keep their order and
        // indices.
        getChildren().remove(1);
        getChildren().add(1, platesInHotel(plates));
        this.shouldShowBatch.set(shouldShowBatch);
    }

    /**
     * Deselects the plates and replaces the last child with a fresh column built with selected 0,
     * so no arrow shows.
     */
    public void clearSelection() {
        plates.forEach((key, plate)-> plate.deselected());
        getChildren().remove(getChildren().size() - 1);
        getChildren().add(getSelectionContainer(position, 0));
    }

    /**
     * Rebuilds the last child first so that selectionContainer points at the new column before the
     * private selectPlate sets its error pseudo-class. The new column shows an arrow only if
     * elementToSelect is one of this view's garages.
     */
    public QHotelView selectPlate(final int elementToSelect) {
        getChildren().remove(getChildren().size() - 1);
        getChildren().add(getSelectionContainer(position, elementToSelect));
        selectPlate(plates, elementToSelect);
        return this;
    }

    /**
     * Selects the plate whose key matches and deselects every other one. If no key matches, all
     * are deselected and the error pseudo-class on the new column is not touched.
     */
    private void selectPlate(Map<Integer, QPlate> plates, int elementToSelect) {
        plates.forEach((index, plate) -> {
            if (index == elementToSelect) {
                plate.selected();
                selectionContainer.pseudoClassStateChanged(ERROR, plate.hasError());
            } else {
                plate.deselected();
            }
        });
    }

    /**
     * Marks every plate currently held as disabled; plates added later by update are not changed
     * here.
     */
    private void setAllPlatesDisabled() {
        plates.values().forEach(QPlate::disabled);
    }

    /**
     * Puts every plate currently held back through its reset.
     */
    private void setAllPlatesEnabled() {
        plates.values().forEach(QPlate::reset);
    }

    public QHotelView styleClasses(String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    /**
     * Rebuilds the state layers in State.DISABLED, marks every plate disabled and sets the
     * disabled pseudo-class for CSS; reset undoes each of these steps.
     */
    public QHotelView disabled() {
        changeState(State.DISABLED);
        setAllPlatesDisabled();
        pseudoClassStateChanged(getPseudoClass(DISABLED), true);
        return this;
    }

    public QHotelView reset() {
        changeState(State.DEFAULT);
        setAllPlatesEnabled();
        pseudoClassStateChanged(getPseudoClass(DISABLED), false);
        return this;
    }

    /**
     * Only one listener is kept: a later call replaces it, and null removes it.
     */
    public QHotelView setOnHotelPositionClickListener(final OnHotelPositionClickedListener listener) {
        onHotelPositionClickedListener = listener;
        return this;
    }

    public interface OnHotelPositionClickedListener {
        void onHotelPositionClicked(@NotNull final Integer selectedIndex);
    }

    // replaces grey canvas (0), blue canvas (2) and badges (3); plates (1) stay
    private void changeState(final State state) {
        // Children are removed from the highest index down so that earlier removals do not shift
        // later ones; the adds then run upward so each layer lands back at its old index.
        getChildren().remove(3);
        getChildren().remove(2);
        getChildren().remove(0);
        getChildren().add(0, getGreypartCanvas(state));
        getChildren().add(2, getBluepartCanvas(state));
        getChildren().add(3, getBadges(position, state));
    }

    /**
     * Colours for one visual state: fill paints the blue canvas, while grey strokes the grey
     * canvas and colours the badge circles.
     */
    private record State(Color fill, Color stroke, Color grey) {
        private static final Color FILL_DEFAULT = Color.valueOf("1562AD");
        private static final Color STROKE_DEFAULT = Color.valueOf("8A8886");
        private static final Color STROKE_GREY_DEFAULT = Color.valueOf("8A8886");
        private static final Color FILL_DISABLED = Color.valueOf("BCBCBB");
        static final State DEFAULT = new State(FILL_DEFAULT, STROKE_DEFAULT, STROKE_GREY_DEFAULT);
        /**
         * DISABLED uses one colour for all three roles.
         */
        static final State DISABLED = new State(FILL_DISABLED, FILL_DISABLED, FILL_DISABLED);
    }

    /**
     * Builds the LEFT view from fixed SVG path data for the blue and grey canvases, in the 230 by
     * 429 canvas coordinates. The given map is kept and later changed in place by update.
     */
    public static QHotelView hotelLeft(final Map<Integer, QPlate> plates) {
        return new QHotelView(
                " M8 405H222V429H8ZM8 389H22V405H8ZM208 389H222V405H208ZM29 73H201V75H29ZM24 57C24 55.8954 24.8954 55 26 55\n" +
                        "H28C29.1046 55 30 55.8954 30 57V75H24V57ZM36 73C36 70.7909 37.7909 69 40 69H190C192.209 69 194 70.7909 194 73H36Z\n" +
                        "M200 57C200 55.8954 200.895 55 202 55H204C205.105 55 206 55.8954 206 57V75H200V57ZM29 0H201V4H29ZM24 4\n" +
                        "C24 1.7909 25.7909 0 28 0H30V18C30 19.1046 29.1046 20 28 20H26C24.8954 20 24 19.1046 24 18V4ZM200 0H202\n" +
                        "C204.209 0 206 1.7909 206 4V18C206 19.1046 205.105 20 204 20H202C200.895 20 200 19.1046 200 18V0ZM0 248V252\n" +
                        "H0ZM4 253C1.7909 253 0 251.209 0 249L0 247 28 247C29.1046 247 30 247.895 30 249L30 251C30 252.105 29.1046 253 28 253L4 253Z\n" +
                        "M0 125 0 123C0 120.791 1.7909 119 4 119L28 119C29.1046 119 30 119.895 30 121L30 123C30 124.105 29.1046 125 28 125L0 125Z\n" +
                        "M29 137H201V139H29ZM36 137C36 134.791 37.7909 133 40 133H190C192.209 133 194 134.791 194 137H36Z\n" +
                        "M24 121C24 119.895 24.8954 119 26 119H28C29.1046 119 30 119.895 30 121V139H24V121ZM200 121C200 119.895 200.895 119 202 119\n" +
                        "H204C205.105 119 206 119.895 206 121V139H200V121ZM29 201H201V203H29ZM36 201C36 198.791 37.7909 197 40 197\n" +
                        "H190C192.209 197 194 198.791 194 201H36ZM24 185C24 183.895 24.8954 183 26 183H28C29.1046 183 30 183.895 30 185V203H24V185Z\n" +
                        "M200 185C200 183.895 200.895 183 202 183H204C205.105 183 206 183.895 206 185V203H200V185ZM29 265H201V267H29Z\n" +
                        "M36 265C36 262.791 37.7909 261 40 261H190C192.209 261 194 262.791 194 265H36ZM24 249C24 247.895 24.8954 247 26 247\n" +
                        "H28C29.1046 247 30 247.895 30 249V267H24V249ZM200 249C200 247.895 200.895 247 202 247H204C205.105 247 206 247.895 206 249V267\n" +
                        "H200V249ZM29 329H201V331H29ZM36 329C36 326.791 37.7909 325 40 325H190C192.209 325 194 326.791 194 329H36Z\n" +
                        "M24 313C24 311.895 24.8954 311 26 311H28C29.1046 311 30 311.895 30 313V331H24V313ZM200 313C200 311.895 200.895 311 202 311\n" +
                        "H204C205.105 311 206 311.895 206 313V331H200V313ZM36 401C36 398.791 37.7909 397 40 397H190C192.209 397 194 398.791 194 401H36Z\n" +
                        "M29 401H201V403H29ZM24 385C24 383.895 24.8954 383 26 383H28C29.1046 383 30 383.895 30 385V403H24V385Z\n" +
                        "M200 385C200 383.895 200.895 383 202 383H204C205.105 383 206 383.895 206 385V403H200V385Z\n" +
                        "M0 124C0 124 4 124 4 124 4 124 4 248 4 248 4 248 0 248 0 248 0 248 0 124 0 124Z\n",
                "M203 3H27V402H203V3Z", LEFT, plates);
    }

    /**
     * Builds the RIGHT view the same way as hotelLeft, with its own blue path and the same grey
     * path.
     */
    public static QHotelView hotelRight(final Map<Integer, QPlate> plates) {
        return new QHotelView(
                "M222 405H8V429H222ZM222 389H208V405H222ZM22 389H8V405H22ZM201 73H29V75H201ZM206 57C206 55.8954 205.1046 55 204 55\n" +
                        "H202C200.8954 55 200 55.8954 200 57V75H206V57ZM194 73C194 70.7909 192.2091 69 190 69H40C37.791 69 36 70.7909 36 73H194Z\n" +
                        "M30 57C30 55.8954 29.105 55 28 55H26C24.895 55 24 55.8954 24 57V75H30V57ZM201 0H29V4H201ZM206 4C206 1.7909 204.2091 0 202 0\n" +
                        "H200V18C200 19.1046 200.8954 20 202 20H204C205.1046 20 206 19.1046 206 18V4ZM30 0H28C25.791 0 24 1.7909 24 4\n" +
                        "V18C24 19.1046 24.895 20 26 20H28C29.105 20 30 19.1046 30 18V0ZM230 248V252ZM226 253C228.2091 253 230 251.209 230 249V247\n" +
                        "H202C200.8954 247 200 247.895 200 249V251C200 252.105 200.8954 253 202 253H226ZM230 125V123C230 120.791 228.2091 119 226 119\n" +
                        "H202C200.8954 119 200 119.895 200 121V123C200 124.105 200.8954 125 202 125H230ZM201 137H29V139H201ZM194 137\n" +
                        "C194 134.791 192.2091 133 190 133H40C37.791 133 36 134.791 36 137H194ZM206 121C206 119.895 205.1046 119 204 119\n" +
                        "H202C200.8954 119 200 119.895 200 121V139H206V121ZM30 121C30 119.895 29.105 119 28 119H26C24.895 119 24 119.895 24 121V139\n" +
                        "H30V121ZM201 201H29V203H201ZM194 201C194 198.791 192.2091 197 190 197H40C37.791 197 36 198.791 36 201H194ZM206 185\n" +
                        "C206 183.895 205.1046 183 204 183H202C200.8954 183 200 183.895 200 185V203H206V185ZM30 185C30 183.895 29.105 183 28 183\n" +
                        "H26C24.895 183 24 183.895 24 185V203H30V185ZM201 265H29V267H201ZM194 265C194 262.791 192.2091 261 190 261\n" +
                        "H40C37.791 261 36 262.791 36 265H194ZM206 249C206 247.895 205.1046 247 204 247H202C200.8954 247 200 247.895 200 249V267\n" +
                        "H206V249ZM30 249C30 247.895 29.105 247 28 247H26C24.895 247 24 247.895 24 249V267H30V249ZM201 329H29V331H201Z\n" +
                        "M194 329C194 326.791 192.2091 325 190 325H40C37.791 325 36 326.791 36 329H194ZM206 313C206 311.895 205.1046 311 204 311\n" +
                        "H202C200.8954 311 200 311.895 200 313V331H206V313ZM30 313C30 311.895 29.105 311 28 311H26C24.895 311 24 311.895 24 313V331H30\n" +
                        "V313ZM194 401C194 398.791 192.2091 397 190 397H40C37.791 397 36 398.791 36 401H194ZM201 401H29V403H201Z\n" +
                        "M206 385C206 383.895 205.1046 383 204 383H202C200.8954 383 200 383.895 200 385V403H206V385Z\n" +
                        "M30 385C30 383.895 29.105 383 28 383H26C24.895 383 24 383.895 24 385V403H30V385Z\n" +
                        "M230 124C230 124 226 124 226 124S226 248 226 248 230 248 230 248 230 124 230 124Z",
                "M203 3H27V402H203V3Z", RIGHT, plates);
    }
}
