/*
 * Base activity that connects to the Nibiru controller service and passes each stage of the
 * activity lifecycle on to it. onCreate gets the service, makes this activity its key, stick,
 * state and service listener, and registers it. onStart, onResume, onPause and onStop call the
 * matching service methods, and onDestroy unregisters the service and clears the reference.
 * Left-stick movement becomes D-pad key-down and key-up calls to onControllerKeyDown and
 * onControllerKeyUp, which are empty here. Key and generic motion events go to the service first
 * and reach normal dispatch only when the service does not consume them.
 */
package com.tordedex.CyberSdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.nibiru.lib.controller.Controller;
import com.nibiru.lib.controller.ControllerDevice;
import com.nibiru.lib.controller.ControllerKeyEvent;
import com.nibiru.lib.controller.ControllerService;
import com.nibiru.lib.controller.ControllerServiceException;
import com.nibiru.lib.controller.OnKeyListener;
import com.nibiru.lib.controller.OnSimpleStickListener;
import com.nibiru.lib.controller.OnStateListener;

public class ControllerActivity extends Activity implements OnKeyListener, OnStateListener,
	ControllerService.OnControllerSeviceListener ,OnSimpleStickListener {

	/**
	 * Set to null in onDestroy, which is why every method here checks for null before using it.
	 */
	public ControllerService mControllerService;
	/**
	 * Direction flags from the previous stick event, in the same index order as currentPressed.
	 * Comparing the two arrays shows which directions have just been pressed or released.
	 */
	int currentPressedOld[] = new int[4];

	// 0上，1下，2左，3右
	int currentPressed[] = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arrays start out released, so the first stick event can only produce key-down
		// calls.
		for (int i = 0; i < currentPressed.length; i++)
			currentPressed[i] = 0;
		for (int i = 0; i < currentPressedOld.length; i++)
			currentPressedOld[i] = 0;
		buildTordedexService();
		Log.d("ControllerActivity"," ControllerActivity  onCreate ok ");
	}

	void buildTordedexService() {
		// Tordedex
		mControllerService = Controller.getControllerService(this);
		mControllerService.setKeyListener(this);
		mControllerService.setSimpleStickListener(this);
		mControllerService.setStateListener(this);
		mControllerService.setControllerServiceListener(this);
		// The Handler is bound to the looper of the thread that runs onCreate.
		mControllerService.setHandler(new Handler());

		// The service registers only if it is not already enabled. A registration failure is
		// printed and swallowed, so the activity carries on without a registered service.
		if (mControllerService != null && !mControllerService.isServiceEnable()) {
			try {
				mControllerService.register();
			} catch (ControllerServiceException e) {
				e.printStackTrace();
			}
		} 

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mControllerService != null) {
			mControllerService.unregister();
			mControllerService = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mControllerService != null) {
			mControllerService.onPause();
			// Keeping the screen on is turned off on every pause. onResume turns it back on only
			// when a controller is connected.
			setScreenOnMode(false);
		}
	}
	public void startCursorMode(int id)
	{
		// Does nothing when the service has been destroyed or offers no cursor service.
		if(mControllerService != null){
			if(mControllerService.getCursorService() != null){
				mControllerService.getCursorService().createCursor(id);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mControllerService != null) {
			mControllerService.onResume();
			mControllerService.handleFullScreenMode();
			if (mControllerService.hasDeviceConnected()) {
				setScreenOnMode(true);
			}
		}

	}
	
	public void showGameGuide(boolean flag)
	{
		if(mControllerService != null)
			mControllerService.showGameGuide(flag);
	}
	
	/**
	 * Unlike the other accessors, this method reports a missing service to the caller instead of
	 * quietly returning false.
	 */
	public boolean hasDeviceConnected() throws ControllerServiceException {
		if (mControllerService == null) {
			throw new ControllerServiceException(
					"Controller Service is not connected to driver, please install your driver first and wait for connection build");
		} else {
			return mControllerService.hasDeviceConnected();
		}

	}

	public void setArrowResId(int resId)
	{
		if(mControllerService != null){
			if(mControllerService.getCursorService() != null){
				mControllerService.getCursorService().setCursorResource(resId);
			}
		}
	}

	/** set screen keep on/off by src mode */
	protected void setScreenOnMode(boolean isKeepOn) {
		// The flag is cleared before it is set, so asking for keep-on twice leaves exactly one
		// FLAG_KEEP_SCREEN_ON.
		if (isKeepOn) {
			// 保持屏幕常亮mode
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}
	}


	@Override
	public void onControllerStateChanged(int playerOrder, int playerState,
			ControllerDevice controller) {
	}

	@Override
	public void onBluetoothStateChanged(int adapterState) {

	}

	@Override
	public void onControllerKeyDown(int playerOrder, int code,
			ControllerKeyEvent keyEvent) {
	}

	@Override
	public void onControllerKeyUp(int playerOrder, int code,
			ControllerKeyEvent keyEvent) {

	}

	/**
	 * Returns false after onDestroy as well as when the service is not enabled.
	 */
	public boolean isControllerServiceEnable(){
		return mControllerService != null && mControllerService.isServiceEnable();
	}

	public ControllerService getControllerService() {
		return mControllerService;
	}

	@Override
	public void onControllerServiceReady(boolean isServiceReady) {
	}

	/**
	 * 将左摇杆推到底的方向转换为方向键按下/抬起事件
	 */
	@Override
	public void onLeftStickChanged(int playerOrder, float angleX, float radiusY) {

		// Only full deflection counts: the axes are compared to exactly -1 or 1, so a partial push
		// sets no flag. A flag that is set stays set until both axes read 0.
		if (angleX == -1) {
			currentPressed[2] = 1;
		}
		if (angleX == 1) {
			currentPressed[3] = 1;
		}
		if (radiusY == -1) {
			currentPressed[0] = 1;
		}
		if (radiusY == 1) {
			currentPressed[1] = 1;
		}
		// The release point. For example, angleX -1 sets left. A later event of (-0.5, 0) changes
		// nothing. Only (0, 0) clears left and triggers the LEFT key-up below.
		if (angleX == 0 && radiusY == 0) {
			for (int i = 0; i < currentPressed.length; i++) {
				currentPressed[i] = 0;
			}
		}

		// When both up and down become pressed in the same event, only up gets a key-down because
		// of the else-if. Left wins over right in the same way.
		if (currentPressed[0] == 1 && currentPressedOld[0] != 1) {
			onControllerKeyDown(playerOrder, KeyEvent.KEYCODE_DPAD_UP, null);
		} else if (currentPressed[1] == 1 && currentPressedOld[1] != 1) {
			onControllerKeyDown(playerOrder, KeyEvent.KEYCODE_DPAD_DOWN, null);
		}
		if (currentPressed[2] == 1 && currentPressedOld[2] != 1) {

			onControllerKeyDown(playerOrder, KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (currentPressed[3] == 1 && currentPressedOld[3] != 1) {
			onControllerKeyDown(playerOrder, KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}

		// Each release check is independent, so all four key-ups can fire in one event. The
		// keyEvent argument is always null for these calls.
		if (currentPressed[0] == 0 && currentPressedOld[0] == 1) {
			onControllerKeyUp(playerOrder, KeyEvent.KEYCODE_DPAD_UP, null);
		}
		if (currentPressed[1] == 0 && currentPressedOld[1] == 1) {
			onControllerKeyUp(playerOrder, KeyEvent.KEYCODE_DPAD_DOWN, null);
		}
		if (currentPressed[2] == 0 && currentPressedOld[2] == 1) {

			onControllerKeyUp(playerOrder, KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		if (currentPressed[3] == 0 && currentPressedOld[3] == 1) {
			onControllerKeyUp(playerOrder, KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}

		// The current flags become the baseline for detecting changes on the next event.
		for (int i = 0; i < currentPressed.length; i++) {
			currentPressedOld[i] = currentPressed[i];
		}

	}

	@Override
	public void onRightStickChanged(int playerOrder, float angle, float radius) {

	}

	// 外接键盘鼠标的输入先交给手柄服务处理

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true marks the event as consumed, and the activity's own dispatch never sees
		// it.
		if( mControllerService != null && mControllerService.handleExternalInput(event)){
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * dispatchGenericMotionEvent first appeared in API level 12.
	 */
	@TargetApi(12)
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		if( mControllerService != null && mControllerService.handleExternalInput(ev)){
			return true;
		}else{
			return super.dispatchGenericMotionEvent(ev);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if( mControllerService != null ){
			mControllerService.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if( mControllerService != null ){
			mControllerService.onStop();
		}
	}
}
