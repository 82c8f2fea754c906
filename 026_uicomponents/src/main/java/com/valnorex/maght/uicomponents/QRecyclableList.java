/*
 * Pairs a QListView with an outer QScrollBar so the list can be scrolled from a separate bar.
 * After layout, the list's own vertical bar is bound both ways to vvalueProperty, which
 * ScrollableImpl hands to the outer bar, so moving either bar moves the other. The nested bar's
 * visible amount feeds ScrollableImpl, and its visibility, together with whether there are items,
 * decides whether the outer bar shows. Fluent methods set viewport size, cells, items and
 * selection.
 */
package com.valnorex.maght.uicomponents;

import java.util.Collection;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.skin.VirtualFlow;
import javafx.util.Callback;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.CollectionUtils;

@Slf4j
public class QRecyclableList<T> extends QHBox {

  private static final double BUTTON_WIDTH = 56;

  /**
   * Shared scroll position: ScrollableImpl returns this field, and layoutChildren binds it to the
   * nested bar.
   */
  private final DoubleProperty vvalueProperty = new SimpleDoubleProperty(0);
  /**
   * Mirrors the nested bar's visibility for createScrollBarVisibilityObservable.
   */
  private final BooleanProperty nestedScrollBarVisibilityProperty = new SimpleBooleanProperty();
  private final QListView<T> listView = QListView.listView();
  private final ScrollableImpl scrollable;
  private ScrollBar boundNestedScrollBar;

  private QRecyclableList(T... items) {
    ObservableList<T> listViewItems = listView.getItems();
    listViewItems.setAll(items);
    scrollable = new ScrollableImpl(listView);

    QScrollBar scrollBar = QScrollBar.scrollBar(scrollable)
        .visible(createScrollBarVisibilityObservable());

    getChildren().setAll(listView, scrollBar);
    styleClasses("q-recyclable-list");
  }

  /**
   * The nested scroll bar only exists once the list skin is laid out, so it is looked up here.
   * Bindings are made only when the nested scroll bar instance changes.
   */
  @Override
  protected void layoutChildren() {
    super.layoutChildren();
    ScrollBar nestedScrollBar = (ScrollBar) listView.lookup(".scroll-bar:vertical");
    if (nestedScrollBar != boundNestedScrollBar) {
      // The old bidirectional link must be removed, or the previous bar would keep driving
      // vvalueProperty.
      if (boundNestedScrollBar != null) {
        vvalueProperty.unbindBidirectional(boundNestedScrollBar.valueProperty());
      }
      boundNestedScrollBar = nestedScrollBar;
      // A one-way bind replaces any earlier one, so only the bidirectional link above needs
      // explicit removal.
      nestedScrollBarVisibilityProperty.bind(nestedScrollBar.visibleProperty());
      scrollable.bindNestedScrollbar(nestedScrollBar);
      vvalueProperty.bindBidirectional(nestedScrollBar.valueProperty());
    }
  }

  public QRecyclableList<T> viewportHeight(double value) {
    height(value);
    listView.viewportHeight(value);
    return this;
  }

  /**
   * Fixes the whole control's width to the viewport plus the 56-wide button column and the
   * spacing, recomputed when spacing changes; e.g. width 300 with spacing 8 gives 364.
   */
  public QRecyclableList<T> viewportWidth(double width) {
    DoubleBinding wholeListWidthBinding = Bindings.createDoubleBinding(
        () -> width + BUTTON_WIDTH + getSpacing(),
        spacingProperty()
    );

    minWidthProperty().bind(wholeListWidthBinding);
    maxWidthProperty().bind(wholeListWidthBinding);

    listView.viewportWidth(width);
    return this;
  }

  public QRecyclableList<T> cellFactory(Callback<ListView<T>, ListCell<T>> nodeFactory) {
    listView.setCellFactory(nodeFactory);
    return this;
  }

  public QRecyclableList<T> extractList(Extractor<QRecyclableList<T>> extractor) {
    extractor.extract(this);
    return this;
  }

  public QRecyclableList<T> setItems(Collection<T> items) {
    listView.getItems().setAll(items);
    return this;
  }

  public QRecyclableList<T> selectionMode(SelectionMode selectionMode) {
    listView.getSelectionModel().setSelectionMode(selectionMode);
    return this;
  }

  /**
   * Clears first so only the given items end up selected; in single-selection mode each select
   * replaces the previous one, leaving the last item selected.
   */
  public QRecyclableList<T> setSelected(Collection<T> itemsToSelect) {
    MultipleSelectionModel<T> selectionModel = listView.getSelectionModel();
    selectionModel.clearSelection();
    itemsToSelect.forEach(selectionModel::select);
    return this;
  }

  /**
   * Returns the list view's live item list, so changes to it change what is shown.
   */
  public List<T> getItems() {
    return listView.getItems();
  }

  public void resetScroll() {
    listView.scrollTo(0);
  }

  public class ScrollableImpl implements Scrollable {

    private final QListView<?> listView;
    private final DoubleProperty hvalueProperty = new SimpleDoubleProperty(0);

    /**
     * Starts at 0.1 until bindNestedScrollbar ties it to the nested bar's visible amount.
     */
    private final DoubleProperty visibleAmplitudeProperty = new SimpleDoubleProperty(0.1);

    public ScrollableImpl(QListView<?> listView) {
      this.listView = listView;
    }

    @Override
    public DoubleProperty vvalueProperty() {
      return vvalueProperty;
    }

    @Override
    public DoubleProperty hvalueProperty() {
      return hvalueProperty;
    }

    @Override
    public ReadOnlyDoubleProperty prefViewportHeightProperty() {
      return listView.heightProperty();
    }

    @Override
    public double getVmax() {
      return 1;
    }

    @Override
    public double getVmin() {
      return 0;
    }

    @Override
    public ObservableValue<Double> visibleAmountProperty() {
      return visibleAmplitudeProperty.asObject();
    }

    /**
     * Half a screen of items as a fraction of the whole list; e.g. visible cells 0 to 9 with 100
     * items give 9 × 0.5 / 100 = 0.045. Before layout numberOfItemsOnScreen is 0, so the step is
     * 0.
     */
    @Override
    public double getIncrementValue() {
      return numberOfItemsOnScreen() * 0.5 / listView.getItems().size();
    }


    public void bindNestedScrollbar(ScrollBar scrollBar) {
      visibleAmplitudeProperty.bind(scrollBar.visibleAmountProperty());
    }

    /**
     * Returns last minus first visible index, so ten cells from 0 to 9 count as 9; it returns 0
     * while the flow cannot be found.
     */
    private int numberOfItemsOnScreen() {
      // Dirty: The list has to be already laided-out to get a hold of this instance
      VirtualFlow<?> virtualFlow = ((VirtualFlow<?>) listView.lookup(".virtual-flow"));
      if (virtualFlow != null) {
        int firstVisibleIndex =
            virtualFlow.getFirstVisibleCell() != null ?
                virtualFlow.getFirstVisibleCell().getIndex() : -1;
        int lastVisibleIndex =
            virtualFlow.getLastVisibleCell() != null ?
                virtualFlow.getLastVisibleCell().getIndex() : -1;

        return lastVisibleIndex - firstVisibleIndex;
      } else {
        return 0;
      }
    }
  }

  /**
   * The outer bar shows only when the nested bar is visible and the list has items; the binding
   * recomputes when either the visibility or the item list changes.
   */
  private ObservableBooleanValue createScrollBarVisibilityObservable() {
    return Bindings.createBooleanBinding(() -> {
      boolean isNestedScrollBarVisible = nestedScrollBarVisibilityProperty.get();
      boolean areThereZeroItems = CollectionUtils.isEmpty(listView.getItems());
      return isNestedScrollBarVisible && !areThereZeroItems;
    }, nestedScrollBarVisibilityProperty, listView.getItems());
  }

  public static <T> QRecyclableList<T> recyclableList(T... items) {
    return new QRecyclableList<>(items);
  }
}
