/*
 * Passes a push token string to the controller's setRegisteredPushToken and wraps its return value
 * for the runtime, or returns null if anything throws.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetRegisteredPushTokenFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            // A null first argument is allowed and forwarded as a null token, but the array must
            // still hold at least one element.
            String token = args[0] == null ? null : args[0].getAsString();

            result = FREObject.newObject( extContext.controller().setRegisteredPushToken( token ) );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
