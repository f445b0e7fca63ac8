/*
 * Calls BrazeUnityPlugin the way Unity's C# side would, with a plain Activity built and set as
 * UnityPlayer.currentActivity before each test. UnityPlayer.UnitySendMessage logs each message
 * under UnityPlayer.TAG, so unityMessages reads back, in order, what Unity would receive.
 */
package com.elsarix.extension.braze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.activities.DispatchActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The Unity plugin, called as Unity C# calls it; messages to Unity are read from the Unity stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class BrazeUnityPluginTest
{
	private Activity activity;
	
	@Before
	public void startUnity()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		UnityPlayer.currentActivity = activity;
	}
	
	private static List<String> unityMessages()
	{
		return ShadowLog.getLogsForTag( UnityPlayer.TAG ).stream().map( item -> item.msg ).toList();
	}
	
	@Test
	public void infoAndEventsReachUnity()
	{
		assertTrue( BrazeUnityPlugin.isSupported() );
		assertEquals( "1.0", BrazeUnityPlugin.instance().version() );
		assertEquals( "Android", BrazeUnityPlugin.instance().implementation() );
		// The Unity plugin instance is also the context that Braze dispatches events through.
		assertSame( BrazeUnityPlugin.instance(), Braze.context );
		
		Braze.context.dispatchEvent( "braze_session_started", "{\"sessionId\":\"s-1\"}" );
		
		// The event goes to object com.elsarix.Braze, method Dispatch, as JSON with "code" and
		// "data"; data keeps the original JSON as a string, hence the escaped quotes.
		assertEquals( List.of( "com.elsarix.Braze.Dispatch {\"code\":\"braze_session_started\",\"data\":\"{\\\"sessionId\\\":\\\"s-1\\\"}\"}" ), unityMessages() );
	}
	
	@Test
	public void eventWithoutCodeOrDataStillCarriesBothKeys()
	{
		BrazeUnityPlugin.instance().dispatchEvent( null, null );
		// Null code and data are written as empty strings, keeping both keys.
		assertEquals( List.of( "com.elsarix.Braze.Dispatch {\"code\":\"\",\"data\":\"\"}" ), unityMessages() );
	}
	
	@Test
	public void activityResultComesBackThroughDispatchActivity()
	{
		BrazeContextTest.Recorder recorder = new BrazeContextTest.Recorder();
		BrazeUnityPlugin.instance().registerActivityStateListener( recorder );
		
		// The intent is not started directly: DispatchActivity is launched, starts it for a
		// result, passes the result on to registered listeners and then finishes.
		BrazeUnityPlugin.instance().startActivityForResult( new Intent( Intent.ACTION_VIEW ), 9 );
		Intent dispatch = shadowOf( activity ).getNextStartedActivity();
		assertEquals( DispatchActivity.class.getName(), dispatch.getComponent().getClassName() );
		DispatchActivity dispatcher = Robolectric.buildActivity( DispatchActivity.class, dispatch ).setup().get();
		ShadowActivity.IntentForResult started = shadowOf( dispatcher ).getNextStartedActivityForResult();
		assertEquals( Intent.ACTION_VIEW, started.intent.getAction() );
		shadowOf( dispatcher ).receiveResult( started.intent, Activity.RESULT_OK, null );
		BrazeUnityPlugin.instance().unregisterActivityStateListener( recorder );
		
		// RESULT_OK is -1, so the recorder holds "result 9 -1".
		assertEquals( List.of( "result 9 " + Activity.RESULT_OK ), recorder.calls );
		assertTrue( dispatcher.isFinishing() );
	}
}
