/*
 * Choices for what happens to the open protocol before another file replaces it.
 */
package com.valnorex.maght.navigation.navigators;

public enum ProtocolCloseAction {
    SAVE_AND_CLOSE,
    DISCARD_AND_CLOSE
}
