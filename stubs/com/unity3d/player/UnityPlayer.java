/*
 * Stand-in for the Unity engine's UnityPlayer. The engine is not here: each message the Java side
 * sends to a Unity object is printed on standard output, so a run shows what Unity gets.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + ": " + message);
    }

}
