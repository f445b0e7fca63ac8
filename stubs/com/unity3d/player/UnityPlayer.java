// Stand-in for the Unity engine's player (Unity is not served). Unity sets the current activity;
// a message that Unity would deliver to a game object is logged under the tag "UnityPlayer" as
// "object.method message".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static final String TAG = "UnityPlayer";
	
	public static Activity currentActivity;
	
	public static void UnitySendMessage( String gameObject, String methodName, String message )
	{
		// Only logs. Unity delivers the message to the game object.
		Log.i( TAG, gameObject + "." + methodName + " " + message );
	}
}
