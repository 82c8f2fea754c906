/*
 * Supplies fixed layout values through the status bar height interface: a constant height of minus
 * sixteen and a touch-area height of zero.
 */
package com.valnorex.maght;

import com.valnorex.maght.uicomponents.stage.StatusBarHeightProvider;

import org.springframework.stereotype.Component;

@Component
public class StatusBarHeightProviderImpl implements StatusBarHeightProvider {

    final static int STATUS_BAR_HEIGHT = -16;

    @Override
    public int getStatusBarHeight() {
        return STATUS_BAR_HEIGHT;
    }

    public int getScreenshotTouchAreaHeight() {
        return 0;
    }
}
