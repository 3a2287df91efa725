/*
 * Robolectric tests of DemoActivity's gamepad handling, using the ControllerService from stubs,
 * which turns offered events into listener callbacks. Game records each callback as "down code" or
 * "up code", and the tests feed it synthetic joystick and key events through the activity's
 * dispatch methods. Each test builds a fresh activity after the shared servers are up. Afterwards
 * it closes that activity's LAN link, so the next activity is the only game on the server.
 */
package com.tordedex.CyberSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.java.tvcontroller.sdk.tv.connectserver.TestHost;
import com.nibiru.lib.controller.ControllerKeyEvent;
import com.nibiru.lib.controller.ControllerServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ControllerActivityTest {

    /** The game, noting the key callbacks it gets. */
    public static class Game extends DemoActivity {
        /**
         * The tests compare the whole list, so both the order and the count of callbacks matter.
         */
        final List<String> keys = new ArrayList<String>();

        @Override
        public void onControllerKeyDown(int playerOrder, int code, ControllerKeyEvent keyEvent) {
            keys.add("down " + code);
        }

        @Override
        public void onControllerKeyUp(int playerOrder, int code, ControllerKeyEvent keyEvent) {
            keys.add("up " + code);
        }
    }

    ActivityController<Game> controller;
    Game game;

    @Before
    public void start() throws Exception {
        TestHost.startServers();
        // setup drives the activity through create, start and resume, so its controller service is
        // registered before any input arrives.
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
    }

    @After
    public void stop() throws Exception {
        TestHost.closeLanLink();
    }

    /**
     * Builds a single-pointer ACTION_MOVE with only the X and Y axes set. The source decides
     * whether the stub service takes it: only SOURCE_JOYSTICK is accepted.
     */
    static MotionEvent stick(float x, float y, int source) {
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        pc.setAxisValue(MotionEvent.AXIS_X, x);
        pc.setAxisValue(MotionEvent.AXIS_Y, y);
        // The arguments after the coords are meta state, button state, x and y precision, device
        // id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pp},
                new MotionEvent.PointerCoords[] {pc}, 0, 0, 1, 1, 0, 0, source, 0);
    }

    @Test
    public void fullStickDeflectionGivesDpadKeysAndKeepsTheScreenOn() throws Exception {
        // The stub service only sets its connected flag once it has taken an input event.
        assertFalse(game.hasDeviceConnected());
        assertTrue(game.dispatchGenericMotionEvent(stick(-1, 0, InputDevice.SOURCE_JOYSTICK)));
        // Half deflection adds nothing to the list, so the threshold for a D-pad key lies above
        // 0.5.
        assertTrue(game.dispatchGenericMotionEvent(stick(-0.5f, 0, InputDevice.SOURCE_JOYSTICK)));
        assertTrue(game.dispatchGenericMotionEvent(stick(0, 0, InputDevice.SOURCE_JOYSTICK)));
        assertTrue(game.dispatchGenericMotionEvent(stick(1, 1, InputDevice.SOURCE_JOYSTICK)));
        // Up and left while down and right are held: release lets all four go.
        assertTrue(game.dispatchGenericMotionEvent(stick(0.1f, -1, InputDevice.SOURCE_JOYSTICK)));
        assertTrue(game.dispatchGenericMotionEvent(stick(-1, 0.1f, InputDevice.SOURCE_JOYSTICK)));
        assertTrue(game.dispatchGenericMotionEvent(stick(0, 0, InputDevice.SOURCE_JOYSTICK)));
        // The trace uses Android D-pad codes 19 up, 20 down, 21 left, 22 right. (-1,0) presses
        // left and the centred stick releases it. (1,1) presses down and right. A later near-zero
        // axis, 0.1, releases neither held key.
        assertEquals(Arrays.asList("down 21", "up 21", "down 20", "down 22", "down 19", "down 21",
                "up 19", "up 20", "up 21", "up 22"), game.keys);
        assertTrue(game.hasDeviceConnected());

        // The screen-on flag is checked after a pause and resume cycle, so it must still be set
        // after the activity resumes.
        controller.pause().resume();
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        controller.pause().stop().destroy();
        // The stub's hasDeviceConnected never throws, so this expects DemoActivity itself to throw
        // once it has been destroyed.
        assertThrows(ControllerServiceException.class, game::hasDeviceConnected);
    }

    @Test
    public void onlyGamepadInputIsTakenByTheService() {
        // Built with SOURCE_GAMEPAD, so the service takes it; code 96 is KEYCODE_BUTTON_A.
        KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 0, 0, 0,
                InputDevice.SOURCE_GAMEPAD);
        assertTrue(game.dispatchKeyEvent(a));
        // changeAction keeps the gamepad source, so the key-up goes to the service too.
        assertTrue(game.dispatchKeyEvent(KeyEvent.changeAction(a, KeyEvent.ACTION_UP)));
        assertEquals(Arrays.asList("down 96", "up 96"), game.keys);

        game.keys.clear();
        // This constructor gives a key with no gamepad source. Its return value is not asserted;
        // the test only checks that no callback results.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // SOURCE_MOUSE lacks the joystick source bits, so the service refuses the event and the
        // dispatch reports it unhandled.
        assertFalse(game.dispatchGenericMotionEvent(stick(-1, 0, InputDevice.SOURCE_MOUSE)));
        assertTrue(game.keys.isEmpty());
    }
}
