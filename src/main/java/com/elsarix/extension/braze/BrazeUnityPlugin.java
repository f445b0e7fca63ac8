/*
 * Gives Unity games the same context contract that the AIR context provides, backed by the Unity
 * player's current activity. A single instance, created through instance(), owns a Braze
 * controller and is published as the shared Braze.context. Events are sent to Unity as JSON
 * messages. Activities started here hand their results back to this object, which forwards them to
 * the registered listeners.
 */
package com.elsarix.extension.braze;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.core.utils.IActivityResultHandler;
import com.elsarix.extension.braze.controller.BrazeController;
import com.elsarix.extension.braze.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class BrazeUnityPlugin
		implements
		IActivityResultExtensionContext,
		IActivityResultHandler
{
	
	private final static String TAG = "BrazeUnityPlugin";
	
	
	/**
	 * Creates the instance on the first call and stores it in Braze.context; constructing the
	 * class directly builds a controller but does not set Braze.context.
	 */
	public static BrazeUnityPlugin instance()
	{
		if (_instance == null)
		{
			_instance = new BrazeUnityPlugin();
			Braze.context = _instance;
		}
		return _instance;
	}
	
	private static BrazeUnityPlugin _instance = null;
	
	
	public BrazeUnityPlugin()
	{
		controller();
	}
	
	
	/**
	 * Unlike the AIR context, this does not add the controller to the listener list, so activity
	 * results reach it only if it registers itself.
	 */
	private BrazeController controller()
	{
		if (_controller == null)
		{
			_controller = new BrazeController( this );
		}
		return _controller;
	}
	
	
	///
	///		FUNCTIONS
	///
	
	public static boolean isSupported()
	{
		Logger.d( TAG, "isSupported()" );
		
		return instance().controller().isSupported();
	}
	
	
	public String implementation()
	{
		Logger.d( TAG, "implementation()" );
		return Braze.IMPLEMENTATION;
	}
	
	
	public String version()
	{
		Logger.d( TAG, "version()" );
		return Braze.VERSION;
	}
	
	
	//
	//	CONTEXT
	///
	
	@Override
	public void dispatchEvent( String code, String data )
	{
		try
		{
			// Null values become empty strings: for example code "ready" with null data sends
			// {"code":"ready","data":""} to the Unity object named by Braze.ID, method Dispatch.
			// Failures are only printed.
			JSONObject value = new JSONObject();
			value.put( "code", (code == null) ? "" : code );
			value.put( "data", (data == null) ? "" : data );
			UnityPlayer.UnitySendMessage( Braze.ID, "Dispatch", value.toString() );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	
	@Override
	public void registerActivityStateListener( ActivityStateListener listener )
	{
		if (_listeners.contains( listener ))
		{ return; }
		_listeners.add( listener );
	}
	
	
	@Override
	public void unregisterActivityStateListener( ActivityStateListener listener )
	{
		if (_listeners.contains( listener ))
		{
			_listeners.remove( listener );
		}
	}
	
	
	@Override
	public void startActivityForResult( Intent intent, int requestCode )
	{
		// Passes this plugin as the result handler, so the outcome is routed to onActivityResult
		// below.
		DispatchActivity.startActivityForResult( getActivity(), intent, requestCode, this );
	}
	
	
	/**
	 * List of activity listeners - will forward activity events to these listeners
	 */
	private ArrayList<ActivityStateListener> _listeners = new ArrayList<ActivityStateListener>();
	
	
	//		CALLBACKS
	///
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		for (ActivityStateListener listener : _listeners)
		{
			listener.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
	/**
	 * Reference to the controller
	 */
	private BrazeController _controller = null;
	
}
