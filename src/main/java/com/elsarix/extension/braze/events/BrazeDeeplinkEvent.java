/*
 * Builds the JSON string for a received deeplink from a Braze UriAction, nesting url, channel,
 * extras and the web view flag under a single "uriAction" key, and returns "{}" when anything
 * throws.
 */
package com.elsarix.extension.braze.events;

import com.braze.ui.actions.UriAction;
import com.elsarix.extension.braze.utils.Errors;
import com.elsarix.extension.braze.utils.JSONUtils;

import org.json.JSONObject;

public class BrazeDeeplinkEvent
{

    public static final String TAG = "BrazeDeeplinkEvent";


    public static final String RECEIVED       = "braze_deeplink_received";

    public static String formatForEvent(
            UriAction adapter
    )
    {
        try
        {
            // Channels not listed in the switch keep the "UNKNOWN" label; a null channel makes the
            // enum switch throw NullPointerException, which the catch turns into "{}".
            String channel = "UNKNOWN";
            switch (adapter.getChannel())
            {
                case PUSH:
                {
                    channel = "PUSH";
                    break;
                }
                case INAPP_MESSAGE:
                {
                    channel = "INAPP_MESSAGE";
                    break;
                }
                case NEWS_FEED:
                {
                    channel = "NEWS_FEED";
                    break;
                }
                case CONTENT_CARD:
                {
                    channel = "CONTENT_CARD";
                    break;
                }
            }

            JSONObject uriAction = new JSONObject();
            uriAction.putOpt( "url", adapter.getUri() );
            uriAction.putOpt( "channel", channel );
            // The extras Bundle is turned into a JSONObject by JSONUtils before it is nested.
            uriAction.putOpt( "extras", JSONUtils.bundleToJSONObject( adapter.getExtras() ) );
            uriAction.putOpt( "useWebView", adapter.getUseWebView() );

            JSONObject eventObject = new JSONObject();
            // put, not putOpt, so the uriAction key is always written whenever no exception
            // occurred.
            eventObject.put( "uriAction", uriAction );

            return eventObject.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }

}
