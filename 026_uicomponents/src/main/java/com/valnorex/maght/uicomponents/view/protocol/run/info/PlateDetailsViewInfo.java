/*
 * Input for PlateDetailsView: reagent rows, four observable caption strings, and plain plate name
 * and type strings. The reagent list must not be null.
 */
package com.valnorex.maght.uicomponents.view.protocol.run.info;

import java.util.List;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

@Builder
public record PlateDetailsViewInfo(
    List<PlateDetailsReagentInfo> reagents,
    ObservableStringValue nameLabel,
    ObservableStringValue typeLabel,
    ObservableStringValue contentsLabel,
    ObservableStringValue volumeLabel,
    String name,
    String type
) { }
