/*
 * Stand-in for the gamepad driver's connected device type.
 */
package com.nibiru.lib.controller;

public class ControllerDevice {
}
