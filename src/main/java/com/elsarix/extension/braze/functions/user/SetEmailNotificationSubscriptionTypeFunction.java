/*
 * Passes an email subscription type, given as a string, to the user handler and returns the
 * handler's result to ActionScript.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetEmailNotificationSubscriptionTypeFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            // The type stays a string here, so converting it to a subscription value is left to
            // the handler.
            String subscriptionType = args[0].getAsString();
            result = FREObject.newObject( extContext.controller().user().setEmailNotificationSubscriptionType( subscriptionType ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
