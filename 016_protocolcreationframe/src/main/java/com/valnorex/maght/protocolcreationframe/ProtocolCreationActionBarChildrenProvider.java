/*
 * Supplies the nodes of the protocol editor's action bar and exposes its default and steps
 * sections.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.uicomponents.QHBox;

import javafx.scene.Node;

public interface ProtocolCreationActionBarChildrenProvider {

	Node[] actionBarChildren(ProtocolCreationFrameViewModel viewModel);

	QHBox getDefaultActionBar();
	QHBox getProtocolStepsActionBar();
}
