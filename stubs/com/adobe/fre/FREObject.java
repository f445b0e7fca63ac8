// Stand-in for the Adobe AIR runtime's ActionScript value (the runtime is not served). It holds a
// String, Boolean, Integer or Double; reading it as another type throws, as AIR does.
package com.adobe.fre;

public class FREObject
{
	private final Object _value;
	
	private FREObject( Object value )
	{
		_value = value;
	}
	
	public static FREObject newObject( String value )
	{
		return new FREObject( value );
	}
	
	public static FREObject newObject( boolean value )
	{
		return new FREObject( value );
	}
	
	public static FREObject newObject( int value )
	{
		return new FREObject( value );
	}
	
	public static FREObject newObject( double value )
	{
		return new FREObject( value );
	}
	
	/**
	 * A wrong type throws ClassCastException here, where AIR throws FRETypeMismatchException.
	 */
	public String getAsString()
	{
		return (String) _value;
	}
	
	public int getAsInt()
	{
		return (Integer) _value;
	}
	
	public double getAsDouble()
	{
		return ((Number) _value).doubleValue();
	}
	
	public boolean getAsBool()
	{
		return (Boolean) _value;
	}
}
