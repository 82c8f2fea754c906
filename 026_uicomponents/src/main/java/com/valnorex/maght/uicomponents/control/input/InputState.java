/*
 * Package-level states of an input: active or in error.
 */
package com.valnorex.maght.uicomponents.control.input;

enum InputState {
    ACTIVE,
    ERROR
}
