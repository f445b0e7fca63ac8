/*
 * Reads a date of birth as three integers and hands it to the user handler, returning that
 * handler's result to ActionScript.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetDateOfBirthFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            int year = args[0].getAsInt();
            int month = args[1].getAsInt();
            int dayOfMonth = args[2].getAsInt();
            // Arguments arrive as year, month, day but go to the handler as day, month, year, so
            // (1990, 5, 17) becomes setDateOfBirth(17, 5, 1990).
            result = FREObject.newObject( extContext.controller().user().setDateOfBirth( dayOfMonth, month, year ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
