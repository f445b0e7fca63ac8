/*
 * AIR function that forwards the age-restriction flag from ActionScript to the shared AppLovin
 * controller.
 */
package com.elsarix.extension.admob.applovin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.admob.applovin.AppLovinContext;
import com.elsarix.extension.admob.applovin.utils.Errors;

/**
 * Passes the boolean in args[0] to the controller's setIsAgeRestrictedUser. Returns null.
 */
public class SetIsAgeRestrictedUserFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            AppLovinContext extContext = (AppLovinContext) context;
            // A call without arguments throws ArrayIndexOutOfBoundsException here, before the
            // controller is reached, so nothing is set; the exception is logged and null is
            // returned.
            boolean value = args[0].getAsBool();
            extContext.controller().setIsAgeRestrictedUser( value );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
