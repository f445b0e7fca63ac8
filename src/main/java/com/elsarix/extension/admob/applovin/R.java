package com.elsarix.extension.admob.applovin;

public final class R
{
	private R()
	{
	}
	
	/**
	 * Convenience class for loading the extension ID
	 */
	public static final class string
	{
		private string()
		{
		}
		
		public static final int admob_applovin_extensionid = 2131886119;
	}
}
