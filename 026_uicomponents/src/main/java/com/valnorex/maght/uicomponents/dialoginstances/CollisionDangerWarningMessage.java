/*
 * Builds the warning dialog shown before a movement that could collide. The result is an
 * ErrorMessage with a warning icon, a title picked by the public entry point, a Cancel back button
 * and a Confirm action button that runs the caller's action. Below the title it adds content built
 * from the movement direction: the CONFIRM_PATH_CLEAR label and a row of icon-and-label boxes, one
 * per step of the movement. The direction is first mapped to a list of steps, then to
 * position-indexed nodes, then wrapped in horizontal and vertical boxes.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.dialoginstances.info.CollisionWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialoginstances.info.PlateHandlerMovementDirection;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@UtilityClass
@Slf4j
public class CollisionDangerWarningMessage {

    /**
     * Resolved once, when the class is initialised, so UiSpringContext must already supply a
     * string provider before any method here is first called.
     */
    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    /**
     * The two entry points differ only in the title string id; everything else, including the
     * dialog id, is shared.
     */
    public static ErrorMessage prepCoverCollisionWarningMessage(final CollisionWarningMessageInfo warningMessageInfo) {
        return collisionWarningMessage(UiComponentsStringId.DANGER_PREP_COVER_HOLDER_COLLISION, warningMessageInfo);
    }

    public static ErrorMessage plateHandlerCollisionWarningMessage(final CollisionWarningMessageInfo warningMessageInfo) {
        return collisionWarningMessage(UiComponentsStringId.DANGER_PLATE_HANDLER_COLLISION, warningMessageInfo);
    }


    /**
     * Both entry points produce a dialog with the same id, "CollisionDangerWarningMessage", so the
     * id cannot tell the two titles apart.
     */
    private static ErrorMessage collisionWarningMessage(final UiComponentsStringId title, final CollisionWarningMessageInfo warningMessageInfo) {
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                        .icon(Icons.WARNING)
                        .warningMessage(getString(title))
                        .additionalContent(additionalContent(warningMessageInfo.movementDirection()))
                        .backButtonInfo(ButtonInfo.secondaryButtonInfo(stringProvider.getStringBinding(UiComponentsStringId.CANCEL)))
                        .actionButtonInfo(ButtonInfo.primaryButtonInfo(stringProvider.getStringBinding(UiComponentsStringId.CONFIRM), () -> {
                            // The log line is written before the caller's action runs, so it
                            // appears even if that action throws.
                            log.debug("Confirm button clicked");
                            warningMessageInfo.primaryButtonAction().run();
                        }))
                        .build())
                .id("CollisionDangerWarningMessage");
    }

    private static Node additionalContent(final PlateHandlerMovementDirection movementDirection) {
        // There is no default branch, so each direction constant needs its own case here, and a
        // null direction throws NullPointerException.
        List<PlateHandlerMovementDirectionData> directionData = switch (movementDirection) {
            case UP -> Collections.singletonList(new PlateHandlerMovementDirectionData(Icons.ARROW_FRONT, getString(UiComponentsStringId.MOVING_UP)));
            case LEFT -> Collections.singletonList(new PlateHandlerMovementDirectionData(Icons.ARROW_LEFT, getString(UiComponentsStringId.MOVING_LEFT)));
            // LEFT_AND_UP yields two steps in order, left then up. The left text is wrapped in
            // THEN_WITH_PARAMETER, but get() passes its current value as a plain String, so that
            // part is a snapshot rather than a live binding.
            case LEFT_AND_UP -> List.of(new PlateHandlerMovementDirectionData(Icons.ARROW_LEFT, getString(UiComponentsStringId.THEN_WITH_PARAMETER, getString(UiComponentsStringId.MOVING_LEFT).get())),
                    new PlateHandlerMovementDirectionData(Icons.ARROW_FRONT, getString(UiComponentsStringId.MOVING_UP)));
            case DOWN -> Collections.singletonList(new PlateHandlerMovementDirectionData(Icons.ARROW_DOWN, getString(UiComponentsStringId.MOVING_DOWN)));
        };
        return additionalContent(directionData);
    }

    private static Node additionalContent(final List<PlateHandlerMovementDirectionData> directionData) {
        // The explanation label and the direction row are stacked vertically; the identifiers and
        // style classes are what stylesheets and lookups use to find them.
        return QVBox.vbox(
                QLabel.body1(stringProvider.getStringBinding(UiComponentsStringId.CONFIRM_PATH_CLEAR))
                        .identifier("explanationText")
                        .styleClasses("explanation-message"),
                QHBox.hbox(directionNodes(directionData))
                        .identifier("directionsContainer")
                        .styleClasses("directions-box")
        )
                .identifier("explanationContainer")
                .styleClasses("collision-warning-explanation-box");
    }


    private static Node[] directionNodes(final List<PlateHandlerMovementDirectionData> directionDataList) {
        // Each step's position becomes part of its node ids. For example, LEFT_AND_UP gives
        // directionIcon0 and directionText0 for the left step and directionIcon1 and
        // directionText1 for the up step.
        return IntStream.range(0, directionDataList.size())
                .mapToObj(index -> {
                    PlateHandlerMovementDirectionData directionData = directionDataList.get(index);
                    return directionNode(directionData, index);
                })
                .toArray(Node[]::new);
    }

    private static Node directionNode(final PlateHandlerMovementDirectionData directionData, final int index) {
        return QHBox.hbox(
                QIcon.icon(directionData.icon()).identifier("directionIcon" + index),
                QLabel.body1(directionData.label()).identifier("directionText" + index).styleClasses("direction-label")
        ).styleClasses("direction-box");
    }

    /**
     * With no extra arguments, args arrives as an empty array, so a plain string id and a
     * parameterised one share this path.
     */
    private static StringBinding getString(final UiComponentsStringId stringId, final Object... args) {
        return stringProvider.getStringBinding(stringId, args);
    }

    /**
     * Pairs the arrow icon with its text for a single step of the movement.
     */
    private record PlateHandlerMovementDirectionData(Icons icon, StringBinding label) {
    }

}
