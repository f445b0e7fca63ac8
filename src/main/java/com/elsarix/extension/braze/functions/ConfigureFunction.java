/*
 * Parses a JSON options string from the first argument into a BrazeOptions. It passes that to the
 * controller's configure method and wraps whatever configure returns for the runtime.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.controller.BrazeOptions;
import com.elsarix.extension.braze.utils.Errors;

import org.json.JSONObject;

public class ConfigureFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null if parsing, building the options or configuring throws, so the caller
        // receives null instead of a value.
        FREObject result = null;
        try
        {
            BrazeContext extContext = (BrazeContext) context;

            String optionsString = args[0].getAsString();
            JSONObject json = new JSONObject( optionsString );
            BrazeOptions options = new BrazeOptions().fromJSONObject( json );
            result = FREObject.newObject( extContext.controller().configure( options ) );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return result;
    }

}
