package com.elsarix.extension.admob.unityads.utils;

import android.util.Log;

public class Logger
{
	
	/**
	 * Debug log line; the message is a String.format pattern with its arguments.
	 */
	public static void d( String tag, String format, Object... args )
	{
		// String.format runs even when debug logging is off, and a bad pattern throws here.
		Log.d( tag, String.format( format, args ) );
	}
	
}
