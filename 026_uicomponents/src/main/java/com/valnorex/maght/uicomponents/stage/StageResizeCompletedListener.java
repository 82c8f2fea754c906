package com.valnorex.maght.uicomponents.stage;

/**
 * StageObserver calls this on its background thread once a burst of height changes settles.
 */
public interface StageResizeCompletedListener {
    void onResizeCompleted();
}
