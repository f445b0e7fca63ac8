/*
 * Exposes a few AppLovin SDK operations to the extension: reading the SDK version, starting the
 * SDK and setting two privacy flags. Each call that touches the SDK is logged and then posted to
 * the UI thread of the activity held by the extension context, so the method returns before the
 * SDK work runs.
 */
package com.elsarix.extension.admob.applovin.controller;

import android.app.Activity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.admob.applovin.utils.Logger;

public class AppLovinController
		extends ActivityStateListener
{
	
	public final static String TAG = "AppLovinController";

	
	public AppLovinController( IExtensionContext context )
	{
		_extContext = context;
	}
	
	
	@Override
	public void dispose()
	{
	}
	
	
	//
	// METHODS
	///
	
	public String version()
	{
		return AppLovinSdk.VERSION;
	}
	
	
	public void initializeSdk()
	{
		Logger.d(TAG, "initializeSdk()");
		// The activity is read once and captured, so the SDK starts with the activity current at
		// call time even if the context returns another one later.
		final Activity activity = _extContext.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppLovinSdk.initializeSdk( activity );
				
			}
		});
	}
	
	
	public void setHasUserConsent( boolean hasConsent )
	{
		Logger.d(TAG, "setHasUserConsent( %b )", hasConsent);
		_extContext.getActivity().runOnUiThread( () -> AppLovinPrivacySettings.setHasUserConsent( hasConsent, _extContext.getActivity() ) );
	}
	
	
	public void setIsAgeRestrictedUser( boolean isRestricted )
	{
		Logger.d(TAG, "setIsAgeRestrictedUser( %b )", isRestricted);
		_extContext.getActivity().runOnUiThread( () -> AppLovinPrivacySettings.setIsAgeRestrictedUser( isRestricted, _extContext.getActivity() ) );
	}
	
	
	//
	// INTERNAL
	///
	
	/**
	 * External reference to the context
	 */
	private IExtensionContext _extContext;
	
}
