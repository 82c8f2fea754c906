/*
 * Static helpers that build or adjust JavaFX nodes, keeping a node's visibility and its part in
 * layout tied together so that hidden nodes take no space.
 */
package com.valnorex.maght.uicomponents;

import java.util.function.Supplier;

import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.Node;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class NodeUtils
{
	public static Node conditionalNode(boolean condition, Supplier<Node> nodeSupplier )
	{
		// The supplier runs only when condition is true; otherwise a hidden, unmanaged placeholder
		// pane is returned instead.
		return condition ? nodeSupplier.get() : invisibleUnmanagedPane();
	}

	public static Node iconBox( IconStyleProvider iconStyleProvider )
	{
		return QHBox.hbox( QIcon.icon( iconStyleProvider ) ).styleClasses( "icon-box-24" );
	}

	public static void bindDisplayed(Node node, ObservableBooleanValue isDisplayed )
	{
		// Binding managed as well as visible makes a hidden node give up its layout space; once
		// bound, neither property can be set directly.
		node.managedProperty().bind( isDisplayed );
		node.visibleProperty().bind( isDisplayed );
	}

	private static QPane invisibleUnmanagedPane()
	{
		QPane pane = QPane.pane();
		pane.setManaged(false );
		pane.setVisible(false );
		return pane;
	}
}
