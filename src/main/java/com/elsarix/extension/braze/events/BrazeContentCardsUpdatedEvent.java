/*
 * Turns a content cards update from the Braze SDK into a JSON string for the UPDATED event. The
 * update's summary fields sit at the top level, and each card becomes one object in the allCards
 * array. That object holds the card's raw JSON, its common flags and extras, then type-specific
 * fields chosen by instanceof checks. Any exception stops the whole conversion, so the caller gets
 * "{}" rather than a partial card list.
 */
package com.elsarix.extension.braze.events;

import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.models.cards.BannerImageCard;
import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.ControlCard;
import com.braze.models.cards.ShortNewsCard;
import com.braze.models.cards.TextAnnouncementCard;
import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrazeContentCardsUpdatedEvent
{

    public static final String TAG = "BrazeContentCardsUpdatedEvent";


    public static final String UPDATED       = "braze_contentcards_updated";

    public static String formatForEvent( ContentCardsUpdatedEvent adapter )
    {
        try
        {
            JSONObject eventObject                      = new JSONObject();
            // putOpt skips null values, so a null user id leaves userId out of the object instead
            // of writing JSON null.
            eventObject.putOpt( "isEmpty", adapter.isEmpty() );
            eventObject.putOpt( "isFromOfflineStorage", adapter.isFromOfflineStorage() );
            eventObject.putOpt( "timestampSeconds", adapter.getTimestampSeconds() );
            eventObject.putOpt( "unviewedCardCount", adapter.getUnviewedCardCount() );
            eventObject.putOpt( "userId", adapter.getUserId() );

            JSONArray allCards = new JSONArray();
            // Cards keep the order getAllCards returns them in; an empty list still yields
            // "allCards": [].
            for (Card card : adapter.getAllCards())
            {
                JSONObject o = new JSONObject();

                // forJsonPut supplies the card's own JSON form, kept whole under rawData so fields
                // not copied out below can still be read.
                o.putOpt( "rawData", card.forJsonPut() );

                o.putOpt( "id", card.getId() );
                o.putOpt( "viewed", card.getViewed() );
                o.putOpt( "dismissible", card.isDismissibleByUser() );
                o.putOpt( "removed", card.isRemoved() );
                o.putOpt( "pinned", card.isPinned() );
                o.putOpt( "clicked", card.isClicked() );
                o.putOpt( "test", card.isTest() );
                o.putOpt( "createdAt", card.getCreated() );
                o.putOpt( "expiresAt", card.getExpiresAt() );

                o.putOpt( "extras", new JSONObject( card.getExtras() ) );

                // ControlCard
                if ( card instanceof ControlCard )
                {
                    // Control cards are marked with type "control"; a card that matches none of
                    // the instanceof checks gets no type key at all.
                    o.putOpt( "type", "control" );
                }

                // Card types
                // * BannerImageCard
                // * CaptionedImageCard
                // * ShortNewsCard
                // * TextAnnouncementCard
                if ( card instanceof BannerImageCard )
                {
                    // Each typed branch nests the card URL in a clickAction object; when getUrl
                    // returns null, putOpt skips it and clickAction is written as an empty object,
                    // e.g. "clickAction": {}.
                    BannerImageCard bic = (BannerImageCard) card;
                    o.putOpt( "type", "banner" );
                    o.putOpt( "imageUrl", bic.getImageUrl() );

                    JSONObject clickAction = new JSONObject();
                    clickAction.putOpt( "url", bic.getUrl() );
                    o.putOpt( "clickAction", clickAction );
                }

                if ( card instanceof CaptionedImageCard )
                {
                    CaptionedImageCard cic = (CaptionedImageCard) card;
                    o.putOpt( "type", "captioned_image" );
                    o.putOpt( "title", cic.getTitle() );
                    o.putOpt( "imageUrl", cic.getImageUrl() );
                    o.putOpt( "description", cic.getDescription() );

                    JSONObject clickAction = new JSONObject();
                    clickAction.putOpt( "url", cic.getUrl() );
                    o.putOpt( "clickAction", clickAction );
                }

                if ( card instanceof TextAnnouncementCard )
                {
                    TextAnnouncementCard tac = (TextAnnouncementCard) card;
                    o.putOpt( "type", "text_announcement" );
                    o.putOpt( "title", tac.getTitle() );
                    o.putOpt( "description", tac.getDescription() );

                    JSONObject clickAction = new JSONObject();
                    clickAction.putOpt( "url", tac.getUrl() );
                    o.putOpt( "clickAction", clickAction );
                }

                if ( card instanceof ShortNewsCard )
                {
                    ShortNewsCard snc = (ShortNewsCard) card;
                    o.putOpt( "type", "short_news" );
                    o.putOpt( "title", snc.getTitle() );
                    o.putOpt( "imageUrl", snc.getImageUrl() );
                    o.putOpt( "description", snc.getDescription() );

                    JSONObject clickAction = new JSONObject();
                    clickAction.putOpt( "url", snc.getUrl() );
                    o.putOpt( "clickAction", clickAction );
                }

                // Every card is appended whether or not a type matched, so allCards has one entry
                // per card from getAllCards.
                allCards.put( o );
            }
            eventObject.putOpt( "allCards", allCards );

            return eventObject.toString();
        }
        catch (Exception e)
        {
            // An exception from any card getter lands here and discards every field and card
            // gathered so far; the method then returns "{}".
            Errors.handleException( e );
        }
        return "{}";
    }

}
