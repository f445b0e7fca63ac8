/*
 * Bridges one call from the runtime to the controller: it reads a user id string from the first
 * argument and passes it to changeUser. It returns null whether or not that fails.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class ChangeUserFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String userId = args[0].getAsString();
            extContext.controller().changeUser( userId );
        }
        catch (Exception e)
        {
            // Any failure lands here instead of being thrown, including a missing first argument
            // or a context that is not a BrazeContext.
            Errors.handleException( e );
        }

        return null;
    }

}
