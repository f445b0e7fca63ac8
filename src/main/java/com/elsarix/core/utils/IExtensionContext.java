package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What a controller needs of the host that created it: the current activity and a way to send
 * events to the app's code.
 */
public interface IExtensionContext
{
	
	Activity getActivity();
	
	/**
	 * The AIR contexts send the event asynchronously and drop it if sending fails.
	 */
	void dispatchEvent( String code, String data );
	
}
