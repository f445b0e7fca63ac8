/*
 * Forwards an email string from ActionScript to the user handler and wraps the handler's return
 * value.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetEmailFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        // Stays null if the context cast, argument read or handler call throws.
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String email = args[0].getAsString();
            result = FREObject.newObject( extContext.controller().user().setEmail( email ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
