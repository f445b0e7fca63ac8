/*
 * Sets one custom user attribute from a key and a string value, returning the user handler's
 * result wrapped for ActionScript.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetCustomUserAttributeFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String key = args[0].getAsString();
            // The value is always read as a string, so only string attribute values pass through
            // this function.
            String value = args[1].getAsString();
            result = FREObject.newObject( extContext.controller().user().setCustomUserAttribute( key, value ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
