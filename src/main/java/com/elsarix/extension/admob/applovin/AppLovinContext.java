/*
 * Gives AIR the four native functions of the AppLovin extension and owns the one controller they
 * share. Each function casts its context to this class and calls controller(), which builds the
 * controller on its first call with this context as its IExtensionContext. dispose tears the
 * controller down, and a later controller() call would build a fresh one. Events reach
 * ActionScript through dispatchEvent as AIR status events.
 */
package com.elsarix.extension.admob.applovin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.admob.applovin.controller.AppLovinController;
import com.elsarix.extension.admob.applovin.functions.InitializeSdkFunction;
import com.elsarix.extension.admob.applovin.functions.SetHasUserConsentFunction;
import com.elsarix.extension.admob.applovin.functions.SetIsAgeRestrictedUserFunction;
import com.elsarix.extension.admob.applovin.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR context for the extension. It creates its controller on first use and disposes it with
 * itself.
 */
public class AppLovinContext
		extends FREContext
		implements IExtensionContext
{
	
	/**
	 * Does nothing when no controller was built or dispose already ran, because clearing the field
	 * below turns a second dispose into a no-op.
	 */
	public void dispose()
	{
		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}
	
	
	//
	// FUNCTIONS
	///
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// These keys are the names the ActionScript side calls.
		Map<String,FREFunction> functions = new HashMap<String,FREFunction>();
		
		functions.put( "version",                	new VersionFunction() );
		functions.put( "initializeSdk",          	new InitializeSdkFunction() );
		functions.put( "setHasUserConsent",      	new SetHasUserConsentFunction() );
		functions.put( "setIsAgeRestrictedUser", 	new SetIsAgeRestrictedUserFunction() );
		
		return functions;
	}
	
	
	//
	// ACCESSOR
	///
	
	public AppLovinController controller()
	{
		if (_controller == null)
		{
			_controller = new AppLovinController( this );
		}
		return _controller;
	}
	
	
	@Override
	public void dispatchEvent( String code, String data )
	{
		try
		{
			dispatchStatusEventAsync( code, data );
		}
		catch (Exception e)
		{
		}
	}
	
	
	//
	// INTERNALS
	///
	
	/**
	 * Reference to the controller
	 */
	private AppLovinController _controller = null;
	
}
