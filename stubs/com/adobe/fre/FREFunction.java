// Stand-in for the Adobe AIR runtime's native function interface (the runtime is not served): AIR
// calls one of these for each ActionScript call of the extension.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
