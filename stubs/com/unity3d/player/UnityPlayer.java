// Stand-in for the Unity engine's UnityPlayer; the engine is not available here.
// Messages meant for the game are printed, which is what the engine would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + " " + method + " " + message;
        System.out.println(line);
        Log.i("UnityPlayer", line);
    }
}
