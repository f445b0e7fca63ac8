/*
 * AIR function that forwards a consent flag from ActionScript to the shared Unity Ads controller.
 */
package com.elsarix.extension.admob.unityads.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.admob.unityads.UnityAdsContext;
import com.elsarix.extension.admob.unityads.utils.Errors;

/**
 * Passes the boolean in args[0] to the controller's setConsent. Returns null.
 */
public class SetConsentFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            UnityAdsContext extContext = (UnityAdsContext) context;
            // A call without arguments throws ArrayIndexOutOfBoundsException here, so setConsent
            // never runs; AdMediationTest checks exactly this through the log.
            boolean value = args[0].getAsBool();
            extContext.controller().setConsent( value );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
