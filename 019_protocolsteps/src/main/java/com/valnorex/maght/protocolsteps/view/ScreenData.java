/*
 * Immutable bundle of the per-screen collaborators that the view classes pass down: the action
 * handler, the node registry, the two index counters and the node initialization manager. Each
 * view receives the whole bundle and takes only the parts it needs.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.protocolsteps.AutomationIdentifiersIndexCounter;
import com.valnorex.maght.protocolsteps.NodeRegistry;
import com.valnorex.maght.protocolsteps.NumbersVisibleByUserIndexCounter;
import com.valnorex.maght.protocolsteps.actionhandlers.ProtocolStepsActionHandler;
import com.valnorex.maght.uicomponents.scrolling.performance.NodeInitializationManager;

public record ScreenData(ProtocolStepsActionHandler actionHandler,
                         NodeRegistry nodeRegistry,
                         NumbersVisibleByUserIndexCounter visibleIndexCounter,
                         AutomationIdentifiersIndexCounter automationIndexCounter,
                         NodeInitializationManager nodeInitializationManager) { }
