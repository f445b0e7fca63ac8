/*
 * Names the session start and end events and formats their payload as a JSON string holding the
 * session id.
 */
package com.elsarix.extension.braze.events;

import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONObject;

public class BrazeSessionEvent
{

    public static final String TAG = "BrazeSessionEvent";


    public static final String SESSION_STARTED = "braze_session_started";

    public static final String SESSION_ENDED = "braze_session_ended";

    public static String formatForEvent(
            String sessionId
    )
    {
        try
        {
            JSONObject eventObject = new JSONObject();
            // A null id is written as "", so sessionId is always present, unlike the putOpt fields
            // elsewhere that disappear on null.
            eventObject.put( "sessionId", sessionId == null ? "" : sessionId );
            return eventObject.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }

}
