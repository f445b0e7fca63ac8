/*
 * Parses the first argument as JSON, hands it to the in-app messaging handler to display, and
 * wraps that handler's return value as an FREObject for ActionScript.
 */
package com.elsarix.extension.braze.functions.inappmessaging;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONObject;

public class DisplayInAppMessageFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String message = args[0].getAsString();
            // Malformed JSON text throws here; the catch below then leaves result null, so
            // ActionScript receives null.
            JSONObject messageJSON = new JSONObject(message);
            result = FREObject.newObject( extContext.controller().inAppMessaging().displayInAppMessage( messageJSON ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
