/*
 * Names the event sent when the content cards UI closes and builds its payload; both the normal
 * path and the exception path return an empty JSON object string, "{}".
 */
package com.elsarix.extension.braze.events;

import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONObject;

public class BrazeContentCardsUIEvent
{

    public static final String TAG = "BrazeContentCardsUIEvent";


    public static final String CLOSED       = "braze_contentcards_ui_closed";

    public static String formatForEvent(
    )
    {
        try
        {
            JSONObject eventObject                      = new JSONObject();

            return eventObject.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }

}
