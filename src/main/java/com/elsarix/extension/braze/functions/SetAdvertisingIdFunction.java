/*
 * Passes an advertising id string and a limit-ad-tracking flag, taken from the first two arguments
 * in that order, to the controller's setAdvertisingId, and returns null.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

public class SetAdvertisingIdFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String advertisingId = args[0].getAsString();
            // A missing second argument throws before the controller is reached, so neither value
            // is applied.
            boolean limitAdTrackingEnabled = args[1].getAsBool();

            extContext.controller().setAdvertisingId( advertisingId, limitAdTrackingEnabled );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
