/*
 * Describes who may use a UI component: an access level, whether that level is applied in MIN or
 * MAX mode, and what happens to the component when access is denied. Instances go to
 * ComponentAccessController.verifyAccess, and the static presets build the common combinations.
 */
package com.valnorex.maght.uicomponents.access;

import lombok.Builder;
import lombok.NonNull;

@Builder(toBuilder = true)
public record ComponentAccessConfig(@NonNull ComponentAccessLevelMode accessLevelMode,
                                    @NonNull ComponentAccessLevel accessLevel,
                                    @NonNull ComponentAccessDeniedStrategy accessDeniedStrategy) {

    /**
     * The caller picks the level, and users who fail the check get the component hidden.
     */
    public static ComponentAccessConfig minAccessLevelOrHidden(final ComponentAccessLevel componentAccessLevel) {
        return builder()
                .accessLevelMode(ComponentAccessLevelMode.MIN)
                .accessLevel(componentAccessLevel)
                .accessDeniedStrategy(ComponentAccessDeniedStrategy.HIDE)
                .build();
    }

    public static ComponentAccessConfig minAdminLevelOrDisabled() {
        return builder()
                .accessLevelMode(ComponentAccessLevelMode.MIN)
                .accessLevel(ComponentAccessLevel.ADMIN)
                .accessDeniedStrategy(ComponentAccessDeniedStrategy.DISABLE)
                .build();
    }

    public static ComponentAccessConfig minAdvancedLevelOrHidden() {
        return minAdvancedLevel(ComponentAccessDeniedStrategy.HIDE);
    }

    public static ComponentAccessConfig minAdvancedLevelOrDisabled() {
        return minAdvancedLevel(ComponentAccessDeniedStrategy.DISABLE);
    }

    /**
     * This is the only preset in MAX mode, paired with SERVICE, the highest severity.
     */
    public static ComponentAccessConfig maxServiceLevelOrDisabled() {
        return builder()
                .accessLevelMode(ComponentAccessLevelMode.MAX)
                .accessLevel(ComponentAccessLevel.SERVICE)
                .accessDeniedStrategy(ComponentAccessDeniedStrategy.DISABLE)
                .build();
    }

    /**
     * Shared by the two ADVANCED presets, which differ only in their denied strategy.
     */
    private static ComponentAccessConfig minAdvancedLevel(final ComponentAccessDeniedStrategy deniedStrategy) {
        return builder()
                .accessLevelMode(ComponentAccessLevelMode.MIN)
                .accessLevel(ComponentAccessLevel.ADVANCED)
                .accessDeniedStrategy(deniedStrategy)
                .build();
    }
}
