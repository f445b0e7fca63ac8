package com.elsarix.extension.appgroupdefaults;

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
		
		public static final int appgroupdefaults_extensionid = 2131886180;
	}
}
