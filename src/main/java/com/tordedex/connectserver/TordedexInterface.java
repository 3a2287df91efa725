package com.tordedex.connectserver;

import com.tordedex.tv.sdk.utils.NetHander;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's saved game data and used props, kept by the platform for the platform, game and
 * account given to initSDK. Requests go through the SDK's NetHander.
 */
public class TordedexInterface
{
	private static String m_platformId = "";
	private static String m_gameId = "";
	private static String m_account = "";

	public static void initSDK(String platformId, String gameId, String account)
	{
		m_platformId = platformId;
		m_gameId = gameId;
		m_account = account;
	}

	private static JSONObject player() throws JSONException
	{
		return new JSONObject().put("platformId", m_platformId).put("gameId", m_gameId).put("account", m_account);
	}

	/**
	 * The data saved under this type; "" when nothing is saved.
	 */
	public static String LoadGameData(int type)
	{
		try
		{
			JSONObject jo = NetHander.netHander.post("/load", player().put("type", type));
			if (jo != null)
			{
				return jo.optString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void SaveGameData(String userId, int type, String data, String extend)
	{
		try
		{
			NetHander.netHander.post("/save", player().put("type", type).put("data", data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void SavePropConsume(String data)
	{
		try
		{
			NetHander.netHander.post("/prop", player().put("data", data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
