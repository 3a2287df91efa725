/*
 * Stand-in for the gamepad driver's key listener.
 */
package com.nibiru.lib.controller;

public interface OnKeyListener {

    void onControllerKeyDown(int playerOrder, int code, ControllerKeyEvent keyEvent);

    void onControllerKeyUp(int playerOrder, int code, ControllerKeyEvent keyEvent);

}
