/*
 * Grants AVAILABLE to every component regardless of its configuration, so no editor component is
 * restricted by access checks. Prototype scope gives each injection point its own instance.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.access.AccessMode;
import com.valnorex.maght.uicomponents.access.ComponentAccessConfig;
import com.valnorex.maght.uicomponents.access.ComponentAccessController;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class EditorComponentAccessController implements ComponentAccessController {
    @Override
    public AccessMode verifyAccess(ComponentAccessConfig componentAccessConfig) {
        return AccessMode.AVAILABLE;
    }
}
