/*
 * Stand-in for the gamepad driver's error: the controller service can't be used.
 */
package com.nibiru.lib.controller;

public class ControllerServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ControllerServiceException(String message) {
        super(message);
    }

}
