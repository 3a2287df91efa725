package com.tordedex.tv.sdk.utils;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils
{
	/**
	 * The settings in assets/netconfig.properties: platformId, paywayId and serverUrl, the
	 * platform server's address. Empty when the file can't be read.
	 */
	public static Properties getNetConfigProperties(Activity activity)
	{
		Properties properties = new Properties();
		try
		{
			InputStream in = activity.getAssets().open("netconfig.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
