/*
 * Change listener that passes the first new value it sees to a consumer and then detaches itself
 * from the observable.
 */
package com.valnorex.maght.uicomponents;

import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class OnceChangeListener<T> implements ChangeListener<T>
{
	private final Consumer<T> onChange;

	@Override
	public void changed( ObservableValue<? extends T> observable, T oldValue, T newValue )
	{
		onChange.accept( newValue );
		// Removal comes after the callback, so if onChange throws, the listener stays attached.
		observable.removeListener( this );
	}
}
