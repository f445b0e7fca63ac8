/*
 * Passes the user's GDPR consent choice to Unity Ads by writing a metadata entry on the UI thread
 * of the extension context's activity.
 */
package com.elsarix.extension.admob.unityads.controller;

import android.app.Activity;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.admob.unityads.utils.Logger;
import com.unity3d.ads.metadata.MetaData;

public class UnityAdsController
		extends ActivityStateListener
{
	
	public final static String TAG = "UnityAdsController";

	
	public UnityAdsController( IExtensionContext context )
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
	
	public void setConsent( boolean hasConsent )
	{
		Logger.d(TAG, "setConsent( %b )", hasConsent);
		final Activity activity = _extContext.getActivity();
		// The metadata is built and committed inside the posted runnable, so the caller returns
		// before the value is stored.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				final MetaData gdprMetaData = new MetaData(activity);
				//set the user's consent status
				gdprMetaData.set("gdpr.consent", hasConsent);
				// Values set on the metadata object take effect only once committed.
				gdprMetaData.commit();
			}
		});
	}
	
	//
	// INTERNAL
	///
	
	/**
	 * External reference to the context
	 */
	private IExtensionContext _extContext;
	
}
