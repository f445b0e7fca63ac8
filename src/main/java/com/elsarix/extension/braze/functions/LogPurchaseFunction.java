/*
 * Logs a purchase from five positional arguments: product id, currency, price, quantity and a JSON
 * string of properties. The price is converted to BigDecimal before the controller's logPurchase
 * is called.
 */
package com.elsarix.extension.braze.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.braze.BrazeContext;
import com.elsarix.extension.braze.utils.Errors;

import java.math.BigDecimal;

import org.json.JSONObject;

public class LogPurchaseFunction
    implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BrazeContext extContext = (BrazeContext) context;
            String productId = args[0].getAsString();
            String currency = args[1].getAsString();
            double price = args[2].getAsDouble();
            int quantity = args[3].getAsInt();
            String propertiesString = args[4].getAsString();

            JSONObject propertiesJson = new JSONObject( propertiesString );
            // BigDecimal.valueOf goes through Double.toString, so a price of 1.99 becomes exactly
            // 1.99 instead of the long binary expansion that new BigDecimal(1.99) would give.
            BigDecimal p = BigDecimal.valueOf(price);
            extContext.controller().logPurchase( productId, currency, p, quantity, propertiesJson );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

}
