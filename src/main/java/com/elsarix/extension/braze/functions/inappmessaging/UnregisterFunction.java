/*
 * Asks the in-app messaging handler to unregister and returns null. The arguments are never read,
 * and any exception, including a failed cast of the context, goes to Errors.handleException.
 */
package com.elsarix.extension.braze.functions.inappmessaging;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class UnregisterFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            extContext.controller().inAppMessaging().unregister();
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }
}
