/*
 * Lists the two slider positions and the CSS pseudo-class name that QPlateSlider switches on for
 * each.
 */
package com.valnorex.maght.uicomponents.plateslider;

import lombok.Getter;

public enum SliderPosition {

    LEFT("position-left"),
    RIGHT("position-right");

    @Getter
    private final String pseudoClassName;

    SliderPosition(final String pseudoClassName) {
        this.pseudoClassName = pseudoClassName;
    }
}
