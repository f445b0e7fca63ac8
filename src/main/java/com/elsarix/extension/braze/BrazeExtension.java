package com.elsarix.extension.braze;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point for AIR. Each call to createContext replaces the stored context, and earlier
 * contexts are not disposed here.
 */
public class BrazeExtension
		implements FREExtension
{
	
	/**
	 * @param context     - The context identifier
	 */
	@Override
	public FREContext createContext( String context )
	{
		// The context identifier is ignored, so every identifier gets the same kind of context.
		BrazeExtension.context = new BrazeContext();
		return BrazeExtension.context;
	}
	
	
	/**
	 * The extension is being unloaded. Clear any state that is being maintained.
	 */
	@Override
	public void dispose()
	{
		context = null;
	}
	
	
	/**
	 * The extension is being initialized. Usually only happens once during the execution lifecycle. However, it is possible for a second AIR instance to be created in the same OS process. In this case the extension will be initialized, and then disposed, and then initialized again.
	 */
	@Override
	public void initialize()
	{
	}
	
	
	//
	// INTERNALS
	///
	
	/**
	 * The extension context for the extension
	 */
	private static BrazeContext context;
	
}
