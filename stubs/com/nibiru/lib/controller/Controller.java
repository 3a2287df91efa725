/*
 * Stand-in for the gamepad driver's controller library: hands out the controller service.
 */
package com.nibiru.lib.controller;

import android.content.Context;

public class Controller {

    public static ControllerService getControllerService(Context context) {
        return new ControllerService();
    }

}
