/*
 * Stand-in for the gamepad driver's state listener.
 */
package com.nibiru.lib.controller;

public interface OnStateListener {

    void onControllerStateChanged(int playerOrder, int playerState, ControllerDevice controller);

    void onBluetoothStateChanged(int adapterState);

}
