/*
 * Places a LEFT and a RIGHT hotel view side by side, with a growing empty box between them, and
 * gives each its own empty map. It registers itself as the click listener of both and passes each
 * clicked garage number on to the listener given at construction. The update, select, clear and
 * disable calls go to both hotels, and each acts only on its own garages.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.QHotelView.OnHotelPositionClickedListener;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.jetbrains.annotations.NotNull;

public class QHotelsView extends StackPane implements QHotelView.OnHotelPositionClickedListener {

    private final OnHotelPositionClickedListener onHotelPositionClickedListener;
    private QHotelView leftHotelView;
    private QHotelView rightHotelView;

    /**
     * The hotel fields are assigned through extract while the children are built, so every later
     * method depends on this constructor having run. A null listener is allowed and makes clicks
     * do nothing.
     */
    public QHotelsView(OnHotelPositionClickedListener listener) {
        this.onHotelPositionClickedListener = listener;
        getChildren()
                .setAll(
                    QHBox.hbox(leftHotel()
                                .extract(hotelView -> leftHotelView = hotelView)
                                .setOnHotelPositionClickListener(this),
                            QVBox.vbox()
                                    .extract(vbox -> vbox.maxWidth(Double.MAX_VALUE))
                                    .extract(vbox -> vbox.setPickOnBounds(false))
                                    .horizontalGrow(Priority.ALWAYS),
                            rightHotel()
                                    .extract(hotelView -> rightHotelView = hotelView)
                                    .setOnHotelPositionClickListener(this))
                            .horizontalGrow(Priority.ALWAYS)
                            .pickOnBounds(false)
                            .padding(new Insets(16, 0, 0, 0))
                );
        setPickOnBounds(false);
        getStyleClass().setAll("hotels-view");
    }

    private QHotelView leftHotel() {
        return QHotelView.hotelLeft(new LinkedHashMap<>());
    }

    private QHotelView rightHotel() {
        return QHotelView.hotelRight(new LinkedHashMap<>());
    }

    public QHotelsView extract(final Extractor<QHotelsView> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Both hotels get the number. The one that does not hold it deselects all its plates and shows
     * no arrow; for example, 9 selects in the right hotel and clears the left.
     */
    public QHotelsView selectElement(final Integer selectedPosition) {
        rightHotelView.selectPlate(selectedPosition);
        leftHotelView.selectPlate(selectedPosition);
        return this;
    }

    /**
     * The full map goes to both hotels, and each keeps only its own half.
     */
    public QHotelsView updateHotels(final Map<Integer, QPlate> plates, final boolean showBatch) {
        leftHotelView.update(plates, showBatch);
        rightHotelView.update(plates, showBatch);
        return this;
    }

    public QHotelsView horizontalGrow(final Priority priority) {
        HBox.setHgrow(this, priority);
        return this;
    }

    public QHotelsView verticalGrow(final Priority priority) {
        VBox.setVgrow(this, priority);
        return this;
    }

    public QHotelsView disable() {
        leftHotelView.disabled();
        rightHotelView.disabled();
        return this;
    }

    public void clearSelection() {
        leftHotelView.clearSelection();
        rightHotelView.clearSelection();
    }

    @Override
    public void onHotelPositionClicked(@NotNull final Integer selectedIndex) {
        if (onHotelPositionClickedListener != null) {
            onHotelPositionClickedListener.onHotelPositionClicked(selectedIndex);
        }
    }

    public static QHotelsView hotelsView(final OnHotelPositionClickedListener onHotelPositionClickedListener) {
        return new QHotelsView(onHotelPositionClickedListener);
    }
}
