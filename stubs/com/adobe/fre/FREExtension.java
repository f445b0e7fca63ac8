// Stand-in for the Adobe AIR runtime's extension interface (the runtime is not served): AIR loads
// an extension through it.
package com.adobe.fre;

public interface FREExtension
{
	FREContext createContext( String contextType );
	
	void dispose();
	
	void initialize();
}
