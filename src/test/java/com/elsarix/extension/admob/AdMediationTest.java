/*
 * Robolectric tests that drive the AppLovin and Unity Ads contexts through getFunctions, the way
 * AIR calls them. They check the effects in the SDKs' privacy settings and in Robolectric's
 * captured log. Each test first launches the app's entry activity, so the extensions run inside a
 * started activity.
 */
package com.elsarix.extension.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.elsarix.extension.admob.applovin.AppLovinExtension;
import com.elsarix.extension.admob.unityads.UnityAdsExtension;
import com.unity3d.ads.metadata.MetaData;

import de.cytetix.canastapalace.AIRAppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The two ad-mediation extensions, loaded and called as the AIR host does.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest
{
	private Activity activity;
	
	@Before
	public void launch()
	{
		// setup() takes the activity through create, start and resume before any function is
		// called.
		activity = Robolectric.buildActivity( AIRAppEntry.class ).setup().get();
	}
	
	private static FREObject call( FREContext context, String name, FREObject... args )
	{
		// Looks the function up under the name AIR uses; an unregistered name gives null from get,
		// and the call then throws NullPointerException.
		return context.getFunctions().get( name ).call( context, args );
	}
	
	@Test
	public void appLovinVersionConsentAgeFlagAndInitialisation()
	{
		FREContext appLovin = new AppLovinExtension().createContext( "" );
		
		assertEquals( "11.5.3", call( appLovin, "version" ).getAsString() );
		call( appLovin, "setHasUserConsent", FREObject.newObject( true ) );
		call( appLovin, "setIsAgeRestrictedUser", FREObject.newObject( true ) );
		call( appLovin, "initializeSdk" );
		// Runs whatever the calls posted to the main looper before the context is disposed and the
		// settings are read.
		shadowOf( Looper.getMainLooper() ).idle();
		appLovin.dispose();
		
		assertTrue( AppLovinPrivacySettings.hasUserConsent( activity ) );
		assertTrue( AppLovinPrivacySettings.isAgeRestrictedUser( activity ) );
		assertTrue( ShadowLog.getLogsForTag( "AppLovinSdk" ).stream().anyMatch( item -> item.msg.contains( "SDK Session Begin" ) ) );
		// No log line carries a throwable, so none of the four calls reached
		// Errors.handleException.
		assertTrue( ShadowLog.getLogs().stream().noneMatch( item -> item.throwable != null ) );
	}
	
	@Test
	public void unityAdsConsentIsCommitted()
	{
		FREContext unityAds = new UnityAdsExtension().createContext( "" );
		call( unityAds, "setConsent", FREObject.newObject( false ) );
		shadowOf( Looper.getMainLooper() ).idle();
		
		// Exactly one MetaData line is expected, showing the value false was committed once.
		assertEquals( List.of( "committed gdpr.consent=false" ), ShadowLog.getLogsForTag( MetaData.TAG ).stream().map( item -> item.msg ).toList() );
	}
	
	@Test
	public void failingFunctionLogsAndReturnsNull()
	{
		FREContext unityAds = new UnityAdsExtension().createContext( "" );
		
		// With no argument, args[0] throws inside the function, which logs the exception and still
		// returns null.
		assertNull( call( unityAds, "setConsent" ) );
		shadowOf( Looper.getMainLooper() ).idle();
		
		// An empty MetaData log shows nothing was committed before the failure.
		assertTrue( ShadowLog.getLogsForTag( MetaData.TAG ).isEmpty() );
		assertTrue( ShadowLog.getLogsForTag( "UnityAds" ).stream().anyMatch( item -> item.throwable instanceof ArrayIndexOutOfBoundsException ) );
	}
}
