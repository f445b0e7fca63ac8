/*
 * Drives the Braze extension under Robolectric through Braze's own Android entry points (push
 * receiver, deep link handler, in-app message manager, content card refreshes) and through the
 * extension's static formatters, then checks the JSON event that reached AIR by its event name.
 * Tests that need Braze running call "configure" with OPTIONS first, while the formatter tests
 * build Braze model objects directly and need no setup. Where a test proves that no further event
 * arrives, it sleeps and then idles the main looper before counting, so that background and posted
 * work has had a chance to deliver one.
 */
package com.elsarix.extension.braze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.braze.IBrazeDeeplinkHandler;
import com.braze.enums.CardKey;
import com.braze.enums.Channel;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.models.cards.BannerImageCard;
import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.ControlCard;
import com.braze.models.cards.ShortNewsCard;
import com.braze.models.cards.TextAnnouncementCard;
import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.models.inappmessage.InAppMessageSlideup;
import com.braze.models.inappmessage.MessageButton;
import com.braze.push.BrazePushReceiver;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.views.InAppMessageButton;
import com.elsarix.extension.braze.contentcards.BrazeContentCardsActivity;
import com.elsarix.extension.braze.events.BrazeContentCardsUpdatedEvent;
import com.elsarix.extension.braze.events.BrazeDeeplinkEvent;
import com.elsarix.extension.braze.events.BrazeInAppMessageEvent;
import com.elsarix.extension.braze.events.BrazeSessionEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Push, deep links, in-app messages and content cards: what Braze hands the extension and the
 * events that reach AIR.
 */
public class BrazeMessagingTest extends AirHost
{
	/**
	 * Builds an intent shaped like a Braze push: "_ab" is set to "true", "cid", "t" and "a" become
	 * campaignId, titleText and contentText in the event, and the nested bundle holds the custom
	 * key-values; the action string chooses how the receiver treats it.
	 */
	private static Intent brazePush( String action )
	{
		// This one bundle shows up twice in the event: its keys are flattened into "extras", and
		// it is kept whole as "extra" inside "notificationExtras".
		Bundle extra = new Bundle();
		extra.putString( "level", "7" );
		return new Intent( action ).putExtra( "_ab", "true" ).putExtra( "cid", "campaign-1" )
				.putExtra( "t", "Title" ).putExtra( "a", "Body" ).putExtra( "extra", extra );
	}
	
	@Test
	public void pushNotificationEventsCarryThePayload() throws Exception
	{
		call( "configure", OPTIONS );
		
		BrazePushReceiver.Companion.handlePushNotificationPayload( activity, brazePush( "received" ) );
		// Only the received event's payload is inspected; the opened and deleted events are
		// awaited just to show that each action yields its own event name.
		JSONObject payload = new JSONObject( awaitEvent( "braze_notification_received" ) ).getJSONObject( "payload" );
		BrazePushReceiver.Companion.handleReceivedIntent( activity, brazePush( "com.braze.action.BRAZE_PUSH_CLICKED" ), false );
		awaitEvent( "braze_notification_opened" );
		BrazePushReceiver.Companion.handleReceivedIntent( activity, brazePush( "com.braze.action.BRAZE_PUSH_DELETED" ), false );
		awaitEvent( "braze_notification_deleted" );
		
		assertEquals( "campaign-1", payload.getString( "campaignId" ) );
		assertEquals( "Title", payload.getString( "titleText" ) );
		assertEquals( "Body", payload.getString( "contentText" ) );
		assertEquals( "7", payload.getJSONObject( "extras" ).getString( "level" ) );
		// "extras" holds "level" directly, while "notificationExtras" mirrors the intent's extras,
		// so there the same value sits one level deeper under "extra".
		assertEquals( "7", payload.getJSONObject( "notificationExtras" ).getJSONObject( "extra" ).getString( "level" ) );
	}
	
	@Test
	public void deepLinkReachesAir() throws Exception
	{
		call( "configure", OPTIONS );
		Bundle extras = new Bundle();
		extras.putString( "source", "card" );
		// Once configure has run, a link passed to this handler turns into a
		// braze_deeplink_received event, as the asserts below show.
		IBrazeDeeplinkHandler handler = BrazeDeeplinkHandler.getInstance();
		
		// The false argument is the web-view flag, reported back as useWebView; the extras bundle
		// comes back as "extras" and the channel by its enum name.
		handler.gotoUri( activity, handler.createUriActionFromUrlString( "https://example.com/offer", extras, false, Channel.CONTENT_CARD ) );
		
		JSONObject uriAction = new JSONObject( awaitEvent( "braze_deeplink_received" ) ).getJSONObject( "uriAction" );
		assertEquals( "https://example.com/offer", uriAction.getString( "url" ) );
		assertEquals( "CONTENT_CARD", uriAction.getString( "channel" ) );
		assertEquals( "card", uriAction.getJSONObject( "extras" ).getString( "source" ) );
		assertFalse( uriAction.getBoolean( "useWebView" ) );
	}
	
	@Test
	public void deepLinkEventNamesEveryChannel() throws Exception
	{
		IBrazeDeeplinkHandler handler = BrazeDeeplinkHandler.getInstance();
		// Each Channel constant is checked by name, so a channel the formatter mapped to another
		// string would fail here; no configure is needed because formatForEvent works on the
		// action alone.
		for (Channel channel : Channel.values())
		{
			String event = BrazeDeeplinkEvent.formatForEvent( handler.createUriActionFromUrlString( "https://example.com", null, false, channel ) );
			JSONObject uriAction = new JSONObject( event ).getJSONObject( "uriAction" );
			assertEquals( channel.name(), uriAction.getString( "channel" ) );
			// Null extras leave the "extras" key out rather than writing an empty object.
			assertFalse( uriAction.has( "extras" ) );
		}
	}
	
	/**
	 * Turning animations off lets display and dismissal complete on looper idles without waiting
	 * for animations to run.
	 */
	private static void trigger( IInAppMessage message )
	{
		message.setAnimateIn( false );
		message.setAnimateOut( false );
		// The message must be queued before the display request, or the request has nothing to
		// show.
		BrazeInAppMessageManager.getInstance().addInAppMessage( message );
		BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();
	}
	
	/**
	 * Depth-first search of the view tree that returns the first InAppMessageButton in child
	 * order, or null when there is none; the loop condition doubles as the ViewGroup check, so a
	 * leaf view ends it at once.
	 */
	private static InAppMessageButton firstButton( View view )
	{
		if (view instanceof InAppMessageButton) return (InAppMessageButton) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			InAppMessageButton button = firstButton( ((ViewGroup) view).getChildAt( i ) );
			if (button != null) return button;
		}
		return null;
	}
	
	/**
	 * While the extension is registered, Braze's display is held: AIR first gets
	 * braze_iam_before_displayed with an identifier, and braze_iam_opened follows only after AIR
	 * asks for that identifier to be shown.
	 */
	@Test
	public void inAppMessageIsHeldUntilAirDisplaysItByIdentifier() throws Exception
	{
		call( "configure", OPTIONS );
		call( "inappmessaging_register" );
		InAppMessageModal message = new InAppMessageModal();
		message.setMessage( "Hello" );
		MessageButton button = new MessageButton();
		button.setText( "OK" );
		message.setMessageButtons( List.of( button ) );
		
		trigger( message );
		String identifier = new JSONObject( awaitEvent( "braze_iam_before_displayed" ) ).getJSONObject( "message" ).getString( "identifier" );
		assertTrue( events( "braze_iam_opened" ).isEmpty() );
		
		// "modified" lists the fields AIR changed; here the message text is replaced, and the
		// opened event then reports "Changed" instead of "Hello".
		assertTrue( call( "inappmessaging_displayInAppMessage", "{\"identifier\":\"" + identifier + "\",\"modified\":[\"message\"],\"message\":\"Changed\"}" ).getAsBool() );
		assertEquals( "{\"message\":{\"message\":\"Changed\"}}", awaitEvent( "braze_iam_opened" ) );
		// Tapping the modal's only button yields a button-click event and then the closed event.
		firstButton( activity.getWindow().getDecorView() ).performClick();
		assertEquals( "OK", new JSONObject( awaitEvent( "braze_iam_button_clicked" ) ).getJSONObject( "button" ).getString( "text" ) );
		awaitEvent( "braze_iam_closed" );
		
		call( "inappmessaging_unregister" );
		// After unregistering, a second message gets no before-displayed event, so the count stays
		// at 1, from the modal.
		trigger( new InAppMessageSlideup() );
		Thread.sleep( 500 );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 1, events( "braze_iam_before_displayed" ).size() );
	}
	
	@Test
	public void displayInAppMessageWithUnknownIdentifierDisplaysNothing()
	{
		// An identifier that was never announced gives false.
		assertFalse( call( "inappmessaging_displayInAppMessage", "{\"identifier\":\"unknown\",\"modified\":[]}" ).getAsBool() );
	}
	
	@Test
	public void inAppMessageEventHasIdentifierOrButtonOnlyWhenGiven() throws Exception
	{
		InAppMessageSlideup message = new InAppMessageSlideup();
		message.setMessage( "Hi" );
		MessageButton button = new MessageButton( new JSONObject( "{\"text\":\"Go\",\"click_action\":\"URI\",\"uri\":\"https://example.com/go\"}" ) );
		
		// The one-argument form writes only the message; the identifier appears inside "message"
		// only when passed, and a button adds a sibling "button" object holding its text and uri
		// as "url".
		assertEquals( "{\"message\":{\"message\":\"Hi\"}}", BrazeInAppMessageEvent.formatForEvent( message ) );
		assertEquals( "{\"message\":{\"message\":\"Hi\",\"identifier\":\"id-1\"}}", BrazeInAppMessageEvent.formatForEvent( message, "id-1" ) );
		// Slashes appear as \/ because org.json escapes "/" when it serialises a string.
		assertEquals( "{\"message\":{\"message\":\"Hi\"},\"button\":{\"text\":\"Go\",\"url\":\"https:\\/\\/example.com\\/go\"}}",
				BrazeInAppMessageEvent.formatForEvent( message, button ) );
	}
	
	@Test
	public void sessionEventWithoutIdKeepsTheKey()
	{
		// A null id is written as an empty string, so the "sessionId" key is always present.
		assertEquals( "{\"sessionId\":\"\"}", BrazeSessionEvent.formatForEvent( null ) );
	}
	
	@Test
	public void contentCardUpdatesReachAirWhileSubscribed() throws Exception
	{
		call( "configure", OPTIONS );
		call( "contentcards_subscribe" );
		call( "contentcards_refreshFromCache" );
		// A refresh from the cache is reported with isFromOfflineStorage true.
		assertTrue( new JSONObject( awaitEvent( "braze_contentcards_updated" ) ).getBoolean( "isFromOfflineStorage" ) );
		
		call( "contentcards_unsubscribe" );
		call( "contentcards_refreshFromCache" );
		Thread.sleep( 500 );
		shadowOf( Looper.getMainLooper() ).idle();
		// After unsubscribing, the second cache refresh adds no event, so the count is still the
		// first refresh's 1.
		assertEquals( 1, events( "braze_contentcards_updated" ).size() );
		
		// A refresh that is not from the cache asks Braze's server, which has not enabled content cards here.
		call( "setLogLevel", Log.VERBOSE );
		// No event is expected from this call, so the result is read from Braze's verbose log,
		// which only appears because the log level was just raised.
		call( "contentcards_refresh" );
		awaitLog( "Content Cards is not enabled, skipping API call to refresh" );
	}
	
	@Test
	public void contentCardEventDescribesEachCardType() throws Exception
	{
		CardKey.Provider keys = new CardKey.Provider( true );
		// Every card shares the same extras, image, title, text and url, so differences in the
		// output below come from the card type alone.
		String common = "\"ca\":1700000000,\"ea\":-1,\"e\":{\"tier\":\"gold\"},\"tt\":\"Title\",\"ds\":\"Text\",\"i\":\"https://example.com/i.png\",\"u\":\"https://example.com/u\"";
		List<com.braze.models.cards.Card> cards = List.of(
				new BannerImageCard( new JSONObject( "{\"id\":\"b\",\"tp\":\"banner_image\"," + common + "}" ), keys ),
				new CaptionedImageCard( new JSONObject( "{\"id\":\"c\",\"tp\":\"captioned_image\"," + common + "}" ), keys ),
				new TextAnnouncementCard( new JSONObject( "{\"id\":\"t\",\"tp\":\"text_announcement\"," + common + "}" ), keys ),
				new ShortNewsCard( new JSONObject( "{\"id\":\"s\",\"tp\":\"short_news\"," + common + "}" ), keys ),
				new ControlCard( new JSONObject( "{\"id\":\"x\",\"tp\":\"control\"," + common + "}" ), keys, null, null, null ) );
		
		JSONObject event = new JSONObject( BrazeContentCardsUpdatedEvent.formatForEvent( new ContentCardsUpdatedEvent( cards, "user-1", 1700000000L, false ) ) );
		
		assertEquals( "user-1", event.getString( "userId" ) );
		JSONArray all = event.getJSONArray( "allCards" );
		// The expected types follow the cards' order; banner_image is reported as "banner", while
		// the other types keep their input names.
		String[] types = { "banner", "captioned_image", "text_announcement", "short_news", "control" };
		for (int i = 0; i < types.length; i++)
		{
			JSONObject card = all.getJSONObject( i );
			assertEquals( types[i], card.getString( "type" ) );
			assertEquals( "gold", card.getJSONObject( "extras" ).getString( "tier" ) );
			// Worked through the indexes: text_announcement (2) and control (4) have no imageUrl,
			// banner (0) and control (4) have no title, and only control has no clickAction.
			assertEquals( i != 2 && i != 4, card.has( "imageUrl" ) );
			assertEquals( i != 0 && i != 4, card.has( "title" ) );
			assertEquals( i != 4, card.has( "clickAction" ) );
		}
		// The short news card's click action takes its url from the "u" field.
		assertEquals( "https://example.com/u", all.getJSONObject( 3 ).getJSONObject( "clickAction" ).getString( "url" ) );
	}
	
	@Test
	public void contentCardsScreenShowsBrazeCardsAndReportsItsClosing() throws Exception
	{
		call( "configure", OPTIONS );
		call( "contentcards_showui" );
		
		// showui starts BrazeContentCardsActivity for a result from the host activity; building
		// that intent into an activity shows it hosts a ContentCardsFragment in
		// R.id.content_cards.
		ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( BrazeContentCardsActivity.class.getName(), started.intent.getComponent().getClassName() );
		BrazeContentCardsActivity screen = Robolectric.buildActivity( BrazeContentCardsActivity.class, started.intent ).setup().get();
		assertTrue( screen.getSupportFragmentManager().findFragmentById( R.id.content_cards ) instanceof ContentCardsFragment );
		
		// A cancelled result still counts as the screen closing and yields an event with an empty
		// object.
		shadowOf( activity ).receiveResult( started.intent, Activity.RESULT_CANCELED, null );
		assertEquals( "{}", awaitEvent( "braze_contentcards_ui_closed" ) );
	}
	
	@Test
	public void contentCardsScreenClosingIsReportedOnlyForItsRequestCode()
	{
		call( "contentcards_showui" );
		// Consumes the content cards start so that the next started intent is the ACTION_VIEW one.
		shadowOf( activity ).getNextStartedActivityForResult();
		
		((BrazeContext) context).startActivityForResult( new Intent( Intent.ACTION_VIEW ), 5 );
		// The result returns for request code 5, not the content cards screen's, so no closed
		// event may follow.
		shadowOf( activity ).receiveResult( shadowOf( activity ).getNextStartedActivity(), Activity.RESULT_OK, null );
		
		assertTrue( events( "braze_contentcards_ui_closed" ).isEmpty() );
	}
}
