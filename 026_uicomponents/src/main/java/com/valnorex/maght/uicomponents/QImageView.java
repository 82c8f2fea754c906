package com.valnorex.maght.uicomponents;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class QImageView extends ImageView {

    public QImageView(String url) {
        super(url);
    }

    public QImageView extract(Extractor<QImageView> extractor) {
        extractor.extract(this);
        return this;
    }

    public QImageView disabled(boolean disabled) {
        setDisable(disabled);
        return this;
    }

    /**
     * Unlike visible(false), this also clears managed, so the parent lays out as if the image were
     * absent and leaves no gap.
     */
    public QImageView hidden(boolean value) {
        setManaged(!value);
        visible(!value);
        return this;
    }

    /**
     * Binds both properties. After this, hidden(boolean) or visible(boolean) on the same instance
     * throws, because JavaFX rejects setting a bound property.
     */
    public QImageView hidden(ObservableBooleanValue value) {
        managedProperty().bind(Bindings.not(value));
        visibleProperty().bind(Bindings.not(value));
        return this;
    }

    public QImageView visible(boolean visible) {
        setVisible(visible);
        return this;
    }

    /**
     * Adds the handler next to any already registered. Repeated calls stack handlers, and each one
     * runs on every click.
     */
    public QImageView onClick(EventHandler<MouseEvent> handler) {
        addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    /**
     * Replaces the single handler slot for clicks. Handlers added through onClick stay registered.
     */
    public QImageView setOnClick(EventHandler<MouseEvent> handler) {
        setEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    public QImageView pickOnBounds(boolean value) {
        super.setPickOnBounds(value);
        return this;
    }

    /**
     * Creates an {@link ImageView} with given URL image.
     *
     * @param url Path to the image
     * @return new instance
     */
    public static QImageView imageView(@NotNull final String url) {
        return new QImageView(url);
    }

    /**
     * Create {@link ImageView} with given URL image and custom parameters.
     *
     * @param url           Path to the image
     * @param height        Expected height of the image
     * @param width         Expected width of the Image
     * @param preserveRatio Preserves image ratio. If the width or height are set, the image is going to adjust to them
     *                      but preserve the ratio.
     * @return new QImageView instance
     */
    public static QImageView imageView(@NotNull final String url, final double height, final double width, final boolean preserveRatio) {
        // A fit size of 0 or less means no fitting in that dimension. For example, height 40 and
        // width 0 with preserveRatio scales the image to 40 high, and the width follows the ratio.
        var imageView = new QImageView(url);
        imageView.setPreserveRatio(preserveRatio);
        imageView.setFitHeight(height);
        imageView.setFitWidth(width);
        return imageView;
    }
}
