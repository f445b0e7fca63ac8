/*
 * Carries the extension's options: fromJSONObject stores the passed JSON object as config by
 * reference, without copying it, and returns the same instance so the call can be chained.
 */
package com.elsarix.extension.braze.controller;

import org.json.JSONObject;

public class BrazeOptions
{

    public static final String TAG = "BrazeOptions";
    public String apiKey;
    public JSONObject config;


    public BrazeOptions fromJSONObject( JSONObject object )
    {
        config = object;
        return this;
    }


    @Override
    public String toString()
    {
        //@formatter:off
        StringBuilder sb = new StringBuilder();
        sb.append( "BrazeOptions[" );
        sb.append( "]" );
        return sb.toString();
        //@formatter:on
    }


}
