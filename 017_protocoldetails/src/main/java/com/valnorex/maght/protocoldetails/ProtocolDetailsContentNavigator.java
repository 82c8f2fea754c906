/*
 * Declares how the protocol details screen opens its name-generation child screen and hands over
 * the controller that hosts that child's view.
 */
package com.valnorex.maght.protocoldetails;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import java.util.function.Consumer;

public interface ProtocolDetailsContentNavigator {

	void navigateToProtocolNameGeneration(Consumer<ProtocolNameData> protocolNameDataConsumer);

	void attachViewController(ChildScreenNavController protocolDetailsContentNavController);

}
