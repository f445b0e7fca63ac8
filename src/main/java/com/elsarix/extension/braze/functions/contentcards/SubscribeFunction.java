/*
 * Calls subscribe on the object that the controller's contentCards() returns, with no arguments.
 * It always returns null and routes any exception to the error handler.
 */
package com.elsarix.extension.braze.functions.contentcards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SubscribeFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            extContext.controller().contentCards().subscribe();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
