/*
 * Forwards a gender string from ActionScript to the user handler and wraps the handler's return
 * value.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetGenderFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            // The value is passed on unparsed, so any mapping to a gender type belongs to the
            // handler.
            String gender = args[0].getAsString();
            result = FREObject.newObject( extContext.controller().user().setGender( gender ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
