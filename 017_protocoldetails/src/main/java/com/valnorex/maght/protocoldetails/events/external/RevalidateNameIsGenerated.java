package com.valnorex.maght.protocoldetails.events.external;

import com.valnorex.maght.coreui.view.ExternalEvent;

/**
 * Asks the name generation child screen to check whether the loaded name is the generated one.
 */
public record RevalidateNameIsGenerated() implements ExternalEvent {
}
