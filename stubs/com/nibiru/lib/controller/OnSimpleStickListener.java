/*
 * Stand-in for the gamepad driver's stick listener.
 */
package com.nibiru.lib.controller;

public interface OnSimpleStickListener {

    void onLeftStickChanged(int playerOrder, float angleX, float radiusY);

    void onRightStickChanged(int playerOrder, float angle, float radius);

}
