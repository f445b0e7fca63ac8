// Stand-in for the Adobe AIR runtime's extension context (the runtime is not served). A status
// event that AIR would hand to ActionScript is logged under the tag "FREContext" as "code level".
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext
{
	public static final String TAG = "FREContext";
	
	public abstract Map<String, FREFunction> getFunctions();
	
	public abstract void dispose();
	
	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}
	
	public void dispatchStatusEventAsync( String code, String level )
	{
		// Only logs. AIR instead queues a StatusEvent for ActionScript.
		Log.i( TAG, code + " " + level );
	}
}
