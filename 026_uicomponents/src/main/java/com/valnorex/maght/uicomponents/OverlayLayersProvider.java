/*
 * Spring component that builds overlay layers, each carrying every stylesheet gathered from the
 * DialogStylingProvider beans at construction. The modal and non-modal layers start hidden. The
 * snackbar layer starts visible, with its content aligned top centre. The non-modal, snackbar and
 * context-menu layers turn off pickOnBounds.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.styles.DialogStylingProvider;

import java.net.URL;
import java.util.List;
import java.util.Objects;

import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;

import org.springframework.stereotype.Component;

@Component
public class OverlayLayersProvider
{
	private final List<String> dialogStylesheets;

	public OverlayLayersProvider( List<DialogStylingProvider> dialogStylingProviderList )
	{
		// Providers whose getStyles returns null are skipped, and the URLs are turned into
		// external-form strings once, so every layer reuses the same list.
		dialogStylesheets = dialogStylingProviderList.stream().map( DialogStylingProvider::getStyles ).filter( Objects::nonNull ).map( URL::toExternalForm ).toList();
	}

	public QStackPane getModalLayer()
	{
		return withStyles( QStackPane.resizableStackPane() ).id( "OverlayBackground" ).visible( false );
	}

	public QStackPane getNonModalLayer()
	{
		return withStyles( QStackPane.resizableStackPane() ).pickOnBounds( false ).visible( false );
	}

	public QStackPane getSnackbarLayer()
	{
		return withStyles( QStackPane.resizableStackPane() ).pickOnBounds( false ).visible( true ).alignment( Pos.TOP_CENTER );
	}

	public QPane getContextMenuLayer()
	{
		return withStyles( QPane.pane().verticalGrow( Priority.ALWAYS ) ).pickOnBounds( false );
	}

	private <T extends Parent> T withStyles( T layer )
	{
		// setAll replaces any stylesheets the layer already had rather than appending to them.
		layer.getStylesheets().setAll( dialogStylesheets );
		return layer;
	}
}
