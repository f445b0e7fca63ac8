package com.elsarix.extension.braze;

public final class R
{
	
	private R()
	{
	}
	
	
	public static final class id
	{
		private id()
		{
		}
		
		public static final int content_cards = 2131362181;
	}
	
	
	public static final class layout
	{
		private layout()
		{
		}
		
		public static final int activity_braze_content_card = 2131558428;
	}
	
}
