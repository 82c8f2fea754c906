/*
 * Edge a view slides in from; NONE switches without animation.
 */
package com.valnorex.maght.coreui.navigation.transition;

public enum TransitionMode {
	TOP, BOTTOM, LEFT, RIGHT, NONE
}
