/*
 * Stand-in for the gamepad driver's controller service. There is no driver: the service takes
 * gamepad input that the activity offers it and turns it into the listeners' callbacks.
 */
package com.nibiru.lib.controller;

import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ControllerService {

    public interface OnControllerSeviceListener {
        void onControllerServiceReady(boolean isServiceReady);
    }

    private static final int PLAYER_ORDER = 1;

    private OnKeyListener keyListener;
    private OnSimpleStickListener stickListener;
    private OnStateListener stateListener;
    private OnControllerSeviceListener serviceListener;
    private boolean enabled;
    private boolean deviceConnected;
    private final CursorService cursorService = new CursorService();

    public void setKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    public void setSimpleStickListener(OnSimpleStickListener listener) {
        stickListener = listener;
    }

    public void setStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    public void setControllerServiceListener(OnControllerSeviceListener listener) {
        serviceListener = listener;
    }

    public void setHandler(Handler handler) {
    }

    public boolean isServiceEnable() {
        return enabled;
    }

    public void register() throws ControllerServiceException {
        enabled = true;
        if (serviceListener != null)
            serviceListener.onControllerServiceReady(true);
    }

    public void unregister() {
        enabled = false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void handleFullScreenMode() {
    }

    public boolean hasDeviceConnected() {
        return deviceConnected;
    }

    public void showGameGuide(boolean flag) {
    }

    public CursorService getCursorService() {
        return cursorService;
    }

    /**
     * A gamepad's key goes to the key listener and is taken; other keys are not.
     */
    public boolean handleExternalInput(KeyEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD || keyListener == null)
            return false;
        deviceConnected = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            keyListener.onControllerKeyDown(PLAYER_ORDER, event.getKeyCode(), new ControllerKeyEvent());
        else if (event.getAction() == KeyEvent.ACTION_UP)
            keyListener.onControllerKeyUp(PLAYER_ORDER, event.getKeyCode(), new ControllerKeyEvent());
        return true;
    }

    /**
     * A joystick's X and Y axes go to the stick listener and the event is taken; other motion is
     * not.
     */
    public boolean handleExternalInput(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK || stickListener == null)
            return false;
        deviceConnected = true;
        stickListener.onLeftStickChanged(PLAYER_ORDER, event.getAxisValue(MotionEvent.AXIS_X),
                event.getAxisValue(MotionEvent.AXIS_Y));
        return true;
    }

}
