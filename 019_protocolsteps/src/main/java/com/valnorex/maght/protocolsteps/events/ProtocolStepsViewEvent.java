/*
 * View event type for this area; PrepCoverDeletion is its only permitted subtype.
 */
package com.valnorex.maght.protocolsteps.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface ProtocolStepsViewEvent extends ViewEvent permits PrepCoverDeletion {}
