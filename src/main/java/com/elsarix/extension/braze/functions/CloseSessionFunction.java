/*
 * Asks the controller to close the session when called from the runtime. It takes no arguments and
 * returns null, and it hands any exception, such as a failed cast of the context, to the error
 * handler.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class CloseSessionFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            extContext.controller().closeSession();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
