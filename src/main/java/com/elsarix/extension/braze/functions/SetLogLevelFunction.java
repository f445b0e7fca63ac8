/*
 * Reads an integer log level from the first argument and hands it unchanged to the controller's
 * setLogLevel. No range check is done here, and the function returns null whether or not the call
 * succeeds.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetLogLevelFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            int logLevel = args[0].getAsInt();
            extContext.controller().setLogLevel( logLevel );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
