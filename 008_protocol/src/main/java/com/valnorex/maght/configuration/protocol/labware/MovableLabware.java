/*
 * Lifted labware that also has a gripping bottom offset, which counts in equality along with the
 * inherited fields.
 */
package com.valnorex.maght.configuration.protocol.labware;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder(toBuilder = true)
@Getter
@EqualsAndHashCode(callSuper = true)
public abstract class MovableLabware extends LiftableLabware {
    private Float grippingBottomOffset;
}
