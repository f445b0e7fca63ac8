/*
 * Bridges the AIR runtime to the Braze controller. It registers with the AIR activity wrapper for
 * activity results and lifecycle changes, and fans those out to a list of registered listeners.
 * ActionScript calls in through the name-to-function map from getFunctions. The controller is
 * created on first use and joins that listener list. Events go back to ActionScript as
 * asynchronous status events, and dispose unwinds the controller, the list and the wrapper hooks,
 * leaving those references null.
 */
package com.elsarix.extension.braze;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.braze.controller.BrazeController;
import com.elsarix.extension.braze.functions.ChangeUserFunction;
import com.elsarix.extension.braze.functions.CloseSessionFunction;
import com.elsarix.extension.braze.functions.ConfigureFunction;
import com.elsarix.extension.braze.functions.DisableSDKFunction;
import com.elsarix.extension.braze.functions.EnableSDKFunction;
import com.elsarix.extension.braze.functions.ImplementationFunction;
import com.elsarix.extension.braze.functions.IsSupportedFunction;
import com.elsarix.extension.braze.functions.LogCustomEventFunction;
import com.elsarix.extension.braze.functions.LogPurchaseFunction;
import com.elsarix.extension.braze.functions.OpenSessionFunction;
import com.elsarix.extension.braze.functions.SetAdvertisingIdFunction;
import com.elsarix.extension.braze.functions.SetLogLevelFunction;
import com.elsarix.extension.braze.functions.SetRegisteredPushTokenFunction;
import com.elsarix.extension.braze.functions.VersionFunction;
import com.elsarix.extension.braze.functions.WipeDataFunction;
import com.elsarix.extension.braze.functions.contentcards.RefreshFromCacheFunction;
import com.elsarix.extension.braze.functions.contentcards.RefreshFunction;
import com.elsarix.extension.braze.functions.contentcards.ShowUIFunction;
import com.elsarix.extension.braze.functions.contentcards.SubscribeFunction;
import com.elsarix.extension.braze.functions.contentcards.UnsubscribeFunction;
import com.elsarix.extension.braze.functions.inappmessaging.DisplayInAppMessageFunction;
import com.elsarix.extension.braze.functions.inappmessaging.RegisterFunction;
import com.elsarix.extension.braze.functions.inappmessaging.UnregisterFunction;
import com.elsarix.extension.braze.functions.user.AddAliasFunction;
import com.elsarix.extension.braze.functions.user.GetCurrentUserFunction;
import com.elsarix.extension.braze.functions.user.SetCountryFunction;
import com.elsarix.extension.braze.functions.user.SetCustomUserAttributeFunction;
import com.elsarix.extension.braze.functions.user.SetDateOfBirthFunction;
import com.elsarix.extension.braze.functions.user.SetEmailFunction;
import com.elsarix.extension.braze.functions.user.SetEmailNotificationSubscriptionTypeFunction;
import com.elsarix.extension.braze.functions.user.SetFirstNameFunction;
import com.elsarix.extension.braze.functions.user.SetGenderFunction;
import com.elsarix.extension.braze.functions.user.SetHomeCityFunction;
import com.elsarix.extension.braze.functions.user.SetLanguageFunction;
import com.elsarix.extension.braze.functions.user.SetLastNameFunction;
import com.elsarix.extension.braze.functions.user.SetPhoneNumberFunction;
import com.elsarix.extension.braze.functions.user.SetPushNotificationSubscriptionTypeFunction;
import com.elsarix.extension.braze.functions.user.UnsetCustomUserAttributeFunction;
import com.elsarix.extension.braze.utils.Errors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrazeContext
		extends FREContext
		implements
		IActivityResultExtensionContext,
		StateChangeCallback,
		ActivityResultCallback
{
	
	public static final String TAG = "BrazeContext";


	public BrazeContext()
	{
		// Registers this object for both activity-result and state-change callbacks; dispose
		// removes both registrations through the same wrapper reference.
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
		
		_listeners = new ArrayList<ActivityStateListener>();
		
	}
	
	
	/**
	 * Teardown order matters. The controller is unregistered and disposed while the listener list
	 * still exists; the list is then cleared and set to null.
	 */
	public void dispose()
	{
		if ( _controller != null )
		{
			unregisterActivityStateListener( _controller );
			_controller.dispose();
			_controller = null;
		}
		
		// Each block checks its field and then nulls it, so a second call to dispose finds nothing
		// left to do.
		if (_listeners != null)
		{
			_listeners.clear();
			_listeners = null;
		}
		
		if (_aaw != null)
		{
			// Once both registrations are removed, no further results or state changes reach this
			// context.
			_aaw.removeActivityResultListener( this );
			_aaw.removeActivityStateChangeListner( this );
			_aaw = null;
		}
		
	}
	
	
	
	//
	// FUNCTIONS
	///
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Builds a fresh map with new function instances on every call; the keys are the names the
		// ActionScript side invokes, grouped by prefixes such as user_, inappmessaging_ and
		// contentcards_.
		Map<String,FREFunction> functions = new HashMap<String,FREFunction>();
		
		functions.put( "isSupported",                          	new IsSupportedFunction() );
		functions.put( "version",                              	new VersionFunction() );
		functions.put( "implementation",                       	new ImplementationFunction() );
		functions.put( "configure",                            	new ConfigureFunction() );
		functions.put( "setLogLevel",                          	new SetLogLevelFunction() );

		functions.put( "enableSDK",                            	new EnableSDKFunction() );
		functions.put( "disableSDK",                           	new DisableSDKFunction() );
		functions.put( "wipeData",                             	new WipeDataFunction() );
		functions.put( "setAdvertisingId",                     	new SetAdvertisingIdFunction() );

		functions.put( "changeUser",                           	new ChangeUserFunction() );
		functions.put( "getCurrentUser",                       	new GetCurrentUserFunction() );
		
		functions.put( "user_addAlias",							new AddAliasFunction() );
		functions.put( "user_setFirstName", 					new SetFirstNameFunction() );
		functions.put( "user_setLastName", 						new SetLastNameFunction() );
		functions.put( "user_setEmail", 						new SetEmailFunction() );
		functions.put( "user_setGender", 						new SetGenderFunction() );
		functions.put( "user_setDateOfBirth", 					new SetDateOfBirthFunction() );
		functions.put( "user_setCountry", 						new SetCountryFunction() );
		functions.put( "user_setHomeCity", 						new SetHomeCityFunction() );
		functions.put( "user_setLanguage",						new SetLanguageFunction() );
		functions.put( "user_setCustomUserAttribute", 			new SetCustomUserAttributeFunction() );
		functions.put( "user_unsetCustomUserAttribute", 		new UnsetCustomUserAttributeFunction() );
		functions.put( "user_setPhoneNumber", 					new SetPhoneNumberFunction() );
		functions.put( "user_setEmailNotificationSubscriptionType",	new SetEmailNotificationSubscriptionTypeFunction() );
		functions.put( "user_setPushNotificationSubscriptionType",	new SetPushNotificationSubscriptionTypeFunction() );
		
		functions.put( "openSession",                          	new OpenSessionFunction() );
		functions.put( "closeSession",                         	new CloseSessionFunction() );
		functions.put( "logCustomEvent",                       	new LogCustomEventFunction() );
		functions.put( "logPurchase",                          	new LogPurchaseFunction() );

		functions.put( "setRegisteredPushToken",               	new SetRegisteredPushTokenFunction() );

		functions.put( "inappmessaging_register",              	new RegisterFunction() );
		functions.put( "inappmessaging_unregister",            	new UnregisterFunction() );
		functions.put( "inappmessaging_displayInAppMessage",   	new DisplayInAppMessageFunction() );

		functions.put( "contentcards_subscribe",   				new SubscribeFunction() );
		functions.put( "contentcards_unsubscribe",   			new UnsubscribeFunction() );
		functions.put( "contentcards_refresh",  				new RefreshFunction() );
		functions.put( "contentcards_refreshFromCache",  		new RefreshFromCacheFunction() );
		functions.put( "contentcards_showui",   				new ShowUIFunction() );

		return functions;
	}
	
	
	//
	// ACCESSOR
	///
	
	public BrazeController controller()
	{
		// Created on the first request and added to the listener list at once, so from then on it
		// receives every forwarded activity result and lifecycle change; later calls return the
		// same instance.
		if (_controller == null)
		{
			_controller = new BrazeController( this );
			registerActivityStateListener( _controller );
		}
		return _controller;
	}
	
	
	//
	// CALLBACKS
	///
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Forwards the same request code, result code and intent to every registered listener in
		// registration order; with no listeners it does nothing.
		for (ActivityStateListener listener : _listeners)
		{
			listener.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
	@Override
	public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
	{
		// The state is checked once per listener, so each listener gets the same callback in
		// registration order; for example a RESUMED state calls onResume on each listener in turn.
		for (ActivityStateListener listener : _listeners)
		{
			switch (state)
			{
				case RESUMED:
					listener.onResume();
					break;
				case PAUSED:
					listener.onPause();
					break;
				case STARTED:
					listener.onStart();
					break;
				case RESTARTED:
					listener.onRestart();
					break;
				case STOPPED:
					listener.onStop();
					break;
				case DESTROYED:
					listener.onDestroy();
					break;
				// Any other wrapper state is ignored and produces no listener call.
				default:
					break;
			}
		}
	}
	
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		// Goes straight to the controller, not the listener list; the controller is created if it
		// does not exist yet.
		controller().onConfigurationChanged( newConfig );
	}
	
	
	@Override
	public void dispatchEvent( String code, String data )
	{
		// Any exception from the asynchronous dispatch is caught and dropped, so a failed event
		// never propagates to the caller.
		try
		{
			dispatchStatusEventAsync( code, data );
		}
		catch (Exception e)
		{
		}
	}
	
	
	@Override
	public void registerActivityStateListener( ActivityStateListener listener )
	{
		// Adding a listener that is already present, as judged by equals, does nothing, so one
		// listener is never called twice for the same event.
		if (_listeners.contains( listener ))
		{ return; }
		_listeners.add( listener );
	}
	
	
	@Override
	public void unregisterActivityStateListener( ActivityStateListener listener )
	{
		// Removing a listener that is not registered does nothing.
		if (_listeners.contains( listener ))
		{
			_listeners.remove( listener );
		}
	}
	
	
	@Override
	public void startActivityForResult( Intent intent, int requestCode )
	{
		// A launch failure gives no result callback, so it is reported to the app as an error event.
		try
		{
			// Uses the AIR activity directly; the outcome comes back through onActivityResult via
			// the wrapper registration made in the constructor.
			getActivity().startActivityForResult( intent, requestCode );
		}
		catch (Exception e)
		{
			Errors.handleException( this, e );
		}
	}
	
	
	//
	// INTERNALS
	///
	
	/**
	 * Reference to the controller
	 */
	private BrazeController _controller = null;
	
	/**
	 * List of activity listeners - will forward activity events to these listeners
	 */
	private ArrayList<ActivityStateListener> _listeners;
	
	/**
	 * Kept so that dispose can remove the two registrations made in the constructor.
	 */
	private AndroidActivityWrapper _aaw;
	
}
