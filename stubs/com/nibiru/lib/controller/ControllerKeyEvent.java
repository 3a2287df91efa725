/*
 * Stand-in for the gamepad driver's key event type.
 */
package com.nibiru.lib.controller;

public class ControllerKeyEvent {
}
