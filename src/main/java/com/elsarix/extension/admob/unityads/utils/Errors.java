/*
 * Writes exceptions to the Android error log under the UnityAds tag.
 */
package com.elsarix.extension.admob.unityads.utils;

import android.util.Log;

public class Errors
{
	
	public static final String TAG = "UnityAds";
	
	
	public static void handleException( Exception e )
	{
		Log.e( TAG, "exception", e );
	}
	
}
