package com.elsarix.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.core.utils.IActivityResultHandler;

/**
 * Starts an activity for a result on behalf of a host that does not receive activity results
 * itself, hands that result to the handler and finishes.
 */
public class DispatchActivity
		extends Activity
{
	
	private static final String EXTRA_INTENT       = "com.elsarix.core.activities.DispatchActivity.intent";
	private static final String EXTRA_REQUEST_CODE = "com.elsarix.core.activities.DispatchActivity.requestCode";
	
	/**
	 * The handler cannot travel in the intent, so the one of the latest request is kept here.
	 */
	private static IActivityResultHandler _handler = null;
	
	
	/**
	 * Only the latest handler is kept, so a result always goes to whichever handler was set last.
	 */
	public static void startActivityForResult( Activity activity, Intent intent, int requestCode, IActivityResultHandler handler )
	{
		// Set before this activity starts, so it is in place by the time a result can arrive.
		_handler = handler;
		Intent dispatch = new Intent( activity, DispatchActivity.class );
		dispatch.putExtra( EXTRA_INTENT, intent );
		dispatch.putExtra( EXTRA_REQUEST_CODE, requestCode );
		activity.startActivity( dispatch );
	}
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Only on a fresh start. After recreation the request is already out, and starting it
		// again would launch the activity twice.
		if (savedInstanceState == null)
		{
			Intent intent = getIntent().getParcelableExtra( EXTRA_INTENT );
			// A missing request code reads as 0.
			startActivityForResult( intent, getIntent().getIntExtra( EXTRA_REQUEST_CODE, 0 ) );
		}
	}
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if (_handler != null)
		{
			_handler.onActivityResult( requestCode, resultCode, data );
		}
		// Finishes whether or not a handler is set, so this activity lives for exactly one result.
		finish();
	}
	
}
