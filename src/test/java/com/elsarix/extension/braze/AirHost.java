package com.elsarix.extension.braze;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.braze.Braze;

import de.cytetix.canastapalace.AIRAppEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * Plays the AIR host for a test: launches the app's activity, creates the Braze context through
 * BrazeExtension and calls its functions by name. Braze keeps one instance per process, so each
 * test ends by wiping it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AirHost
{
	/**
	 * localhost:1 keeps Braze's network requests on this machine.
	 */
	protected static final String OPTIONS = "{\"apiKey\":\"test-api-key\",\"endpoint\":\"localhost:1\"}";
	
	protected ActivityController<AIRAppEntry> launcher;
	protected AIRAppEntry activity;
	protected FREContext context;
	
	@Before
	public void launch()
	{
		launcher = Robolectric.buildActivity( AIRAppEntry.class ).setup();
		activity = launcher.get();
		BrazeExtension extension = new BrazeExtension();
		extension.initialize();
		context = extension.createContext( "" );
	}
	
	@After
	public void close()
	{
		context.dispose();
		Braze.wipeData( activity );
		// Re-enabled after the wipe so the next test starts with a working SDK, even after a test
		// called disableSDK.
		Braze.enableSdk( activity );
	}
	
	/** Calls an extension function as ActionScript does; Strings, Booleans, Integers and Doubles become FREObjects. */
	protected FREObject call( String name, Object... args )
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object a = args[i];
			// Any other type is cast to Double, so a Long or Float argument throws
			// ClassCastException here.
			objects[i] = a instanceof String ? FREObject.newObject( (String) a )
					: a instanceof Boolean ? FREObject.newObject( (Boolean) a )
					: a instanceof Integer ? FREObject.newObject( (Integer) a )
					: FREObject.newObject( (Double) a );
		}
		return context.getFunctions().get( name ).call( context, objects );
	}
	
	/** The data of each event with this code that reached AIR so far. */
	protected static List<String> events( String code )
	{
		List<String> data = new ArrayList<>();
		// Events are read back from log lines of the form "code data" under FREContext.TAG.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( FREContext.TAG ))
		{
			// The trailing space keeps code "error" from matching "error_x". For example, "error
			// boom" gives "boom".
			if (item.msg.startsWith( code + " " )) data.add( item.msg.substring( code.length() + 1 ) );
		}
		return data;
	}
	
	/** Waits up to ten seconds for Braze's threads and the main looper to deliver an event, and returns its data. */
	protected static String awaitEvent( String code ) throws InterruptedException
	{
		// The most recent matching event wins, because reduce keeps the last one.
		return await( "no " + code + " event", () -> events( code ).stream().reduce( ( first, last ) -> last ).orElse( null ) );
	}
	
	/** Waits up to ten seconds for a log line that holds the text. */
	protected static void awaitLog( String text ) throws InterruptedException
	{
		await( "no log line " + text, () -> ShadowLog.getLogs().stream().anyMatch( item -> item.msg.contains( text ) ) ? text : null );
	}
	
	private static String await( String failure, Supplier<String> found ) throws InterruptedException
	{
		// 200 rounds advance the looper 100 ms each, 20 s of looper time, and sleep 50 ms each,
		// about 10 s of real waiting.
		for (int i = 0; i < 200; i++)
		{
			shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
			String result = found.get();
			if (result != null) return result;
			Thread.sleep( 50 );
		}
		// fail throws, so the return below is never reached.
		fail( failure );
		return null;
	}
	
	/** Waits up to five seconds for each fragment to stand in what Braze stored in its preferences (JSON quotes restored). */
	protected void assertStored( String... fragments ) throws Exception
	{
		String stored = "";
		List<String> missing = List.of();
		// 50 rounds with a 100 ms sleep come to about five seconds.
		for (int i = 0; i < 50; i++)
		{
			StringBuilder sb = new StringBuilder();
			// listFiles gives null while the folder does not exist yet, as before Braze writes
			// anything.
			File[] files = new File( activity.getApplicationInfo().dataDir, "shared_prefs" ).listFiles();
			for (File file : files == null ? new File[0] : files)
			{
				try
				{
					sb.append( new String( Files.readAllBytes( file.toPath() ) ) );
				}
				catch (NoSuchFileException e)
				{
					// Braze replaced the file while it was listed; the next round reads it again.
				}
			}
			// Preference XML escapes quotes as &quot;. Restoring them lets fragments be written as
			// plain JSON.
			stored = sb.toString().replace( "&quot;", "\"" );
			// The lambda below needs an effectively final copy.
			String now = stored;
			missing = Arrays.stream( fragments ).filter( fragment -> !now.contains( fragment ) ).toList();
			if (missing.isEmpty()) return;
			Thread.sleep( 100 );
		}
		// Reports only the fragments still missing, together with the last content read.
		fail( missing + " not stored in:\n" + stored );
	}
}
