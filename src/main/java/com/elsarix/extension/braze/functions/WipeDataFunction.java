/*
 * Forwards a no-argument call to the controller's wipeData and always returns null. Exceptions are
 * passed to the error handler rather than thrown back to the runtime.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class WipeDataFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            extContext.controller().wipeData();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
