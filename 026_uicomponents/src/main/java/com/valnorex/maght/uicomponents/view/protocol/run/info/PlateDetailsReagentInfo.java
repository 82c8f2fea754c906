/*
 * One reagent row's volume text, integer palette colour code and plain name for PlateDetailsView.
 */
package com.valnorex.maght.uicomponents.view.protocol.run.info;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

@Builder
public record PlateDetailsReagentInfo(ObservableStringValue volume, int colorHex, String name) { }
