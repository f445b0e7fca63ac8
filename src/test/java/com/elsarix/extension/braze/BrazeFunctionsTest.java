/*
 * Calls the Braze context's functions by name with AirHost's call helper and checks each effect
 * where it can be seen: return values, events sent to AIR, Braze's static state and log level, its
 * log lines and the JSON it writes to shared preferences. Several tests first call configure with
 * OPTIONS and changeUser, so later calls act on a configured SDK and a known user.
 */
package com.elsarix.extension.braze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.braze.Braze;
import com.braze.support.BrazeLogger;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The Braze functions that AIR calls by name, checked against what reached the Braze SDK.
 */
public class BrazeFunctionsTest extends AirHost
{
	@Test
	public void infoFunctions()
	{
		assertTrue( call( "isSupported" ).getAsBool() );
		assertEquals( "1.0", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}
	
	@Test
	public void configureRegistersSessionListenerThatReportsSessionsStartAndEnd() throws Exception
	{
		// A one-second session timeout lets the closed session expire during the 1.5-second sleep,
		// so the next openSession ends it and starts another.
		assertTrue( call( "configure", "{\"apiKey\":\"test-api-key\",\"endpoint\":\"localhost:1\",\"sessionTimeoutSeconds\":1}" ).getAsBool() );
		
		call( "openSession" );
		String started = new JSONObject( awaitEvent( "braze_session_started" ) ).getString( "sessionId" );
		call( "closeSession" );
		Thread.sleep( 1500 );
		call( "openSession" );
		
		// The ended event must carry the id of the session that started first.
		assertEquals( started, new JSONObject( awaitEvent( "braze_session_ended" ) ).getString( "sessionId" ) );
	}
	
	@Test
	public void configureFailsOnListedKeyOfWrongTypeAndSkipsUnknownKeys()
	{
		// sessionTimeoutSeconds given as a string makes configure return false, while an unknown
		// key holding an array is skipped and configure returns true.
		assertFalse( call( "configure", "{\"apiKey\":\"test-api-key\",\"sessionTimeoutSeconds\":\"soon\"}" ).getAsBool() );
		assertTrue( call( "configure", "{\"apiKey\":\"test-api-key\",\"endpoint\":\"localhost:1\",\"unknownKey\":[1]}" ).getAsBool() );
	}
	
	@Test
	public void malformedJsonOrMissingArgumentGivesNull()
	{
		// Each case throws inside the function, which returns null instead of a boolean: malformed
		// JSON, no argument, and a string where a month number belongs.
		assertNull( call( "configure", "{apiKey" ) );
		assertNull( call( "user_setGender" ) );
		assertNull( call( "user_setDateOfBirth", 1990, "March", 15 ) );
	}
	
	@Test
	public void setLogLevel()
	{
		call( "setLogLevel", 2 );
		// The level reaches BrazeLogger unchanged as an int.
		assertEquals( 2, BrazeLogger.getLogLevel() );
	}
	
	@Test
	public void disableEnableAndWipe()
	{
		call( "configure", OPTIONS );
		call( "changeUser", "user-1" );
		
		call( "disableSDK" );
		// Braze.isDisabled is static and so process-wide; AirHost re-enables the SDK after each
		// test.
		assertTrue( Braze.isDisabled() );
		call( "enableSDK" );
		assertFalse( Braze.isDisabled() );
		call( "wipeData" );
		// wipeData drops the user-1 identity, so the current user no longer reads as user-1.
		assertNotEquals( "{\"userId\":\"user-1\"}", call( "getCurrentUser" ).getAsString() );
	}
	
	@Test
	public void setAdvertisingId() throws Exception
	{
		call( "configure", OPTIONS );
		// The level is raised to VERBOSE before the call whose log line awaitLog waits for.
		call( "setLogLevel", Log.VERBOSE );
		call( "setAdvertisingId", "ad-id-1", true );
		awaitLog( "Setting Google Advertising ID: ad-id-1 and limit-ad-tracking: true" );
	}
	
	@Test
	public void changeUserAndCurrentUserWithEmptyIdLeftOut()
	{
		call( "configure", OPTIONS );
		call( "changeUser", "user-1" );
		assertEquals( "{\"userId\":\"user-1\"}", call( "getCurrentUser" ).getAsString() );
		call( "changeUser", "" );
		// An empty id leaves the current user unchanged, so user-1 is still reported.
		assertEquals( "{\"userId\":\"user-1\"}", call( "getCurrentUser" ).getAsString() );
	}
	
	@Test
	public void userAttributesReachTheCurrentUser() throws Exception
	{
		call( "configure", OPTIONS );
		call( "changeUser", "user-1" );
		
		assertTrue( call( "user_addAlias", "alias-1", "label-1" ).getAsBool() );
		assertTrue( call( "user_setFirstName", "Ann" ).getAsBool() );
		// An empty last name is stored as null, as the assertStored list below expects.
		assertTrue( call( "user_setLastName", "" ).getAsBool() );
		assertTrue( call( "user_setEmail", "ann@example.com" ).getAsBool() );
		assertTrue( call( "user_setGender", "FEMALE" ).getAsBool() );
		// Month 3 is stored as 1990-04-15 below, so the month argument counts from zero.
		assertTrue( call( "user_setDateOfBirth", 1990, 3, 15 ).getAsBool() );
		assertTrue( call( "user_setCountry", "DE" ).getAsBool() );
		assertTrue( call( "user_setHomeCity", "Berlin" ).getAsBool() );
		assertTrue( call( "user_setLanguage", "de" ).getAsBool() );
		assertTrue( call( "user_setPhoneNumber", "+49301234567" ).getAsBool() );
		assertTrue( call( "user_setCustomUserAttribute", "level", "7" ).getAsBool() );
		// Unsetting a custom attribute stores it as null, as the stage entry below shows.
		assertTrue( call( "user_unsetCustomUserAttribute", "stage" ).getAsBool() );
		assertTrue( call( "user_setEmailNotificationSubscriptionType", "SUBSCRIBED" ).getAsBool() );
		assertTrue( call( "user_setPushNotificationSubscriptionType", "OPTED_IN" ).getAsBool() );
		
		// Each fragment is matched in the preferences XML after &quot; is turned back into quotes;
		// assertStored retries for up to five seconds because the writes may lag behind the calls.
		assertStored( "{\"a\":\"alias-1\",\"l\":\"label-1\"}", "\"first_name\":\"Ann\"", "\"last_name\":null",
				"\"email\":\"ann@example.com\"", "\"gender\":\"f\"", "\"dob\":\"1990-04-15\"", "\"country\":\"DE\"",
				"\"home_city\":\"Berlin\"", "\"language\":\"de\"", "\"phone\":\"+49301234567\"", "\"level\":\"7\"",
				"\"stage\":null", "\"email_subscribe\":\"subscribed\"", "\"push_subscribe\":\"opted_in\"" );
	}
	
	@Test
	public void genderAndSubscriptionTypesFallBack() throws Exception
	{
		call( "configure", OPTIONS );
		call( "changeUser", "user-1" );
		
		call( "user_setGender", "female" );
		call( "user_setEmailNotificationSubscriptionType", "subscribed" );
		call( "user_setPushNotificationSubscriptionType", "PUSH" );
		
		// Values are case-sensitive: lower-case female and subscribed and the unknown PUSH fall
		// back to "u" and unsubscribed.
		assertStored( "\"gender\":\"u\"", "\"email_subscribe\":\"unsubscribed\"", "\"push_subscribe\":\"unsubscribed\"" );
	}
	
	@Test
	public void customEventAndPurchase() throws Exception
	{
		call( "configure", OPTIONS );
		call( "changeUser", "user-1" );
		
		call( "logCustomEvent", "level_up", "{\"level\":3}" );
		// call maps 0.99 to a Double and 2 to an Integer; the properties string is stored as a
		// nested object.
		call( "logPurchase", "coins-100", "EUR", 0.99, 2, "{\"pack\":\"small\"}" );
		
		assertStored( "{\"n\":\"level_up\",\"p\":{\"level\":3}}", "{\"pid\":\"coins-100\",\"c\":\"EUR\",\"p\":0.99,\"q\":2,\"pr\":{\"pack\":\"small\"}}" );
	}
	
	@Test
	public void setRegisteredPushToken() throws Exception
	{
		call( "configure", OPTIONS );
		assertTrue( call( "setRegisteredPushToken", "token-1" ).getAsBool() );
		// The token is stored as a plain string preference, not inside JSON.
		assertStored( "<string name=\"registration_id\">token-1</string>" );
	}
}
