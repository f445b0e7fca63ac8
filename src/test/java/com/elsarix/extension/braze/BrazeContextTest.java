/*
 * Tests, through AirHost's launched activity and Braze context, how the context follows the host
 * activity. It must report that activity, pass each lifecycle callback and activity result to
 * registered ActivityStateListeners, stop passing them after dispose and survive a configuration
 * change. Recorder turns each callback into a string, so a whole sequence is compared with one
 * assertEquals.
 */
package com.elsarix.extension.braze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.elsarix.core.ActivityStateListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The AIR host's side of the Braze context: the launcher, activity states and results, configuration
 * changes and dispose.
 */
public class BrazeContextTest extends AirHost
{
	/** Records each callback that the context hands on. */
	static class Recorder extends ActivityStateListener
	{
		final List<String> calls = new ArrayList<>();
		
		@Override public void onStart() { calls.add( "start" ); }
		@Override public void onRestart() { calls.add( "restart" ); }
		@Override public void onResume() { calls.add( "resume" ); }
		@Override public void onPause() { calls.add( "pause" ); }
		@Override public void onStop() { calls.add( "stop" ); }
		@Override public void onDestroy() { calls.add( "destroy" ); }
		@Override public void onActivityResult( int requestCode, int resultCode, Intent data ) { calls.add( "result " + requestCode + " " + resultCode ); }
	}
	
	@Test
	public void launcherIsTheActivityThatAirKnows()
	{
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage( activity.getPackageName() );
		// The manifest's launcher must be this activity's class, the one getActivity is expected
		// to return.
		assertEquals( activity.getClass().getName(), launch.getComponent().getClassName() );
		assertSame( activity, ((BrazeContext) context).getActivity() );
	}
	
	@Test
	public void eachActivityStateReachesItsCallbackOnce()
	{
		Recorder recorder = new Recorder();
		((BrazeContext) context).registerActivityStateListener( recorder );
		((BrazeContext) context).registerActivityStateListener( recorder );
		
		launcher.pause().stop().restart().resume().pause().stop().destroy();
		
		// restart() runs both onRestart and onStart, hence restart then start; the recorder,
		// registered twice, still appears once per state.
		assertEquals( List.of( "pause", "stop", "restart", "start", "resume", "pause", "stop", "destroy" ), recorder.calls );
	}
	
	@Test
	public void activityResultReachesListeners()
	{
		Recorder recorder = new Recorder();
		((BrazeContext) context).registerActivityStateListener( recorder );
		
		((BrazeContext) context).startActivityForResult( new Intent( Intent.ACTION_VIEW ), 7 );
		// Feeds a RESULT_OK for the intent the context started back to the activity; the context
		// must route it to listeners with request code 7.
		shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivity(), Activity.RESULT_OK, null );
		
		assertEquals( List.of( "result 7 " + Activity.RESULT_OK ), recorder.calls );
	}
	
	@Test
	public void disposeAfterUseCompletesAndStopsForwarding()
	{
		Recorder recorder = new Recorder();
		((BrazeContext) context).registerActivityStateListener( recorder );
		call( "configure", OPTIONS );
		call( "changeUser", "user-1" );
		
		context.dispose();
		// Pausing after dispose must not reach the recorder; configure and changeUser first make
		// dispose run on a configured SDK with a user.
		launcher.pause();
		
		assertEquals( List.of(), recorder.calls );
	}
	
	@Test
	public void configurationChangeBeforeAnyCallIsHandled()
	{
		Configuration landscape = new Configuration( activity.getResources().getConfiguration() );
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		
		launcher.configurationChange( landscape );
		
		// Robolectric's configurationChange recreates the activity unless the manifest declares
		// that it handles the change, so the same instance shows onConfigurationChanged ran before
		// any function was called.
		assertSame( activity, launcher.get() );
	}
}
