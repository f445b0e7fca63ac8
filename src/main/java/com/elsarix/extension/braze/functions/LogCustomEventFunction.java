/*
 * Logs a named custom event. The first argument is the event name and the second is a JSON string
 * of properties, which is parsed into a JSONObject before the controller's logCustomEvent is
 * called.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONObject;

public class LogCustomEventFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String eventName = args[0].getAsString();
            String propertiesString = args[1].getAsString();

            // Invalid JSON throws here, so the event is not logged and the handler receives the
            // parse error.
            JSONObject propertiesJson = new JSONObject( propertiesString );

            extContext.controller().logCustomEvent( eventName, propertiesJson );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
