/*
 * Empty immutable home-screen state; the builder produces its only value.
 */
package com.valnorex.maght.editor.home;

import lombok.Builder;

@Builder(toBuilder = true)
record HomeViewState() {
}
