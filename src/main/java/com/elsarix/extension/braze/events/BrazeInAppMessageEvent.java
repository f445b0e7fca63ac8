/*
 * Builds JSON payloads for in-app message events. The three shorter formatForEvent overloads pass
 * null for the missing button or identifier into the full overload, which nests the message under
 * "message" and any button under "button". The helpers catch their own exceptions, so a failing
 * getter yields an empty or partial object instead of "{}".
 */
package com.elsarix.extension.braze.events;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONObject;

public class BrazeInAppMessageEvent
{

    public static final String TAG = "BrazeInAppMessageEvent";


    public static final String BEFORE_DISPLAYED = "braze_iam_before_displayed";
    public static final String OPENED           = "braze_iam_opened";
    public static final String CLOSED           = "braze_iam_closed";
    public static final String DISMISSED        = "braze_iam_dismissed";

    public static final String CLICKED        = "braze_iam_clicked";
    public static final String BUTTON_CLICKED = "braze_iam_button_clicked";


    public static String formatForEvent( IInAppMessage message )
    {
        return formatForEvent( message, null, null );
    }


    public static String formatForEvent( IInAppMessage message, String identifier )
    {
        return formatForEvent( message, null, identifier );
    }


    public static String formatForEvent( IInAppMessage message, MessageButton messageButton )
    {
        return formatForEvent( message, messageButton, null );
    }


    /**
     * {
     * "message" : {
     * "message": "The rain in Spain",
     * "identifier": "..."
     * },
     * "button": {
     * "text": "The rain in Spain",
     * "url": "..."
     * }
     * }
     **/
    public static String formatForEvent( IInAppMessage message, MessageButton messageButton, String identifier )
    {
        try
        {
            JSONObject messageObject = messageToJSONObject( message );
            // putOpt drops a null identifier, e.g. formatForEvent(message) gives
            // {"message":{"message":"..."}} with no identifier key.
            messageObject.putOpt( "identifier", identifier );
            JSONObject buttonObject = buttonToJSONObject( messageButton );

            JSONObject eventObject = new JSONObject();
            eventObject.putOpt( "message", messageObject );
            // buttonToJSONObject returns null when there is no button, and putOpt then omits
            // "button" entirely rather than writing null.
            eventObject.putOpt( "button", buttonObject );
            return eventObject.toString();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }


    public static JSONObject messageToJSONObject( IInAppMessage message )
    {
        JSONObject messageObject = new JSONObject();
        try
        {
            // A null message makes this call throw; the exception is handled here and an empty
            // object is returned, so the event reads {"message":{}} when no identifier is given.
            messageObject.putOpt( "message", message.getMessage() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return messageObject;
    }

    public static JSONObject buttonToJSONObject( MessageButton messageButton )
    {
        // Returning null, not an empty object, is what lets formatForEvent drop the button key.
        if ( messageButton == null )
        {
            return null;
        }
        JSONObject buttonObject = new JSONObject();
        try
        {
            buttonObject.putOpt( "text", messageButton.getText() );
            // The URI is stored in its string form; a missing URI leaves "url" out.
            buttonObject.putOpt( "url", messageButton.getUri() != null ? messageButton.getUri().toString() : null );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return buttonObject;
    }

}
