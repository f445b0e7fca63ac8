/*
 * Writes exceptions to the Android error log under the AppLovin tag.
 */
package com.elsarix.extension.admob.applovin.utils;

import android.util.Log;

public class Errors
{
	
	public static final String TAG = "AppLovin";
	
	
	public static void handleException( Exception e )
	{
		Log.e( TAG, "exception", e );
	}
	
}
