/*
 * Stand-in for the gamepad driver's cursor service: it keeps the cursor it is asked for.
 */
package com.nibiru.lib.controller;

public class CursorService {

    private int cursorId;
    private int cursorResource;

    public void createCursor(int id) {
        cursorId = id;
    }

    public void setCursorResource(int resId) {
        cursorResource = resId;
    }

}
