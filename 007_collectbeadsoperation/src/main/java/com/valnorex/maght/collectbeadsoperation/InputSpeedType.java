/*
 * Pairs each speed direction with its label key, test identifier, icon, the view-model setter that
 * stores a new speed and the getter that reads the current one, so the screen builds both
 * dropdowns from one method.
 */
package com.valnorex.maght.collectbeadsoperation;

import static com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationStringId.DOWN_SPEED;
import static com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationStringId.UP_SPEED;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.uicomponents.Icons;

import java.util.function.BiConsumer;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
enum InputSpeedType {

    SPEED_DOWN(DOWN_SPEED, "operationSpeedDownInput", Icons.SPEED_DOWN, CollectBeadsOperationViewModel::updateDownSpeed,
        CollectBeadsOperation::downSpeed),
    SPEED_UP(UP_SPEED, "operationSpeedUpInput", Icons.SPEED_UP, CollectBeadsOperationViewModel::updateUpSpeed,
        CollectBeadsOperation::upSpeed);

    private final StringId label;
    private final String identifier;
    private final Icons icon;
    /**
     * Called with the screen's view model and the chosen speed; SPEED_DOWN writes downSpeed and
     * SPEED_UP writes upSpeed.
     */
    private final BiConsumer<CollectBeadsOperationViewModel, BeadsSpeed> updateSpeedMethod;
    private final Function<CollectBeadsOperation, BeadsSpeed> speedExtractor;

    /**
     * Returns the speed field this constant reads, used to preselect its dropdown.
     */
    BeadsSpeed extractBeadsSpeed(final CollectBeadsOperation operation) {
        return speedExtractor.apply(operation);
    }
}
