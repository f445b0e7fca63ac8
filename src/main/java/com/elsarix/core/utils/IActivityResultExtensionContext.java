package com.elsarix.core.utils;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;

/**
 * An extension context that also starts activities for a result and hands the host activity's
 * events to its registered listeners.
 */
public interface IActivityResultExtensionContext
		extends IExtensionContext
{
	
	/**
	 * A listener registered twice must still get each event once, as the context tests check.
	 */
	void registerActivityStateListener( ActivityStateListener listener );
	
	void unregisterActivityStateListener( ActivityStateListener listener );
	
	void startActivityForResult( Intent intent, int requestCode );
	
}
