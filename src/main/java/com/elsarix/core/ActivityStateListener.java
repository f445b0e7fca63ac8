package com.elsarix.core;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Base class for the parts that an extension context hands the host activity's events to. Every
 * callback does nothing unless a subclass overrides it.
 */
public class ActivityStateListener
{
	
	/**
	 * Every callback is empty, so a subclass overrides only the events it needs and ignores the
	 * rest.
	 */
	public void onStart()
	{
	}
	
	
	public void onRestart()
	{
	}
	
	
	public void onResume()
	{
	}
	
	
	public void onPause()
	{
	}
	
	
	public void onStop()
	{
	}
	
	
	public void onDestroy()
	{
	}
	
	
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}
	
	
	public void onConfigurationChanged( Configuration newConfig )
	{
	}
	
	
	public void dispose()
	{
	}
	
}
