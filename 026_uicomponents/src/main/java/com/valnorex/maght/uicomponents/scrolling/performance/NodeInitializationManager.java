/*
 * Collects delayed-initialization nodes and initializes them after layout against an attached
 * viewport.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

public interface NodeInitializationManager {

  void register(final DelayedInitializationNode node);

  void onPostLayout();

  void attach(final ViewportInformationProvider viewportInformationProvider);
}
