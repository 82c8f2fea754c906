/*
 * Carries the four observable strings HoodInstructionsView shows: badge header, close and open
 * instructions, and info line.
 */
package com.valnorex.maght.uicomponents.view.protocol.run.info;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

@Builder
public record HoodInstructionsViewInfo(
    ObservableStringValue header,
    ObservableStringValue closeInstruction,
    ObservableStringValue openInstruction,
    ObservableStringValue infoInstruction
) { }
