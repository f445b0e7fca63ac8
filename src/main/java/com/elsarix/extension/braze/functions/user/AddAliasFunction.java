/*
 * Passes an alias and its label from ActionScript to the user handler and wraps the handler's
 * return value for the caller.
 */
package com.elsarix.extension.braze.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class AddAliasFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            // Both arguments are required: if either is absent, the index throws and result stays
            // null.
            String alias = args[0].getAsString();
            String label = args[1].getAsString();
            result = FREObject.newObject( extContext.controller().user().addAlias( alias, label ) );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }
}
