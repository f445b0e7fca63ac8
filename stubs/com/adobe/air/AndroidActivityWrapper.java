// Stand-in for the Adobe AIR runtime's activity wrapper (the runtime is not served). The launcher
// activity, AppEntry, registers itself here and hands on its states, results and configuration
// changes to the listeners. "Listner" is AIR's own spelling.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;

public class AndroidActivityWrapper
{
	public enum ActivityState
	{
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}
	
	private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();
	
	private final ArrayList<ActivityResultCallback> _resultListeners = new ArrayList<>();
	private final ArrayList<StateChangeCallback> _stateListeners = new ArrayList<>();
	private Activity _activity;
	
	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return _instance;
	}
	
	public Activity getActivity()
	{
		return _activity;
	}
	
	public void addActivityResultListener( ActivityResultCallback listener )
	{
		if (!_resultListeners.contains( listener )) _resultListeners.add( listener );
	}
	
	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.remove( listener );
	}
	
	public void addActivityStateChangeListner( StateChangeCallback listener )
	{
		if (!_stateListeners.contains( listener )) _stateListeners.add( listener );
	}
	
	public void removeActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.remove( listener );
	}
	
	public void setActivity( Activity activity )
	{
		_activity = activity;
	}
	
	public void onActivityStateChanged( ActivityState state )
	{
		for (StateChangeCallback listener : new ArrayList<>( _stateListeners ))
		{
			listener.onActivityStateChanged( state );
		}
	}
	
	public void onConfigurationChanged( Configuration newConfig )
	{
		for (StateChangeCallback listener : new ArrayList<>( _stateListeners ))
		{
			listener.onConfigurationChanged( newConfig );
		}
	}
	
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		for (ActivityResultCallback listener : new ArrayList<>( _resultListeners ))
		{
			listener.onActivityResult( requestCode, resultCode, data );
		}
	}
}
