/*
 * Reads the current user's JSON from the user handler and returns it to ActionScript as a string.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class GetCurrentUserFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            // No arguments are read. The JSON is turned into text because only that text form is
            // wrapped for the caller.
            String user = extContext.controller().user().getUserJSON().toString();
            result = FREObject.newObject( user );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
