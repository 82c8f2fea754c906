package com.valnorex.maght.protocolnamegeneration.events.external;

import com.valnorex.maght.coreui.view.ExternalEvent;

/**
 * Event requesting a check whether the current protocol name is the generated one
 */
public final class RevalidateNameIsGenerated implements ExternalEvent {}
