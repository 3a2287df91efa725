/*
 * Shows the drawable found by the name tvsdk_logo through MResource across the whole window. A
 * Handler created in onCreate calls finish after SHOW_TIME milliseconds.
 */
package com.tordedex.tv.sdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.java.tvcontroller.sdk.tv.connectserver.MResource;

/**
 * The platform's logo screen, shown at login; it closes itself after a moment.
 */
public class TVSDKShowActivity extends Activity
{
	private static final int SHOW_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView logo = new ImageView(this);
		logo.setImageResource(MResource.getIdByName(this, "drawable", "tvsdk_logo"));
		setContentView(logo);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SHOW_TIME);
	}
}
