package com.elsarix.extension.braze.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JSONUtils
{
	
	/**
	 * Each value of the bundle under its key, nested bundles as nested objects; a null bundle
	 * gives null.
	 */
	public static JSONObject bundleToJSONObject( Bundle bundle ) throws JSONException
	{
		if (bundle == null)
		{ return null; }
		JSONObject o = new JSONObject();
		for (String key : bundle.keySet())
		{
			Object value = bundle.get( key );
			// Nested bundles recurse. Other values go through JSONObject.wrap, and putOpt skips a
			// null result, so a value that wrap rejects is left out.
			o.putOpt( key, value instanceof Bundle ? bundleToJSONObject( (Bundle) value ) : JSONObject.wrap( value ) );
		}
		return o;
	}
	
	
	/**
	 * The map's entries as an object; a null map gives null.
	 */
	public static JSONObject mapToJSONObject( Map<String, ?> map )
	{
		return map == null ? null : new JSONObject( map );
	}
	
}
