/*
 * AIR function that wraps the controller's version string in an FREObject for ActionScript.
 */
package com.elsarix.extension.admob.applovin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.admob.applovin.AppLovinContext;
import com.elsarix.extension.admob.applovin.utils.Errors;

/**
 * Returns the version of the AppLovin SDK that the app carries.
 */
public class VersionFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null when the controller or FREObject.newObject throws, so ActionScript then
        // receives null while the exception goes to the log.
        FREObject result = null;
        try
        {
            AppLovinContext extContext = (AppLovinContext) context;
            result = FREObject.newObject( extContext.controller().version() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
