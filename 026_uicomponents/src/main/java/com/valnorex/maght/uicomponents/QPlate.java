/*
 * Draws a plate as a StackPane of three layers: index 0 holds either a Canvas painted from SVG
 * path strings or an error box, then an optional text label, then a done badge. Static factories
 * pick a PlatePosition, which fixes width, maximum height and style class. The constructor sizes
 * the plate from the shape's bounds and places label and badge from the label path's start point.
 * State methods such as selected(), disabled() and error() swap the index-0 layer and set CSS
 * pseudo-classes. Those pseudo-classes also serve as the stored state that hasError(),
 * isSuccessDisabled() and deselected() read back.
 */
package com.valnorex.maght.uicomponents;

import java.util.Arrays;

import javafx.beans.value.ObservableStringValue;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;

@Slf4j
public class QPlate extends StackPane {

  /**
   * Used both to split a shape string with several subpaths and to put the move command back on
   * each piece.
   */
  private static final String SVG_PATH_M = "M";

  private static final PseudoClass SELECTED =
      PseudoClass.getPseudoClass("selected");
  private static final PseudoClass SELECTED_FOR_ADD_REAGENTS =
      PseudoClass.getPseudoClass("selected-add-reagents");

  private static final PseudoClass SELECTED_FOR_MANUAL_INTERVENTION =
      PseudoClass.getPseudoClass("selected-manual-intervention");
  private static final PseudoClass ERROR =
      PseudoClass.getPseudoClass("error");
  private static final PseudoClass SUCCESS_DISABLED =
      PseudoClass.getPseudoClass("success-disabled");
  private static final PseudoClass DISABLED =
      PseudoClass.getPseudoClass("disabled");

  private static final double X_PATH_TO_CANVAS_RATIO = 1.0095238;
  private static final double Y_PATH_TO_CANVAS_RATIO = 1.0030959;

  /**
   * Only these uppercase commands end the first coordinate pair in getStartYFromPathString; e.g.
   * "M12 30H40" with the M removed leaves "12 30".
   */
  private static final String SVG_PATH_SPLIT_REGEXP = "[VHLCSQA]";
  private final PlatePosition platePosition;
  private final double calculatedHeight;
  /**
   * Kept along with qrCodePath so replacePlate can repaint the same shape in new colours.
   */
  private final String shapePath;
  private final String qrCodePath;

  /**
   * Constructor arguments are style class, width, then height, so all garages are 162 wide while
   * the bottom one is 72 high instead of 53.
   */
  private enum PlatePosition {
    TOP_GARAGE("plate-top-garage", 162, 53),
    MIDDLE_GARAGE("plate-middle-garage", 162, 53),
    BOTTOM_GARAGE("plate-bottom-garage", 162, 72);
    private final String styleClass;
    private final double height;
    private final double width;

    PlatePosition(String styleClass, double width, double height) {
      this.styleClass = styleClass;
      this.height = height;
      this.width = width;
    }
  }

  /**
   * Colour triple read by getCanvas: fill and stroke for each shape subpath, and qr for filling
   * the QR path.
   */
  private record State(Color fill, Color stroke, Color qr) {
    private static final String BLUE = "1562AD";
    private static final String LIGHT_BLUE = "CCE0F3";
    private static final String TERTIARY_TEXT = "919191";
    private static final String EXTRA_LIGHT_GREY = "F9F9F9";
    private static final String MID_GREY = "BCBCBB";
    private static final String MID_GREEN = "73C596";

    private static final Color FILL_DEFAULT = Color.WHITE;
    private static final Color STROKE_DEFAULT = Color.valueOf(BLUE);
    private static final Color QR_DEFAULT = Color.valueOf(BLUE);

    private static final Color FILL_SELECTED = Color.valueOf(LIGHT_BLUE);
    private static final Color STROKE_SELECTED = Color.valueOf(BLUE);
    private static final Color QR_SELECTED = Color.valueOf(BLUE);

    private static final Color FILL_DISABLED = Color.valueOf(EXTRA_LIGHT_GREY);
    private static final Color STROKE_DISABLED = Color.valueOf(MID_GREY);
    private static final Color QR_DISABLED = Color.valueOf(TERTIARY_TEXT);

    private static final Color FILL_SUCCESS_DISABLED = Color.valueOf(
        EXTRA_LIGHT_GREY);
    private static final Color STROKE_SUCCESS_DISABLED = Color.valueOf(
        MID_GREEN);
    private static final Color QR_SUCCESS_DISABLED = Color.valueOf(
        TERTIARY_TEXT);

    static final State DEFAULT = new State(FILL_DEFAULT, STROKE_DEFAULT, QR_DEFAULT);
    static final State SELECTED = new State(FILL_SELECTED, STROKE_SELECTED, QR_SELECTED);
    static final State DISABLED = new State(FILL_DISABLED, STROKE_DISABLED, QR_DISABLED);
    static final State SUCCESS_DISABLED = new State(FILL_SUCCESS_DISABLED,
        STROKE_SUCCESS_DISABLED, QR_SUCCESS_DISABLED);
  }

  /**
   * Passes null text and paths, so getLabel returns an empty box, getCanvas paints nothing and the
   * label offsets fall back to 20.
   */
  private QPlate(PlatePosition platePosition) {
    this(null, null, null, null, platePosition, State.DEFAULT);
  }

  private QPlate(ObservableStringValue text, String shapePath, String qrCodePath, String labelPath,
      PlatePosition platePosition) {
    this(text, shapePath, qrCodePath, labelPath, platePosition, State.DEFAULT);
  }

  private QPlate(ObservableStringValue text, String shapePath, String qrCodePath, String labelPath,
      PlatePosition platePosition, State state) {

    this.shapePath = shapePath;
    this.qrCodePath = qrCodePath;
    this.platePosition = platePosition;
    // Height is the smaller of the shape's bottom edge and the position's cap; e.g. a shape
    // reaching y = 60 on TOP_GARAGE gives 53.
    calculatedHeight = calculateHeight(shapePath, this.platePosition.height);

    // Places the badge from the label path's start Y; a missing or unparsable label path makes
    // that start Y 20.
    double badgeOffset = getStartYFromPathString(labelPath) / X_PATH_TO_CANVAS_RATIO + 2;

    // Child order matters: replacePlate and replacePlateWithError swap index 0, so the canvas must
    // be added first.
    getChildren().addAll(
            getCanvas(this.shapePath, this.qrCodePath, state, this.platePosition.width,calculatedHeight),
            getLabel(text, labelPath, platePosition.width, calculatedHeight),
            QIcon.icon(Icons.DONE)
                .extract(node -> {
                  // With the StackPane's default centre alignment, these shift the badge left by
                  // half the plate width and up by the plate height minus badgeOffset.
                  node.setTranslateX(-platePosition.width / 2);
                  node.setTranslateY(-(calculatedHeight - badgeOffset));
                })
                .styleClasses("success-badge")
    );
    getStyleClass().addAll("qplate", platePosition.styleClass);
  }

  private Node getLabel(
      ObservableStringValue text,
      String labelPath,
      double plateWidth,
      double plateHeight
  ) {

    // Without text an empty box still fills index 1, so the child order stays the same.
    if (text == null) {
      return QHBox.hbox();
    }

    return QHBox.hbox(
            QLabel.header6(text)
                .styleClasses("plate-label")
        )
        .extract(node -> {
          node.height(plateHeight);
          node.width(plateWidth);
          node.alignment(Pos.TOP_LEFT);
          // Padding moves the label's top-left corner to the label path's start point divided by
          // the ratio constants, with 2 taken off the top.
          double topOffset = getStartYFromPathString(labelPath) / X_PATH_TO_CANVAS_RATIO - 2;
          double leftOffset = getStartXFromPathString(labelPath) / Y_PATH_TO_CANVAS_RATIO;
          node.padding(new Insets(topOffset, 0, 0, leftOffset));
        });
  }

  @NotNull
  private static Canvas getCanvas(String shapePath, String qrCodePath, State state, double width,
      double height) {
    Canvas canvas = new Canvas(width, height);
    GraphicsContext graphicsContext = canvas.getGraphicsContext2D();
    // Splitting on "M" and re-prefixing it gives each subpath its own beginPath, so each one is
    // stroked and filled separately in the state's colours.
    if (shapePath != null && !shapePath.isEmpty()) {
      Arrays
          .stream(shapePath.split(SVG_PATH_M))
          .forEachOrdered(s -> {
                graphicsContext.setFill(state.fill());
                graphicsContext.setStroke(state.stroke());
                graphicsContext.beginPath();
                graphicsContext.appendSVGPath(SVG_PATH_M + s);
                graphicsContext.stroke();
                graphicsContext.fill();
              }
          );
    }
    // The QR path is only filled, not stroked, and is painted after the shape so it lies on top.
    if (qrCodePath != null && !qrCodePath.isEmpty()) {
      graphicsContext.beginPath();
      graphicsContext.setFill(state.qr());
      graphicsContext.appendSVGPath(qrCodePath);
      graphicsContext.fill();
    }

    return canvas;
  }

  /**
   * Reads the number between the leading "M" and the first space; e.g. "M12.5 30" gives 12.5. A
   * path with no space or a non-number there logs the parse error and returns 20, as do null paths
   * and paths not starting with "M".
   */
  private Double getStartXFromPathString(String path) {

    if (path != null && path.startsWith(SVG_PATH_M)) {
      int spaceIndex = path.indexOf(" ");
      String startXText = spaceIndex > 0 ? path.substring(1, spaceIndex) : "";
      try {
        return Double.valueOf(startXText);
      } catch (NumberFormatException exception) {
        log.error(exception.getMessage());
      }
    }
    return 20d;
  }

  /**
   * Takes the second space-separated token of the first command's coordinates; e.g. "M12.5 30H40"
   * becomes "12.5 30", giving 30. A missing token or parse error is logged and gives 20.
   */
  private Double getStartYFromPathString(String path) {
    if (path != null && path.startsWith(SVG_PATH_M)) {
      String[] tokens = path.replaceFirst(SVG_PATH_M, "")
          .split(SVG_PATH_SPLIT_REGEXP)[0]
          .split(" ");
      String startYText = tokens.length > 1 ? tokens[1] : "";
      try {
        return Double.valueOf(startYText);
      } catch (NumberFormatException exception) {
        log.error(exception.getMessage());
      }
    }
    return 20d;
  }

  /**
   * Uses maxY of the path's local bounds, so the height is measured from y = 0 rather than from
   * the shape's top edge.
   */
  private double calculateHeight(String shapePath, double maxHeight) {
    SVGPath svgPath = new SVGPath();
    svgPath.setContent(shapePath);
    double shapeHeight = svgPath.boundsInLocalProperty().getValue().getMaxY();
    return Math.min(shapeHeight, maxHeight);

  }

  /**
   * Stands in for the canvas at index 0 while in error; its height comes from getErrorBoxHeight
   * per position, not from calculatedHeight.
   */
  private Node getErrorBox(PlatePosition platePosition) {

    double height = getErrorBoxHeight(platePosition);

    return QVBox.vbox(
            QIcon.icon(Icons.REPORT)
        )
        .styleClasses("error-box")
        .width(platePosition.width)
        .height(height);
  }

  private double getErrorBoxHeight(PlatePosition platePosition) {
    return switch (platePosition) {
      case TOP_GARAGE -> 42;
      case MIDDLE_GARAGE -> 53;
      case BOTTOM_GARAGE -> 61;
    };
  }

  public QPlate styleClasses(String... style) {
    getStyleClass().addAll(style);
    return this;
  }

  /**
   * Clears SELECTED as well, unlike errorSelected, which keeps both SELECTED and ERROR.
   */
  public QPlate error() {
    replacePlateWithError();
    addPseudoStates(ERROR);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, SELECTED_FOR_ADD_REAGENTS, DISABLED,
        SUCCESS_DISABLED, SELECTED);
    return this;
  }

  public QPlate errorSelected() {
    replacePlateWithError();
    addPseudoStates(SELECTED, ERROR);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, SELECTED_FOR_ADD_REAGENTS, DISABLED,
            SUCCESS_DISABLED);
    return this;
  }

  /**
   * A plate in error keeps its error box, and ERROR is not removed here, so a later deselected()
   * goes back to error().
   */
  public QPlate selected() {
    if (hasError()) {
      replacePlateWithError();
    } else {
      replacePlate(State.SELECTED);
    }
    addPseudoStates(SELECTED);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, SELECTED_FOR_ADD_REAGENTS, DISABLED,
        SUCCESS_DISABLED);
    return this;
  }

  /**
   * This and selectedForManualIntervention repaint in default colours and clear ERROR, so a plate
   * in error returns to a normal canvas.
   */
  public QPlate selectedForAddReagents() {
    replacePlate(State.DEFAULT);
    addPseudoStates(SELECTED_FOR_ADD_REAGENTS);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, DISABLED, ERROR, SELECTED,
        SUCCESS_DISABLED);
    return this;
  }

  public QPlate selectedForManualIntervention() {
    replacePlate(State.DEFAULT);
    addPseudoStates(SELECTED_FOR_MANUAL_INTERVENTION);
    removePseudoStates(SELECTED_FOR_ADD_REAGENTS, DISABLED, ERROR, SELECTED,
        SUCCESS_DISABLED);
    return this;
  }

  public QPlate disabled() {
    replacePlate(State.DISABLED);
    addPseudoStates(DISABLED);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, SELECTED_FOR_ADD_REAGENTS, ERROR, SELECTED,
        SUCCESS_DISABLED);
    return this;
  }

  public QPlate successDisabled() {
    replacePlate(State.SUCCESS_DISABLED);
    addPseudoStates(SUCCESS_DISABLED);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, SELECTED_FOR_ADD_REAGENTS, DISABLED,
        ERROR, SELECTED);
    return this;
  }

  /**
   * Clears every pseudo-class this class sets, leaving only the default-coloured canvas.
   */
  public QPlate reset() {
    replacePlate(State.DEFAULT);
    removePseudoStates(SELECTED_FOR_MANUAL_INTERVENTION, SELECTED_FOR_ADD_REAGENTS, DISABLED,
        ERROR, SELECTED, SUCCESS_DISABLED);
    return this;
  }

  /**
   * Rebuilds from the pseudo-class state: error wins over success-disabled, otherwise defaults.
   * Since selected() clears success-disabled, a success-disabled plate that is selected and then
   * deselected ends in reset().
   */
  public QPlate deselected() {
    if (hasError()) {
      error();
    } else if (isSuccessDisabled()) {
      successDisabled();
    } else {
      reset();
    }
    return this;
  }

  /**
   * The pseudo-class set doubles as the plate's state store.
   */
  public boolean hasError() {
    return getPseudoClassStates().contains(ERROR);
  }

  public boolean isSuccessDisabled() {
    return getPseudoClassStates().contains(SUCCESS_DISABLED);
  }

  private void removePseudoStates(PseudoClass... pseudoClasses) {
    for (PseudoClass pseudoClass : pseudoClasses) {
      pseudoClassStateChanged(pseudoClass, false);
    }
  }

  private void addPseudoStates(PseudoClass... pseudoClasses) {
    for (PseudoClass pseudoClass : pseudoClasses) {
      pseudoClassStateChanged(pseudoClass, true);
    }
  }

  /**
   * Removes whatever sits at index 0, canvas or error box, and adds a freshly painted canvas, so
   * repeated calls keep the child count unchanged.
   */
  private void replacePlate(State state) {
    getChildren().remove(0);
    getChildren().add(0,
        getCanvas(shapePath, qrCodePath, state, platePosition.width,
            calculatedHeight));
  }

  private void replacePlateWithError() {
    getChildren().remove(0);
    getChildren().add(0, getErrorBox(platePosition));
  }

  /**
   * Positions 1 and 7 map to bottom, 6 and 12 to top, and the rest of 2 to 11 to middle; e.g. 3
   * gives MIDDLE_GARAGE, while 0 or 13 throw IllegalArgumentException.
   */
  private static PlatePosition getPosition(Integer position) {
    if (position == 1 || position == 7) {
      return PlatePosition.BOTTOM_GARAGE;
    } else if (position == 6 || position == 12) {
      return PlatePosition.TOP_GARAGE;
    } else if (position > 1 && position < 12) {
      return PlatePosition.MIDDLE_GARAGE;
    } else {
      throw new IllegalArgumentException(
          "Invalid position: " + position + ", most be between 1 and 12!");
    }
  }

  /**
   * Entry point for numbered positions; text and paths go to the five-argument constructor with
   * default colours.
   */
  public static QPlate getPlateForPosition(Integer position, ObservableStringValue text,
      String shapePath, String qrCodePath, String labelPath) {
    return new QPlate(text, shapePath, qrCodePath, labelPath, getPosition(position));
  }

  public static QPlate plateMiddleGarage(ObservableStringValue text, String shapePath,
      String qrCodePath, String labelPath) {
    return new QPlate(text, shapePath, qrCodePath, labelPath, PlatePosition.MIDDLE_GARAGE);
  }

  /**
   * Empty plate with no text, shape or QR; plateTopGarage() and plateBottomGarage() without
   * arguments do the same for their positions.
   */
  public static QPlate plateMiddleGarage() {
    return new QPlate(PlatePosition.MIDDLE_GARAGE);
  }

  public static QPlate plateTopGarage(ObservableStringValue text, String shapePath,
      String qrCodePath, String labelPath) {
    return new QPlate(text, shapePath, qrCodePath, labelPath, PlatePosition.TOP_GARAGE);
  }

  public static QPlate plateTopGarage() {
    return new QPlate(PlatePosition.TOP_GARAGE);
  }

  public static QPlate plateBottomGarage(ObservableStringValue text, String shapePath,
      String qrCodePath, String labelPath) {
    return new QPlate(text, shapePath, qrCodePath, labelPath, PlatePosition.BOTTOM_GARAGE);
  }

  public static QPlate plateBottomGarage() {
    return new QPlate(PlatePosition.BOTTOM_GARAGE);
  }
}
