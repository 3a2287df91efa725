package com.tordedex.CyberSdk;

import android.os.Bundle;

import com.tordedex.callJava.MonthlyCall;

/**
 * The game's activity. Unity's engine runs in it; here it is the gamepad activity that
 * MonthlyCall hands to the platform.
 */
public class UnityPlayerActivity extends ControllerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MonthlyCall.activity = this;
	}

}
