package com.elsarix.extension.admob.applovin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point for AIR. Every context it creates is a new AppLovinContext.
 */
public class AppLovinExtension
		implements FREExtension
{
	
	@Override
	public FREContext createContext( String context )
	{
		// The context name is ignored. Every call yields a separate context with its own
		// controller.
		return new AppLovinContext();
	}
	
	
	@Override
	public void dispose()
	{
	}
	
	
	@Override
	public void initialize()
	{
	}
	
}
