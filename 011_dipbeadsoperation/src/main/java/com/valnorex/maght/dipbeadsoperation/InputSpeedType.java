/*
 * Describes the two speed inputs on the screen. Each constant supplies its label text key, widget
 * identifier, leading icon and the view model setter for its speed. The screen builds one dropdown
 * per constant and sends every chosen speed through that constant's setter. Because of this, the
 * same dropdown code serves both the down speed and the up speed.
 */
package com.valnorex.maght.dipbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.uicomponents.Icons;

import java.util.function.BiConsumer;

import lombok.Getter;

public enum InputSpeedType {
    SPEED_DOWN(DipBeadsOperationStringId.DOWN_SPEED, "operationSpeedDownInput", Icons.SPEED_DOWN, DipBeadsOperationViewModel::updateDownSpeed),
    SPEED_UP(DipBeadsOperationStringId.UP_SPEED, "operationSpeedUpInput", Icons.SPEED_UP, DipBeadsOperationViewModel::updateUpSpeed);

    @Getter
    private final StringId label;
    @Getter
    private final String identifier;
    @Getter
    private final Icons icon;
    @Getter
    private final BiConsumer<DipBeadsOperationViewModel, BeadsSpeed> updateSpeedMethod;

    InputSpeedType(StringId label, String identifier, Icons icon, BiConsumer<DipBeadsOperationViewModel, BeadsSpeed> updateSpeedMethod) {
        this.label = label;
        this.identifier = identifier;
        this.icon = icon;
        this.updateSpeedMethod = updateSpeedMethod;
    }
}
