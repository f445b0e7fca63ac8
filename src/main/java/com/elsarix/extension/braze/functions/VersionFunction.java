/*
 * Returns the constant Braze.VERSION wrapped for the runtime and reads no arguments. On failure,
 * the context and the exception go to the error handler and the result is null.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.braze.Braze;
import com.elsarix.extension.braze.utils.Errors;

public class VersionFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( Braze.VERSION );
        }
        catch (Exception e)
        {
            Errors.handleException( (IExtensionContext) context, e );
        }

        return result;
    }

}
