/*
 * Returns the constant Braze.IMPLEMENTATION wrapped for the runtime; it reads no arguments and
 * never touches the controller.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.braze.Braze;
import com.elsarix.extension.braze.utils.Errors;

public class ImplementationFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( Braze.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            // Unlike the controller-based functions, this passes the context to the error handler
            // along with the exception; the result stays null on failure.
            Errors.handleException( (IExtensionContext) context, e );
        }

        return result;
    }

}
