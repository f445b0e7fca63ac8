package com.elsarix.extension.admob.unityads;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.admob.unityads.controller.UnityAdsController;
import com.elsarix.extension.admob.unityads.functions.SetConsentFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR context for the extension. It creates its controller on first use and disposes it with
 * itself.
 */
public class UnityAdsContext
		extends FREContext
		implements IExtensionContext
{
	
	public void dispose()
	{
		// A second call finds no controller and does nothing. A later controller() call then
		// builds a fresh one.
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
		
		functions.put( "setConsent",             	new SetConsentFunction() );
		
		return functions;
	}
	
	
	//
	// ACCESSOR
	///
	
	public UnityAdsController controller()
	{
		// Built on first use, so a context whose functions are never called never creates a
		// controller.
		if (_controller == null)
		{
			_controller = new UnityAdsController( this );
		}
		return _controller;
	}
	
	
	/**
	 * Any failure to dispatch, for example after the context is disposed, is swallowed and the
	 * event is lost.
	 */
	@Override
	public void dispatchEvent( String code, String data )
	{
		try
		{
			// The event is queued for AIR and delivered later, not before this returns.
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
	private UnityAdsController _controller = null;
	
}
