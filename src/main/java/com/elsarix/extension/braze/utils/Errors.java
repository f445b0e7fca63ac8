package com.elsarix.extension.braze.utils;

import android.util.Log;

import com.elsarix.core.utils.IExtensionContext;

public class Errors
{
	
	public static final String TAG = "Braze";
	
	/**
	 * Code of the event that reports an exception to the app.
	 */
	public static final String ERROR = "error";
	
	
	public static void handleException( Exception e )
	{
		Log.e( TAG, "exception", e );
	}
	
	
	/**
	 * Logs the exception and reports its message to the app through the context.
	 */
	public static void handleException( IExtensionContext context, Exception e )
	{
		handleException( e );
		// A null context still gets the log line, just no event.
		if (context != null)
		{
			// String.valueOf turns a null message into "null", so the event always carries data.
			context.dispatchEvent( ERROR, String.valueOf( e.getMessage() ) );
		}
	}
	
}
