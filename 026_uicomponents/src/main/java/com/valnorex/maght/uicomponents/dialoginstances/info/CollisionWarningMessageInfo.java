/*
 * Carries the confirm callback and plate-handler movement direction for a collision warning.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import lombok.Builder;

@Builder
public record CollisionWarningMessageInfo(
        Runnable primaryButtonAction,
        PlateHandlerMovementDirection movementDirection
) {
}
