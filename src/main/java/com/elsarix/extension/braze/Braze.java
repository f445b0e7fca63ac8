/*
 * Holds the Braze extension's ID, version and platform strings plus one static context, which
 * BrazeUnityPlugin.instance() assigns.
 */
package com.elsarix.extension.braze;

import com.elsarix.core.utils.IExtensionContext;

public class Braze
{
	
	public final static String	ID = "com.elsarix.Braze";
	
	public final static String VERSION        = "1.0";
	public final static String IMPLEMENTATION = "Android";
	
	public static IExtensionContext context = null;
	
}
