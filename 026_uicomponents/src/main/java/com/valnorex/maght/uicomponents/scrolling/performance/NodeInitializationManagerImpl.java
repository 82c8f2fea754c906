/*
 * Defers node initialization in a scrolling view. onPostLayout snapshots the registered nodes with
 * their visibility ranges, initializes those that contain the current vvalue at once, and leaves
 * the rest to the clock, which initializes one per tick, nearest first. Each scroll change
 * initializes pending nodes that come into view and pushes the next tick back, so background work
 * waits while scrolling continues. onPostLayout does nothing until attach has supplied a viewport.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.DoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(SCOPE_PROTOTYPE)
@Slf4j
class NodeInitializationManagerImpl implements NodeInitializationManager {

  /**
   * Background tick period in milliseconds; each tick initializes at most one node.
   */
  public static final int BACKGROUND_INITIALIZATION_PERIOD = 15;
  /**
   * After every scroll change the next tick is moved 200 ms out, so background initialization
   * stays idle while scroll events keep coming.
   */
  public static final int SCROLLING_DELAY = 200;

  private final List<DelayedInitializationNode> registeredNodes = new ArrayList<>();
  private final VValueChangeListener scrollChangeListener = new VValueChangeListener();
  private final TickingClock tickingClock;
  private ViewportInformationProvider viewportInformationProvider;
  /**
   * Built by the latest onPostLayout; entries are removed as their nodes are initialized.
   */
  private List<NodeData> nodesToInit;

  public NodeInitializationManagerImpl(final TickingClockFactory tickingClockFactory) {

    this.tickingClock = createTickingClock(tickingClockFactory);
  }

  @Override
  public void register(final DelayedInitializationNode node) {

    registeredNodes.add(node);
  }

  @Override
  public void onPostLayout() {

    if (viewportInformationProvider == null) {
      log.debug("Viewport information provider not attached. Skipping post layout phase");
      return;
    }

    // Removing the listener before it is added again keeps repeated layout passes from registering
    // it twice.
    clearPreviousListener();
    gatherInitializationData();
    initializePostLayout();
  }

  @Override
  public void attach(final ViewportInformationProvider viewportInformationProvider) {

    if (this.viewportInformationProvider != null) {
      this.viewportInformationProvider.getVValueProperty().
          removeListener(scrollChangeListener);
    }
    // Stopping the clock keeps ticks whose ranges came from the old viewport from running against
    // the new one.
    tickingClock.stop();
    this.viewportInformationProvider = viewportInformationProvider;
  }

  private TickingClock createTickingClock(final TickingClockFactory tickingClockFactory) {
    TickingClock result = tickingClockFactory.buildTickingClock();
    result.setPeriod(BACKGROUND_INITIALIZATION_PERIOD);
    result.setOnTick(() -> {
      initializeClosestOneInBackground();
      // Once nothing is pending the clock stops; the next onPostLayout restarts it with
      // playFromStart.
      if (nodesToInit.isEmpty()) {
        result.stop();
      }
    });
    return result;
  }

  private void clearPreviousListener() {

    DoubleProperty vvalueProperty = viewportInformationProvider.getVValueProperty();
    vvalueProperty.removeListener(scrollChangeListener);
  }

  private void gatherInitializationData() {

    nodesToInit = registeredNodes.stream()
        .map(node -> new NodeData(node, node.calculateVisibilityBounds(viewportInformationProvider)))
        .collect(Collectors.toList());
    registeredNodes.clear();
  }

  private void initializePostLayout() {

    DoubleProperty vvalueProperty = viewportInformationProvider.getVValueProperty();
    // Visible nodes are initialized synchronously first, before the listener and the background
    // clock start.
    initializeAllInViewport(vvalueProperty.getValue());
    vvalueProperty.addListener(scrollChangeListener);
    tickingClock.playFromStart();
  }

  private void initializeClosestOneInBackground() {

    double vvalue = viewportInformationProvider.getVValue();
    Optional<NodeData> closest = findClosest(vvalue);
    closest.ifPresent(node -> {
      node.initialize();
      nodesToInit.remove(node);
    });
  }

  private Optional<NodeData> findClosest(final double vvalue) {

    return nodesToInit.stream()
        .min(Comparator.comparing(nodeData -> nodeData.calculateDistance(vvalue)));
  }

  private void initializeAllInViewport(final double vvalue) {

    // The iterator's own remove lets entries be dropped during traversal without a
    // ConcurrentModificationException.
    Iterator<NodeData> iterator = nodesToInit.iterator();
    while (iterator.hasNext()) {
      NodeData nodeData = iterator.next();
      if (nodeData.isInViewport(vvalue)) {
        nodeData.initialize();
        iterator.remove();
      }
    }
  }

  private record NodeData(
      DelayedInitializationNode node,
      VValueVisibilityRange visibilityRange) {

    public boolean isInViewport(final double vvalue) {
      return visibilityRange.contains(vvalue);
    }

    void initialize() {
      node.initialize();
    }

    public double calculateDistance(final double vvalue) {

      // Distance to the nearer end of the range. For example, range 0.375 to 0.75 and vvalue 0.2
      // give min(0.55, 0.175) = 0.175.
      return Math.min(
          Math.abs(visibilityRange.max() - vvalue),
          Math.abs(visibilityRange.min() - vvalue));
    }
  }

  private class VValueChangeListener implements ChangeListener<Number> {

    @Override
    public void changed(
        final ObservableValue<? extends Number> observable,
        final Number previousValue,
        final Number currentValue) {

      // The scan is skipped when nothing is pending, but the tick is still pushed back.
      if (!nodesToInit.isEmpty()) {
        initializeAllInViewport(currentValue.doubleValue());
      }

      tickingClock.resetCycle(SCROLLING_DELAY);
    }
  }
}
