package com.valnorex.maght.uicomponents.stage;

/**
 * StageObserver calls this on the first height change of a burst, before the debounce starts.
 */
public interface StageResizeStartedListener {
    void onResizeStarted();
}
