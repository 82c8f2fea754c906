package com.valnorex.maght.uicomponents.scrolling.performance;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QPane;

import java.util.function.BiConsumer;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * Node that delegates work to its 'parent' to attach given node to the scene graph. This is done to
 * avoid creating nodes that will be invisible in the scroll pane. Such nodes are usually hidden
 * later and it neither has effect on the memory consumption nor on painting of JavaFX. But
 * computation of such hidden nodes can negatively affect responsiveness of the scroll pane.
 */
public class DelayedSceneAttachmentNode extends QPane implements DelayedInitializationNode {

  private static final double DEFAULT_WIDTH = 1;
  private final Node nodeToAttach;
  private BiConsumer<DelayedSceneAttachmentNode, Node> onReplace = (ignored1, ignored2) -> {};

  public DelayedSceneAttachmentNode(final Node nodeToAttach) {

    this.nodeToAttach = nodeToAttach;
    setVisible(false);
    width(DEFAULT_WIDTH);
  }

  /**
   * Modifies parent element of this node to attach another node. This way memory consumption is
   * limited to a single hidden node until it is displayed on the screen. Moreover, creation of
   * additional node is postponed until required. Finally, creation of the node is delayed in time,
   * not processed immediately after statement returning the tree. Thus, execution does not
   * influence scroll event response.
   */
  @Override
  public void initialize() {

    // Requires a Pane parent. The placeholder's index is given to the node, so sibling order is
    // kept. Afterwards the placeholder has no parent, so call this at most once.
    ObservableList<Node> parentChildren = ((Pane)getParent()).getChildren();
    final int index = parentChildren.indexOf(this);
    parentChildren.set(index, nodeToAttach);
    // Runs after the swap, so the callback sees the node already among the parent's children.
    onReplace.accept(this, nodeToAttach);
  }

  @Override
  public VValueVisibilityRange calculateVisibilityBounds(
      final ViewportInformationProvider viewportInformationProvider) {

    // Measured from the placeholder's own position, so it must have been laid out first.
    return ViewportUtils.calculateNeededVValueToShowNode(this, viewportInformationProvider);
  }

  /**
   * Returns the node to attach directly when the condition holds; otherwise hands this placeholder
   * to the registering function and returns its result.
   * @return the node to attach or the result of the registering function.
   */
  public Node conditionallyAttached(
      final boolean conditionToAttach,
      final Function<DelayedSceneAttachmentNode, Node> registeringFunction) {

    // The callback fires here too, so callers are notified whether the node is attached now or
    // later. onInit must come first to take effect.
    if (conditionToAttach) {
      onReplace.accept(this, nodeToAttach);
      return nodeToAttach;
    }
    return registeringFunction.apply(this);
  }

  public DelayedSceneAttachmentNode registered(final NodeInitializationManager manager) {
    manager.register(this);
    return this;
  }

  /**
   * Replaces the previous callback; the default does nothing.
   */
  public DelayedSceneAttachmentNode onInit(final BiConsumer<DelayedSceneAttachmentNode, Node> onReplace) {

    this.onReplace = onReplace;
    return this;
  }

  @Override
  public DelayedSceneAttachmentNode extract(final Extractor<QPane> extractor) {
    extractor.extract(this);
    return this;
  }

  public static DelayedSceneAttachmentNode delayedSceneAttachment(final Node node) {
    return new DelayedSceneAttachmentNode(node);
  }
}
