package com.elsarix.extension.admob.unityads;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point for AIR. Every context it creates is a new UnityAdsContext.
 */
public class UnityAdsExtension
		implements FREExtension
{
	
	@Override
	public FREContext createContext( String context )
	{
		// The context name is ignored. Every call yields a separate context with its own
		// controller.
		return new UnityAdsContext();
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
