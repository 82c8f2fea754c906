/*
 * Lays out a platform with a static base and two slots, left and right, each holding at most one
 * adapter card plus a selection arrow. When an adapter is placed in a slot, a listener on its
 * pseudo-class set copies its selected and error states onto the slot container, so the slot is
 * styled by the card's state. Replacing or removing the adapter detaches that listener. Clicks on
 * a slot are forwarded to one optional click listener. Selection is changed on the adapters, and
 * the slots follow through those listeners.
 */
package com.valnorex.maght.uicomponents;

import static com.valnorex.maght.uicomponents.Icons.SELECTION_ARROW_UP;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.iconLarge;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static javafx.css.PseudoClass.getPseudoClass;

import java.util.Objects;

import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.css.PseudoClass;
import javafx.scene.layout.StackPane;

public class QAdaptersPlatform extends StackPane {

    private static final PseudoClass SELECTED = getPseudoClass("selected");
    private static final PseudoClass ERROR = getPseudoClass("error");
    /**
     * Kept in fields because removeListener needs the same instance that was added.
     */
    private final SetChangeListener<? super PseudoClass> leftAdapterListener;
    private final SetChangeListener<? super PseudoClass> rightAdapterListener;
    private QVBox rightAdapterContainer;
    private QVBox leftAdapterContainer;
    private QAdapter leftAdapter;
    private QAdapter rightAdapter;
    private OnAdaptersPlatformClickListener onClickListener;

    public QAdaptersPlatform() {
        getChildren().setAll(
                vbox(
                        region()
                                .styleClasses("blue-box")
                )
                        .styleClasses("platform-static-part"),
                hbox(
                        vbox()
                                .extract(node -> leftAdapterContainer = node)
                                .extract(node -> leftAdapterContainer.setOnMouseClicked(event -> leftPositionClicked()))
                                .styleClasses("platform-lawbare-boxing"),
                        vbox()
                                .extract(node -> rightAdapterContainer = node)
                                .extract(node -> rightAdapterContainer.setOnMouseClicked(event -> rightPositionClicked()))
                                .styleClasses("platform-lawbare-boxing")
                )
                        .styleClasses("labwares")
        );
        getStyleClass().setAll("qplatform");
        // Each listener re-syncs from the whole current set on any change, not just from the
        // element that changed.
        leftAdapterListener = c -> updateLeftContainerPseudoClasses(c.getSet());
        rightAdapterListener = c -> updateRightContainerPseudoClasses(c.getSet());
        // Clicks on the platform's transparent area fall through to nodes behind it.
        setPickOnBounds(false);
    }

    /**
     * Does nothing until a click listener has been set.
     */
    private void leftPositionClicked() {
        if (Objects.nonNull(onClickListener)) {
            onClickListener.leftAdapterPositionClicked();
        }
    }

    private void rightPositionClicked() {
        if (Objects.nonNull(onClickListener)) {
            onClickListener.rightAdapterPositionClicked();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public QAdaptersPlatform setOnPositionClickListener(OnAdaptersPlatformClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public QAdaptersPlatform extract(Extractor<QAdaptersPlatform> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Replaces the container's children, so a previous adapter and arrow leave the slot; each call
     * creates a new arrow.
     */
    private void setAdapter(QAdapter adapter, QVBox container) {
        container.getChildren().setAll(
                adapter,
                iconLarge(SELECTION_ARROW_UP).styleClasses("selector-indicator")
        );
    }

    /**
     * Expects a non-null adapter; removeLeftAdapter empties a slot. The previous adapter is
     * detached first so it no longer drives this slot.
     */
    public QAdaptersPlatform setLeftAdapter(final QAdapter adapter) {
        if (Objects.nonNull(leftAdapter)) {
            leftAdapter.getPseudoClassStates().removeListener(leftAdapterListener);
        }
        leftAdapter = adapter;
        adapter.getPseudoClassStates().addListener(leftAdapterListener);
        setAdapter(adapter, leftAdapterContainer);
        // The listener reacts only to later changes, so the slot is synced once here; a card
        // already in error shows as an errored slot at once.
        updateLeftContainerPseudoClasses(adapter.getPseudoClassStates());
        return this;
    }

    private void updateLeftContainerPseudoClasses(final ObservableSet<? extends PseudoClass> pseudoClasses) {
        leftAdapterContainer.pseudoClassStateChanged(SELECTED, pseudoClasses.contains(SELECTED));
        leftAdapterContainer.pseudoClassStateChanged(ERROR, pseudoClasses.contains(ERROR));
    }

    public QAdaptersPlatform setRightAdapter(final QAdapter adapter) {
        if (Objects.nonNull(rightAdapter)) {
            rightAdapter.getPseudoClassStates().removeListener(rightAdapterListener);
        }
        rightAdapter = adapter;
        adapter.getPseudoClassStates().addListener(rightAdapterListener);
        setAdapter(adapter, rightAdapterContainer);
        updateRightContainerPseudoClasses(adapter.getPseudoClassStates());
        return this;
    }

    private void updateRightContainerPseudoClasses(final ObservableSet<? extends PseudoClass> pseudoClasses) {
        rightAdapterContainer.pseudoClassStateChanged(SELECTED, pseudoClasses.contains(SELECTED));
        rightAdapterContainer.pseudoClassStateChanged(ERROR, pseudoClasses.contains(ERROR));
    }

    /**
     * Marks the adapter, not the slot; the listener then sets the slot's selected state. Nothing
     * happens on an empty slot, and selecting one side does not deselect the other.
     */
    public QAdaptersPlatform selectLeftAdapter() {
        if (Objects.nonNull(leftAdapter)) {
            leftAdapter.selected();
        }
        return this;
    }

    public QAdaptersPlatform selectRightAdapter() {
        if (Objects.nonNull(rightAdapter)) {
            rightAdapter.selected();
        }
        return this;
    }

    public QAdaptersPlatform clearSelection() {
        if (Objects.nonNull(leftAdapter)) {
            leftAdapter.deselected();
        }
        if (Objects.nonNull(rightAdapter)) {
            rightAdapter.deselected();
        }
        return this;
    }

    /**
     * Deselects first, while the listeners are still attached, so the adapters leave the platform
     * deselected; removal then detaches them and empties both slots.
     */
    public QAdaptersPlatform clearAdapters() {
        this.clearSelection();
        this.removeLeftAdapter();
        this.removeRightAdapter();
        return this;
    }

    public QAdaptersPlatform removeLeftAdapter() {
        if (Objects.nonNull(leftAdapter)) {
            leftAdapter.getPseudoClassStates().removeListener(leftAdapterListener);
        }
        // Works on an empty slot too; the container's flags are reset explicitly because, once the
        // adapter is detached, nothing else would clear them.
        leftAdapter = null;
        leftAdapterContainer.getChildren().clear();
        leftAdapterContainer.pseudoClassStateChanged(SELECTED, false);
        leftAdapterContainer.pseudoClassStateChanged(ERROR, false);
        return this;
    }

    public QAdaptersPlatform removeRightAdapter() {
        if (Objects.nonNull(rightAdapter)) {
            rightAdapter.getPseudoClassStates().removeListener(rightAdapterListener);
        }
        rightAdapter = null;
        rightAdapterContainer.getChildren().clear();
        rightAdapterContainer.pseudoClassStateChanged(SELECTED, false);
        rightAdapterContainer.pseudoClassStateChanged(ERROR, false);
        return this;
    }

    public static QAdaptersPlatform adaptersPlatform() {
        return new QAdaptersPlatform();
    }

    public interface OnAdaptersPlatformClickListener {

        void leftAdapterPositionClicked();

        void rightAdapterPositionClicked();

    }
}
