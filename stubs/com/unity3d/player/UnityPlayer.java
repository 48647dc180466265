/*
 * Stand-in for the Unity player class of the same name (the host the game runs in): not the real
 * Unity runtime.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The activity the game runs in; the host sets it. */
    public static Activity currentActivity;

    /**
     * Writes the message the named game object would receive to the log (tag "Unity").
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
