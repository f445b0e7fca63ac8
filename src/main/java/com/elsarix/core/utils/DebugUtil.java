package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
	
	/**
	 * Reads a bundle as "{key=value, ...}" for the log; a null bundle gives "null".
	 */
	public static String bundleToString( Bundle bundle )
	{
		if (bundle == null)
		{ return "null"; }
		StringBuilder sb = new StringBuilder( "{" );
		for (String key : bundle.keySet())
		{
			// The length is above 1 only once an entry is in, so ", " goes between entries only.
			// Example: {a=1, b=2}.
			if (sb.length() > 1) sb.append( ", " );
			sb.append( key ).append( "=" ).append( bundle.get( key ) );
		}
		return sb.append( "}" ).toString();
	}
	
}
