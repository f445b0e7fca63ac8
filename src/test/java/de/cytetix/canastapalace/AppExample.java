/*
 * Runs a single test that walks through an app start and prints what each call returns instead of
 * asserting. It builds the AIRAppEntry launcher, loads BrazeExtension and calls its functions
 * through the name map from getFunctions, then polls the FREContext log for events Braze sends
 * from its own thread. It next calls the AppLovin and Unity Ads extensions and reads their effects
 * back through AppLovin's privacy settings and the MetaData log, and finally calls the Unity
 * plugin once UnityPlayer.currentActivity is set.
 */
package de.cytetix.canastapalace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.elsarix.extension.admob.applovin.AppLovinExtension;
import com.elsarix.extension.admob.unityads.UnityAdsExtension;
import com.elsarix.extension.braze.BrazeExtension;
import com.elsarix.extension.braze.BrazeUnityPlugin;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * Starts the app as Android, AIR and Unity would, and prints what each call returns and every
 * event that reached AIR. Run: mvn -B test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample
{
	@Test
	public void run() throws Exception
	{
		// Android starts the launcher activity.
		AIRAppEntry activity = Robolectric.buildActivity( AIRAppEntry.class ).setup().get();

		// AIR loads the Braze extension and calls its functions by name.
		BrazeExtension extension = new BrazeExtension();
		extension.initialize();
		// The context type is an empty string.
		FREContext context = extension.createContext( "" );
		Map<String, FREFunction> functions = context.getFunctions();
		System.out.println( "isSupported: " + call( functions, context, "isSupported" ).getAsBool() );
		// The endpoint on localhost port 1 keeps Braze's requests on the local machine.
		System.out.println( "configure: " + call( functions, context, "configure",
				FREObject.newObject( "{\"apiKey\":\"example-api-key\",\"endpoint\":\"localhost:1\"}" ) ).getAsBool() );
		System.out.println( "changeUser: " + call( functions, context, "changeUser", FREObject.newObject( "example-user" ) ) );
		System.out.println( "getCurrentUser: " + call( functions, context, "getCurrentUser" ).getAsString() );
		System.out.println( "logCustomEvent: " + call( functions, context, "logCustomEvent",
				FREObject.newObject( "example_event" ), FREObject.newObject( "{\"level\":3}" ) ) );
		System.out.println( "openSession: " + call( functions, context, "openSession" ) );

		// Braze reports the session from its own thread; give it a moment.
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag( FREContext.TAG ).isEmpty(); i++)
		{
			// At most 50 rounds of 100 ms, about five seconds, stopping as soon as the first event
			// is logged; each idle runs work Braze posted to the main thread.
			Thread.sleep( 100 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		// All logged events are printed, including any that arrived after the first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( FREContext.TAG ))
		{
			System.out.println( "AIR event: " + item.msg );
		}

		// AIR loads the two ad-mediation extensions and calls each function once.
		FREContext appLovin = new AppLovinExtension().createContext( "" );
		Map<String, FREFunction> appLovinFunctions = appLovin.getFunctions();
		System.out.println( "AppLovin version: " + call( appLovinFunctions, appLovin, "version" ).getAsString() );
		call( appLovinFunctions, appLovin, "initializeSdk" );
		call( appLovinFunctions, appLovin, "setHasUserConsent", FREObject.newObject( true ) );
		call( appLovinFunctions, appLovin, "setIsAgeRestrictedUser", FREObject.newObject( false ) );
		FREContext unityAds = new UnityAdsExtension().createContext( "" );
		call( unityAds.getFunctions(), unityAds, "setConsent", FREObject.newObject( true ) );
		// Idling runs any main-thread work the consent calls posted before the settings are read
		// back.
		shadowOf( Looper.getMainLooper() ).idle();
		System.out.println( "AppLovin consent: " + AppLovinPrivacySettings.hasUserConsent( activity )
				+ ", age restricted: " + AppLovinPrivacySettings.isAgeRestrictedUser( activity ) );
		// Unity Ads consent is visible only as committed metadata entries in this log.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( MetaData.TAG ))
		{
			System.out.println( "Unity Ads: " + item.msg );
		}

		// Unity calls the plugin.
		UnityPlayer.currentActivity = activity;
		// currentActivity must be set before the plugin is called.
		System.out.println( "Unity isSupported: " + BrazeUnityPlugin.isSupported() );
		System.out.println( "Unity version: " + BrazeUnityPlugin.instance().version() );
	}

	/**
	 * Looks up a function by name and calls it; a name missing from the map gives null, so the
	 * call throws a NullPointerException.
	 */
	private static FREObject call( Map<String, FREFunction> functions, FREContext context, String name, FREObject... args )
	{
		return functions.get( name ).call( context, args );
	}
}
