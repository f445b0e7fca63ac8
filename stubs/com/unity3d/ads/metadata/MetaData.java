// Stand-in for Unity Ads' metadata store (the ad service is not served). Values wait until
// commit(), which logs each one under the tag "MetaData" as "committed key=value".
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData
{
	public static final String TAG = "MetaData";
	
	private final Map<String, Object> _values = new LinkedHashMap<>();
	
	public MetaData( Context context )
	{
	}
	
	public void set( String key, Object value )
	{
		_values.put( key, value );
	}
	
	public void commit()
	{
		// Only logs and then discards the values, unlike Unity Ads, which stores them.
		for (Map.Entry<String, Object> entry : _values.entrySet())
		{
			Log.i( TAG, "committed " + entry.getKey() + "=" + entry.getValue() );
		}
		_values.clear();
	}
}
