/*
 * Declares the navigation targets for adding and editing plates, steps and prep covers in the
 * protocol steps view. Each method receives the context it needs: the element or block being
 * edited, or the block where a new item goes. A prep cover is edited through its HeadData.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

public interface ProtocolStepNavigator {

    void navigateToEditPlate(ProtocolCreationElement element, ProtocolCreationPlate plate);

    void navigateToEditStep(ProtocolCreationStep step, ProtocolCreationElement element);

    void navigateToAddStepToElement(ProtocolCreationElement element);

    void navigateToAddPlateToElement(ProtocolCreationBlock block, ProtocolCreationElement element);

    void navigateToAddNewPlate(ProtocolCreationBlock block);

    void navigateToAddNewStep(ProtocolCreationBlock block);

    void navigateToAddPrepCover();

    void navigateToEditPrepCover(HeadData headData);
}
