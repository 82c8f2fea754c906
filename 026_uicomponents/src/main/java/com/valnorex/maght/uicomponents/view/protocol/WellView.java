/*
 * Draws one plate well as a fixed-size box that is open at the top and rounded at the bottom,
 * filled from the bottom up with coloured bars whose heights are fractions of the content height.
 * The constructor builds the view once and again each time the undefined flag changes. Each build
 * sums the content ratios: a sum above 1 leaves the well empty, and the undefined flag replaces
 * the bars with a label. The border colour is a CSS-styleable property registered through the
 * nested metadata class, so a stylesheet can set it with -q-border-color.
 */
package com.valnorex.maght.uicomponents.view.protocol;

import static com.valnorex.maght.uicomponents.QPane.pane;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.UNDEFINED_PLATE_TYPE;
import static com.valnorex.maght.uicomponents.utils.ListUtils.reverse;
import static java.lang.Math.round;
import static javafx.scene.layout.BorderStrokeStyle.SOLID;

import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.colorpicker.ColorPickerUtils;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.ColorConverter;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;

import lombok.Builder;

public final class WellView extends QHBox {

    private static final Color DEFAULT_NAMED_COLOR = Color.RED;

    /**
     * Starts as red; CSS or a binding can change it, and setupBorder redraws the border on each
     * change.
     */
    private final ObjectProperty<Color> borderColor = createBorderColorProperty();

    private final WellSizeConfig sizeConfig;
    private final List<WellContent> contents;
    private final BooleanProperty isUndefinedProperty = new SimpleBooleanProperty();

    private WellView(WellSizeConfig sizeConfig, List<WellContent> contents) {
        this.sizeConfig = sizeConfig;
        this.contents = contents;

        // The flag is false here, so the first build shows content; calling undefined(true) later
        // rebuilds through the listener.
        setWellView(isUndefinedProperty.get());
        isUndefinedProperty.addListener((observable, oldValue, newValue) -> setWellView(newValue));
    }

    private void setWellView(boolean isUndefined) {
        double totalRatio = contents.stream()
            .mapToDouble(WellContent::ratio)
            .sum();
        // For example, ratios 0.6 and 0.5 sum to 1.1, which counts as overflown and leaves the
        // container empty; 0.3 and 0.5 sum to 0.8 and both bars are drawn.
        boolean isOverflown = totalRatio > 1;
        // The background and the content column sit in one pane that is clipped to the well
        // outline, so square bar corners are cut to the rounded bottom.
        getChildren().setAll(pane(createBackground(),
            vbox(getWellContent(isOverflown))
                .height(sizeConfig.wellContentHeight())
                .width(sizeConfig.wellContentWidth())
                .styleClasses("content-container"))
            .clip(wellShapeClip()));
        styleClasses("well-view");
        if (isOverflown) {
            styleClasses("overflown");
        }
        if (isUndefined) {
            styleClasses("undefined");
        }
        setupStyles();
    }

    private Node[] getWellContent(boolean isOverflown) {
        // An undefined well shows only the label, even when the ratios would also overflow.
        if (isUndefinedProperty.get()) {
            return new Node[]{QLabel.input(
                UiSpringContext.getStringProvider().getStringBinding(UNDEFINED_PLATE_TYPE))
                .styleClasses("undefined-plate-format-label")
                .identifier("undefinedPlateFormatLabel")};
        }
        return isOverflown ? new Node[0] : generateWellContent();
    }

    private Node[] generateWellContent() {
        // Contents pass through reverse before the vertical box stacks them from the top, so the
        // list order and the drawn order differ.
        return reverse(contents).stream()
            .map(this::contentView)
            .toArray(Node[]::new);
    }

    private Rectangle contentView(WellContent content) {
        Rectangle rect = new Rectangle();
        Image hatch = ColorPickerUtils.createHatch(content.paletteColor);
        ImagePattern pattern = new ImagePattern(hatch, 0, 0, 10, 10, false);
        // A disabled entry is painted with a hatch image of its colour, tiled in 10 by 10 pixel
        // cells; an enabled entry uses the plain colour converted from its hex value.
        rect.setFill(content.disabled ? pattern : content.paletteColor.convertHexToRGB());
        rect.setWidth(sizeConfig.wellContentWidth());
        // Height is the content height times the ratio, rounded; with wellHeight 50 and
        // borderWidth 2 the content height is 48, so a ratio of 0.25 gives a 12 pixel bar.
        rect.setHeight(round(sizeConfig.wellContentHeight() * content.ratio()));
        return rect;
    }

    private void setupStyles() {
        width(sizeConfig.wellWidth()).height(sizeConfig.wellHeight());
        setupBorder(borderColor.get());
        borderColor.addListener((observable, oldValue, newValue) -> setupBorder(newValue));
    }

    private void setupBorder(Paint color) {
        // CornerRadii takes the top-left, top-right, bottom-right and bottom-left radii in that
        // order, so only the two bottom corners are rounded.
        CornerRadii cornerRadius = new CornerRadii(0, 0, sizeConfig.borderRadius(),
            sizeConfig.borderRadius(), false);
        // The top width is 0 and the other three sides use borderWidth, which leaves the well open
        // at the top.
        BorderWidths borderWidths = new BorderWidths(0, sizeConfig.borderWidth(),
            sizeConfig.borderWidth(), sizeConfig.borderWidth());
        setBorder(new Border(new BorderStroke(color, SOLID, cornerRadius, borderWidths)));
    }

    private Node createBackground() {
        Rectangle background = new Rectangle();
        background.setHeight(sizeConfig.wellContentHeight());
        background.setWidth(sizeConfig.wellContentWidth());
        background.getStyleClass().addAll("well-background");
        return background;
    }

    /**
     * Builds the clip from two shapes: a square-cornered part and a rounded part that overlap.
     * With wellHeight 50, borderWidth 2 and borderRadius 6, the first part covers y 0 to 42. The
     * second starts at y 38, is 10 high and has arcs of 10, so together they reach the 48 pixel
     * content height.
     */
    private Node wellShapeClip() {
        Rectangle rectangularWellPart = new Rectangle();
        rectangularWellPart.setWidth(sizeConfig.wellContentWidth());
        rectangularWellPart.setHeight(
            sizeConfig.wellContentHeight() - sizeConfig.borderRadius());

        Rectangle roundedWellPart = new Rectangle();
        roundedWellPart.setY(sizeConfig.wellHeight() - 2 * sizeConfig.borderRadius());
        roundedWellPart.setArcHeight(sizeConfig.wellContentArc());
        roundedWellPart.setArcWidth(sizeConfig.wellContentArc());
        roundedWellPart.setWidth(sizeConfig.wellContentWidth());
        roundedWellPart.setHeight(2 * sizeConfig.borderRadius() - sizeConfig.borderWidth());
        roundedWellPart.setFill(Color.RED);

        Group clipGroup = new Group();
        clipGroup.getChildren().setAll(rectangularWellPart, roundedWellPart);
        return clipGroup;
    }

    /*
     * Undefined plate type handling 
     */
    public WellView undefined(boolean isUndefined) {
        // Setting a different value fires the listener and rebuilds the children; setting the
        // current value does nothing.
        isUndefinedProperty.set(isUndefined);
        return this;
    }

    /*
     * Styling
     */

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        // Returns the HBox properties plus -q-border-color, so the CSS engine applies that key to
        // borderColor.
        return WellView.StyleableProperties.STYLEABLES;
    }

    @SuppressWarnings("unchecked")
    private ObjectProperty<Color> createBorderColorProperty() {
        return new StyleableObjectProperty<>(DEFAULT_NAMED_COLOR) {

            @Override
            public CssMetaData<? extends Styleable, Color> getCssMetaData() {
                return (CssMetaData<? extends Styleable, Color>) (CssMetaData)
                    WellView.StyleableProperties.NAMED_COLOR;
            }

            @Override
            public Object getBean() {
                return WellView.this;
            }

            @Override
            public String getName() {
                return "borderColor";
            }
        };
    }

    private static class StyleableProperties {

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        private static final CssMetaData<WellView, Color> NAMED_COLOR = new CssMetaData<>(
            "-q-border-color", ColorConverter.getInstance(), DEFAULT_NAMED_COLOR) {
            @Override
            public boolean isSettable(WellView wellView) {
                // CSS may set the colour only while the property is unbound, so a binding is never
                // overridden by a stylesheet.
                return !wellView.borderColor.isBound();
            }

            @Override
            public StyleableProperty<Color> getStyleableProperty(WellView wellView) {
                return (StyleableProperty<Color>) wellView.borderColor;
            }
        };

        static {
            // The list starts from the HBox metadata, so the inherited layout and styling keys
            // stay available, and it is made read-only afterwards.
            List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<>(
                HBox.getClassCssMetaData());
            styleables.add(NAMED_COLOR);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }

    /*
     * Factory
     */
    public static WellView wellView(WellSizeConfig sizeConfig, List<WellContent> contents) {
        return new WellView(sizeConfig, contents);
    }

    /*
     * Inner records
     */
    @Builder
    public record WellSizeConfig(
                                 double wellHeight,
                                 double wellWidth,
                                 double borderWidth,
                                 double borderRadius) {

        double wellContentArc() {
            // The arc is the diameter less 2; a borderRadius of 6 gives 10.
            return 2 * borderRadius - 2;
        }

        double wellContentWidth() {
            // A border sits on both the left and the right, so twice its width is taken off;
            // wellWidth 40 with borderWidth 2 gives 36.
            return wellWidth - 2 * borderWidth;
        }

        double wellContentHeight() {
            // Only the bottom has a border, so one border width is taken off the height.
            return wellHeight - borderWidth;
        }
    }

    @Builder
    public record WellContent(double ratio, PaletteColor paletteColor, boolean disabled) {

    }
}
