package com.elsarix.extension.admob.applovin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.admob.applovin.AppLovinContext;
import com.elsarix.extension.admob.applovin.utils.Errors;

/**
 * Asks the controller to initialise the AppLovin SDK. It takes no arguments and returns null.
 */
public class InitializeSdkFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            AppLovinContext extContext = (AppLovinContext) context;
            extContext.controller().initializeSdk();
        }
        catch (Exception e)
        {
            // Any failure, including a context of another type, is only logged. AIR always gets
            // null back and sees no error.
            Errors.handleException( e );
        }

        return null;
    }

}
