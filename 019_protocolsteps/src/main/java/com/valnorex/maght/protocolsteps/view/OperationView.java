/*
 * Builds the read-only JavaFX row that summarises one protocol operation: a header label with the
 * operation's name, followed by a box of icon-and-text attributes chosen by the operation's
 * runtime type. build looks up the name, and parametersView sends the operation to one builder per
 * supported type. Each builder composes attribute nodes through operationAttribute or
 * speedOperationAttribute, which both end in coreOperationAttribute. Predefined enum settings
 * become localized text through the static lookup maps, while custom values are shown as a number
 * with a unit. The only instance state is the injected string provider, so one bean can build any
 * number of rows.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DispenseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedCollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.NodeUtils;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QSeparator;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.converters.DurationToStringConverter;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javafx.beans.binding.StringBinding;
import javafx.geometry.Orientation;
import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Spring component whose Lombok constructor injects the final string provider; getString comes
 * from BaseView.
 */
@Component
@RequiredArgsConstructor
class OperationView extends BaseView {

    /**
     * Passed to DurationToStringConverter so that durations use the same localized wording as
     * other step attributes.
     */
    private final UiComponentsStringProvider stringProvider;
    /**
     * Mix operations get a loop box only when they have more than this many suboperations; with
     * exactly one, loopAttributeBox supplies no loop node.
     */
    private static final int MIN_SUBOPERATIONS_NUM = 1;
    /**
     * The loop box is supplied only for counters above this, so a counter of 1 gives none, while a
     * counter of 3 gives "x 3".
     */
    private static final int MIN_LOOP_COUNTER_NUM = 1;
    /**
     * Shared style class for every attribute box, including the magnets-in and magmixing boxes
     * that have no icon.
     */
    private static final String OPERATION_ATTRIBUTE_STYLE = "operation-attribute";
    /**
     * This map and the ones below turn a predefined enum choice into its text id; custom values
     * bypass them and are formatted with a unit instead.
     */
    private static final Map<PredefinedSpeed, StringId> DIP_BEADS_SPEED_MAP = Map.of(
        PredefinedSpeed.SLOW, CoreStringId.SLOW,
        PredefinedSpeed.MEDIUM, CoreStringId.MEDIUM,
        PredefinedSpeed.FAST, CoreStringId.FAST
    );
    private static final Map<PredefinedWaitPrepCoverTipPosition, StringId> WAIT_POSITION_MAP = Map.of(
        PredefinedWaitPrepCoverTipPosition.ABOVE_PLATE, CoreStringId.POSITION_ABOVE_PLATE,
        PredefinedWaitPrepCoverTipPosition.ABOVE_LIQUID, CoreStringId.POSITION_ABOVE_LIQUID,
        PredefinedWaitPrepCoverTipPosition.IN_LIQUID, CoreStringId.POSITION_IN_LIQUID
    );
    private static final Map<PredefinedPrepCoverPosition, StringId> MIX_POSITION_MAP = Map.of(
        PredefinedPrepCoverPosition.TOP_HALF, CoreStringId.POSITION_TOP_HALF,
        PredefinedPrepCoverPosition.BOTTOM_HALF, CoreStringId.POSITION_BOTTOM_HALF,
        PredefinedPrepCoverPosition.FULL, CoreStringId.POSITION_FULL
    );
    private static final Map<PredefinedMixingFrequency, StringId> MIX_FREQUENCY_MAP = Map.of(
        PredefinedMixingFrequency.HIGH, CoreStringId.FREQUENCY_HIGH,
        PredefinedMixingFrequency.MEDIUM, CoreStringId.FREQUENCY_MEDIUM,
        PredefinedMixingFrequency.LOW, CoreStringId.FREQUENCY_LOW,
        PredefinedMixingFrequency.PAUSE, CoreStringId.FREQUENCY_PAUSE
    );
    private static final Map<PredefinedReleaseBeadsFrequency, StringId> RELEASE_BEADS_FREQUENCY_MAP = Map.of(
        PredefinedReleaseBeadsFrequency.HIGH, CoreStringId.FREQUENCY_HIGH,
        PredefinedReleaseBeadsFrequency.MEDIUM, CoreStringId.FREQUENCY_MEDIUM,
        PredefinedReleaseBeadsFrequency.LOW, CoreStringId.FREQUENCY_LOW
    );
    private static final Map<PredefinedCollectBeadsPosition, StringId> COLLECT_BEADS_POSITION_MAP = Map.of(
        PredefinedCollectBeadsPosition.HIGHER, CoreStringId.POSITION_HIGHER,
        PredefinedCollectBeadsPosition.DEFAULT, CoreStringId.POSITION_DEFAULT,
        PredefinedCollectBeadsPosition.LOWER, CoreStringId.POSITION_LOWER
    );
    /**
     * Keyed by exact class, because build looks it up with getClass(); a subclass of one of these
     * types would find no entry.
     */
    private static final Map<Class<? extends Operation>, StringId> OPERATION_CLASS_TO_NAME = Map.of(
        ReleaseBeadsOperation.class, CoreStringId.RELEASE_BEADS_OPERATION,
        MixOperation.class, CoreStringId.MIX,
        WaitOperation.class, CoreStringId.WAIT,
        CollectBeadsOperation.class, CoreStringId.COLLECT_BEADS_OPERATION,
        DipBeadsOperation.class, CoreStringId.DIP_BEADS_WITHOUT_RELEASE,
        DispenseOperation.class, CoreStringId.ADD_REAGENTS
    );

    /**
     * operationIndex only feeds the container identifier, e.g. index 2 yields
     * "stepOperationContainer2".
     */
    public Node build(final Operation operation, final int operationIndex) {
        StringId operationNameStringId = OPERATION_CLASS_TO_NAME.get(operation.getClass());
        return QHBox.hbox(
                QLabel.header5(getString(operationNameStringId))
                    .styleClasses("operation-name-label"),
                parametersView(operation)
        )
            .styleClasses("operation-view")
            .identifier("stepOperationContainer" + operationIndex);
    }

    /**
     * Each supported type goes to its own builder through pattern-matching instanceof; any other
     * operation type ends in IllegalOperationTypeException.
     */
    private Node parametersView(final Operation operation) {
        if (operation instanceof CollectBeadsOperation collectBeadsOperation) {
            return createParametersViewForCollectBeadsOperation(collectBeadsOperation);
        } else if (operation instanceof DipBeadsOperation dipBeadsOperation) {
            return createParametersViewForDipBeadsOperation(dipBeadsOperation);
        } else if (operation instanceof MixOperation mixOperation) {
            return createParametersViewForMixOperation(mixOperation);
        } else if (operation instanceof ReleaseBeadsOperation releaseBeadsOperation) {
            return createParametersViewForReleaseBeadsOperation(releaseBeadsOperation);
        } else if (operation instanceof WaitOperation waitOperation) {
            return createParametersViewForWaitOperation(waitOperation);
        }
        throw new IllegalOperationTypeException(operation);
    }

    private Node createParametersViewForCollectBeadsOperation(final CollectBeadsOperation operation) {
        // Attributes run in this order: down speed, bottom position, time at the bottom, up speed,
        // then the optional loop count. Only the first one gets the "first" style class.
        return QHBox.hbox(
            firstSpeedOperationAttribute(Icons.SPEED_DOWN, getDisplayBeadsSpeed(operation.downSpeed()).getValue()),
            operationAttribute(Icons.POSITION_DOWN, getDisplayCollectBeadsPosition(operation.position())),
            operationAttribute(Icons.TIME_DOWN, bottomTimeToString(operation.bottomTime())),
            speedOperationAttribute(Icons.SPEED_UP, getDisplayBeadsSpeed(operation.upSpeed()).getValue()),
            displayLoopBox(operation.loopCounter(),
                QHBox.hbox(
                    operationAttribute(Icons.LOOP, loopCounterToString(operation.loopCounter()))
                )
            )
        ).styleClasses("collect-beads-operation");

    }

    /**
     * Dipping shows only the two speeds, both using the speed icon wrapper style.
     */
    private Node createParametersViewForDipBeadsOperation(final DipBeadsOperation operation) {
        return QHBox.hbox(
            firstSpeedOperationAttribute(Icons.SPEED_DOWN, getDisplayBeadsSpeed(operation.downSpeed()).getValue()),
            speedOperationAttribute(Icons.SPEED_UP, getDisplayBeadsSpeed(operation.upSpeed()).getValue())
        ).styleClasses("dip-beads-operation");
    }

    /**
     * Stacks the suboperations vertically, one row each, then places the magmixing indicator and
     * the optional loop box beside the whole column.
     */
    private Node createParametersViewForMixOperation(final MixOperation operation) {
        List<MixSuboperation> suboperations = operation.suboperations();
        return QHBox.hbox(
            QVBox.vbox(
                IntStream.range(0, suboperations.size())
                    .mapToObj(index -> {
                            // The index is carried along so that each row gets a distinct
                            // identifier, e.g. "mixLineContainer0" for the first.
                            MixSuboperation mixSuboperation = suboperations.get(index);
                            return suboperationParametersView(mixSuboperation, index);
                        }
                    )
            ).styleClasses("suboperations-parameters-box"),
            magMixingBox(operation.magnetsIn()),
            loopAttributeBox(operation)
        ).styleClasses("mix-operation");
    }

    private Node suboperationParametersView(final MixSuboperation suboperation, final int suboperationIndex) {
        // Minutes and seconds are stored separately and combined before formatting, e.g. 2 minutes
        // and 30 seconds become a 150-second Duration.
        Duration minutes = Duration.ofMinutes(suboperation.minutes());
        Duration minutesAndSeconds = minutes.plus(Duration.ofSeconds(suboperation.seconds()));
        return QHBox.hbox(
            firstOperationAttribute(
                Icons.ACCESS_TIME,
                DurationToStringConverter.stepAttributeDurationToString(minutesAndSeconds, stringProvider)
            ),
            operationAttribute(Icons.FREQUENCY,  getDisplayMixFrequency(suboperation.frequency())),
            displayMixPosition(suboperation)
        )
        .styleClasses("mix-suboperation")
        .identifier("mixLineContainer" + suboperationIndex);
    }

    /**
     * Two conditions nest here: there must be more than one suboperation, and then displayLoopBox
     * requires a loop counter above 1. For example, two suboperations with counter 3 give "x 3",
     * while a single suboperation gives no loop whatever the counter.
     */
    private Node loopAttributeBox(final MixOperation operation) {
        return NodeUtils.conditionalNode(
            operation.suboperationsListSize() > MIN_SUBOPERATIONS_NUM,
            () -> QHBox.hbox(
                displayLoopBox(operation.loopCounter(),
                    operationAttribute(Icons.LOOP, String.format("x %d", operation.loopCounter()))
                )
            ).styleClasses("loop-attribute-box")
        );
    }

    /**
     * The style class is added to loopBox before the condition is checked, so the node is styled
     * whether or not it is supplied; the supplier only returns the node that was already built.
     */
    private Node displayLoopBox(final int loopCounter, final Node loopBox) {
        loopBox.getStyleClass().addAll("loop-attribute-box");
        return NodeUtils.conditionalNode(loopCounter > MIN_LOOP_COUNTER_NUM, () -> loopBox);
    }

    private Node createParametersViewForReleaseBeadsOperation(final ReleaseBeadsOperation operation) {
        // Release-beads mixing time is held in seconds only, unlike mix and wait, which combine
        // minutes and seconds.
        Duration mixingTime = Duration.ofSeconds(operation.mixingTime());
        return QHBox.hbox(
            firstOperationAttribute(
                Icons.ACCESS_TIME,
                DurationToStringConverter.stepAttributeDurationToString(mixingTime, stringProvider)
            ),
            operationAttribute(Icons.FREQUENCY, getDisplayReleaseBeadsFrequency(operation.frequency())),
            displayReleaseBeadsPosition(operation)
        ).styleClasses("release-beads-operation");
    }

    /**
     * Wait rows show duration, magnet position, a vertical separator, then whether the magnets are
     * in or out.
     */
    private Node createParametersViewForWaitOperation(final WaitOperation operation) {
        Duration minutes = Duration.ofMinutes(operation.minutes());
        Duration minutesAndSeconds = minutes.plus(Duration.ofSeconds(operation.seconds()));
        return QHBox.hbox(
            firstOperationAttribute(
                Icons.ACCESS_TIME,
                DurationToStringConverter.stepAttributeDurationToString(minutesAndSeconds, stringProvider)
            ),
            operationAttribute(Icons.POSITION_UP_DOWN, getDisplayWaitPosition(operation.position())),
            QSeparator.separator(Orientation.VERTICAL),
            magnetsInAttribute(operation.magnetsIn())
        ).styleClasses("wait-operation");
    }

    /**
     * Formats whole seconds, e.g. 15 becomes "15 s".
     */
    private String bottomTimeToString(final Integer time) {
        return String.format("%d s", time);
    }

    /**
     * Same "x n" form as the mix loop label, e.g. 4 becomes "x 4".
     */
    private String loopCounterToString(final Integer loopCounter) {
        return String.format("x %d", loopCounter);
    }

    private Node displayMixPosition(final MixSuboperation suboperation) {
        PrepCoverPosition position = suboperation.position();
        // When a suboperation's frequency is the predefined PAUSE value, the row shows its magnet
        // position with the wait position labels instead of the prep cover mixing range.
        boolean isFrequencyEqualsPause = suboperation.frequency().isPredefinedValue(PredefinedMixingFrequency.PAUSE);
        return QHBox.hbox(
                isFrequencyEqualsPause
                    ? operationAttribute(
                        Icons.POSITION_UP_DOWN,
                        getDisplayWaitPosition(suboperation.magnetPosition()))
                    : displayPositionAttribute(position)
        ).styleClasses("mix-position-attribute");
    }

    private Node displayReleaseBeadsPosition(final ReleaseBeadsOperation operation) {
        PrepCoverPosition position = operation.position();
        return displayPositionAttribute(position);
    }

    /**
     * Custom positions take precedence: when isCustomAvailable is true, the top and bottom bounds
     * are shown directly and the predefined map is not consulted.
     */
    private Node displayPositionAttribute(final PrepCoverPosition position) {
        if (position.isCustomAvailable()) {
            Position customPosition = position.asCustom();
            // %% emits a literal percent sign, so top 80 and bottom 20 render as "80-20%".
            String peakValleyPosition = String.format("%d-%d%%", customPosition.top(), customPosition.bottom());
            return operationAttribute(Icons.POSITION_UP_DOWN, peakValleyPosition);
        }
        // Non-custom positions go through getDisplayMixPosition, which still has its own custom
        // branch that formats a single value with the percentage unit.
        return operationAttribute(
                Icons.POSITION_UP_DOWN,
                getDisplayMixPosition(position)
        );
    }

    /**
     * With magnets in, this adds a separator and the magmixing label marked "last". Otherwise an
     * empty box styled "loop-gap-box" takes its place.
     */
    private Node magMixingBox(final boolean magnetsIn) {
        return magnetsIn
            ? attributeWithLastStyleClass(
                QHBox.hbox(
                    QSeparator.separator(Orientation.VERTICAL),
                    attributeLabel(getString(CoreStringId.MAGMIXING))
                ).styleClasses(OPERATION_ATTRIBUTE_STYLE)
            )
            : QHBox.hbox()
                .styleClasses("loop-gap-box");
    }

    /**
     * Marks the leading attribute of a row with the "first" class for the style sheet; the speed
     * variant below does the same for speed attributes.
     */
    private Node firstOperationAttribute(final IconStyleProvider icon, final String value) {
        return attributeWithFirstStyleClass(operationAttribute(icon, value));
    }

    private Node firstSpeedOperationAttribute(final IconStyleProvider icon, final String value) {
        return attributeWithFirstStyleClass(speedOperationAttribute(icon, value));
    }

    private Node operationAttribute(final IconStyleProvider icon, final String value) {
        return coreOperationAttribute(icon, value, "icon-wrapper");
    }

    /**
     * Differs from operationAttribute only by the icon wrapper class: "speed-icon-wrapper" instead
     * of "icon-wrapper".
     */
    private Node speedOperationAttribute(final IconStyleProvider icon, final String value) {
        return coreOperationAttribute(icon, value, "speed-icon-wrapper");
    }

    /**
     * Adds to the node's existing classes rather than replacing them and returns the same
     * instance, so calls can be nested inside a builder expression.
     */
    private Node attributeWithFirstStyleClass(final Node attribute) {
        attribute.getStyleClass().addAll("first");
        return attribute;
    }

    private Node attributeWithLastStyleClass(final Node attribute) {
        attribute.getStyleClass().addAll("last");
        return attribute;
    }

    /**
     * Wraps the icon in its own styled box, followed by the text label; the plain String is
     * wrapped into a StringBinding by TextUtils.bindString for the label.
     */
    private Node coreOperationAttribute(final IconStyleProvider icon, final String value, final String iconWrapperStyle) {
        return QHBox.hbox(
            QHBox.hbox(
                QIcon.icon(icon)
            ).styleClasses(iconWrapperStyle),
            attributeLabel(TextUtils.bindString(value))
        ).styleClasses(OPERATION_ATTRIBUTE_STYLE);
    }

    /**
     * Unlike the other attributes, this one has no icon, only the localized magnets-in or
     * magnets-out text.
     */
    private Node magnetsInAttribute(final boolean magnetsIn) {
        return QHBox.hbox(
            attributeLabel(displayMagnetsInValue(magnetsIn))
        ).styleClasses(OPERATION_ATTRIBUTE_STYLE);
    }

    private Node attributeLabel(final StringBinding label) {
        return QLabel.header5(label).styleClasses("attribute-label");
    }

    private StringBinding displayMagnetsInValue(final boolean magnetsIn) {
        return magnetsIn ? getString(CoreStringId.MAGNETS_IN) : getString(CoreStringId.MAGNETS_OUT);
    }

    /**
     * Every getDisplay method follows the same pattern. Predefined values go through their table
     * to a text id, and custom values are formatted with VALUE_UNIT and a unit. get() then reads
     * the current text of the resulting binding as a plain String at build time.
     */
    private String getDisplayCollectBeadsPosition(final CollectBeadsBottomPosition position) {
       return position.resultWhenPredefined(predefined -> getString(COLLECT_BEADS_POSITION_MAP.get(predefined)))
            .whenCustom(value -> getString(CoreStringId.VALUE_UNIT, value, getString(CoreStringId.UNIT_PERCENTAGE).get()))
            .apply().get();
    }

    /**
     * Also used for paused mix suboperations through displayMixPosition, so both share the wait
     * position wording.
     */
    private String getDisplayWaitPosition(final WaitMagnetPosition position) {
        return position.resultWhenPredefined(predefined -> getString(WAIT_POSITION_MAP.get(predefined)))
            .whenCustom(value -> getString(CoreStringId.VALUE_UNIT, value, getString(CoreStringId.UNIT_PERCENTAGE).get()))
            .apply().get();
    }

    private String getDisplayMixPosition(final PrepCoverPosition position) {
        return position.resultWhenPredefined(predefined -> getString(MIX_POSITION_MAP.get(predefined)))
            .whenCustom(value -> getString(CoreStringId.VALUE_UNIT, value, getString(CoreStringId.UNIT_PERCENTAGE).get()))
            .apply().get();
    }

    /**
     * Custom frequencies carry the hertz unit, while the position methods use percentage.
     */
    private String getDisplayReleaseBeadsFrequency(final ReleaseBeadsFrequency frequency) {
        return frequency.resultWhenPredefined(predefined -> getString(RELEASE_BEADS_FREQUENCY_MAP.get(predefined)))
            .whenCustom(value -> getString(CoreStringId.VALUE_UNIT, value, getString(CoreStringId.UNIT_HERTZ).get()))
            .apply().get();
    }

    private String getDisplayMixFrequency(final Frequency frequency) {
        return frequency.resultWhenPredefined(predefined -> getString(MIX_FREQUENCY_MAP.get(predefined)))
            .whenCustom(value -> getString(CoreStringId.VALUE_UNIT, value, getString(CoreStringId.UNIT_HERTZ).get()))
            .apply().get();
    }

    /**
     * Returns the binding itself rather than its text; the callers call getValue() on it, so the
     * text is still read once per build.
     */
    private StringBinding getDisplayBeadsSpeed(final BeadsSpeed dipBeadsSpeed) {
        return  dipBeadsSpeed.resultWhenPredefined(predefined -> getString(DIP_BEADS_SPEED_MAP.get(predefined)))
            .whenCustom(value -> getString(CoreStringId.VALUE_UNIT, value, getString(CoreStringId.UNIT_MILLIMETERS_PER_SECOND).get()))
            .apply();
    }
}
