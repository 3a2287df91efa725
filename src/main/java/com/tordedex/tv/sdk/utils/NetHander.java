/*
 * Sends requests through the one instance held in netHander, and most request methods move data
 * between the reply and the static fields. Call order therefore matters. activity must be set
 * before the constructor runs. get3rdConfig fills the product lists. toupOrder sets
 * threeRdOrderCode, which topupResult then reports. startHeartBeat runs a background thread that
 * posts on netHander until logOut interrupts it.
 */
package com.tordedex.tv.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's state, shared by the SDK's classes, and the requests to the platform server.
 * Each request POSTs a JSON object to serverUrl + path and reads a JSON object back.
 */
public class NetHander
{
	/**
	 * Connect and read timeouts for each request, in milliseconds.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Pause between heartbeats, in milliseconds, which is 30 seconds.
	 */
	private static final int HEART_BEAT_TIME = 30000;

	public static Activity activity;
	public static Intent intent;
	public static String key;
	public static String cpId;
	public static String gameId;
	public static String gameVersion;
	public static String deviceId;
	public static String userId;
	public static String sdkUserId;
	public static String bossId;
	public static String payWay;
	public static String threeRdUserId;
	public static String mac = "";
	public static Rms rms;

	public static String productId;
	public static String notifyUrl;
	public static String gameExtend;
	public static String orderCode;

	// 商品列表，下标一一对应
	public static String[] productIdList;
	public static String[] threeRdProductIdList;
	public static String[] threeRdpriceList;
	public static String[] productNameList;
	public static String[] productInfoList;

	/**
	 * threeRdProductId and threeRdprice go into toupOrder's request as threeRdProductId and price.
	 */
	public static String threeRdProductId;
	public static String threeRdprice;
	public static String productName;
	public static String productInfo;
	public static String gameName;
	public static String threeRdOrderCode;
	public static String[] threeRdCpId;
	public static String[] threeRdGameId;
	public static String sdkNotifyUrl;
	/**
	 * topupResult sends the reply code from threeRdOrderCode, with payResult and payInfo taken
	 * from the two fields below.
	 */
	public static String threeRdReturnOrderCode;
	public static String threeRdReturnPayResult;
	public static String threeRdReturnPayInfo;

	/**
	 * The instance the heartbeat thread posts through; it must be set before startHeartBeat.
	 */
	public static NetHander netHander;

	/**
	 * The running heartbeat thread, or null when none is running; guarded by the NetHander class
	 * lock in startHeartBeat and logOut.
	 */
	private static Thread heartBeat;

	private String mKey;
	private String mServerUrl;

	public NetHander(String key)
	{
		mKey = key;
		// Reads the static activity, so activity must be set before construction; Rms is built
		// from it too.
		mServerUrl = Utils.getNetConfigProperties(activity).getProperty("serverUrl");
		rms = new Rms(activity);
	}

	/**
	 * A small store kept across starts, in slots.
	 */
	public static class Rms
	{
		private Context mContext;

		Rms(Context context)
		{
			mContext = context;
		}

		public String getString(String key, int slot)
		{
			// Each slot is its own preferences file named rms plus the slot number, so one key in
			// slots 0 and 1 holds two separate values; a key with no stored value reads as an
			// empty string.
			return mContext.getSharedPreferences("rms" + slot, Context.MODE_PRIVATE).getString(key, "");
		}

		public void put(String key, String value, int slot)
		{
			// commit writes synchronously, so the value is stored by the time put returns.
			mContext.getSharedPreferences("rms" + slot, Context.MODE_PRIVATE).edit().putString(key, value).commit();
		}
	}

	/**
	 * Sends the request with this key; null when the server can't be reached or doesn't answer
	 * with JSON.
	 */
	public JSONObject post(String path, JSONObject request)
	{
		try
		{
			// The key is added to the caller's own object, so the request passed in is changed.
			request.put("key", mKey);
			HttpURLConnection conn = (HttpURLConnection) new URL(mServerUrl + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			// Getting the input stream sends the request and waits for the status; an error status
			// of 400 or above throws here, which the catch turns into null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the reply in 4096-byte chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0; )
				body.write(buf, 0, n);
			in.close();
			conn.disconnect();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// Network, timeout and JSON failures are only logged, so callers must treat null as
			// failure.
			Log.d("sys", "post " + path + " failed: " + e);
			return null;
		}
	}

	private static boolean ok(JSONObject response)
	{
		// A reply counts as accepted only when result is true; a null reply or a reply without
		// result counts as false.
		return response != null && response.optBoolean("result");
	}

	public void getUserIdFromServer(String mac)
	{
		try
		{
			JSONObject jo = post("/userid", new JSONObject().put("mac", mac));
			// sdkUserId keeps its previous value when the reply is null or has no userId.
			if (jo != null && jo.has("userId"))
			{
				sdkUserId = jo.getString("userId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void login()
	{
		try
		{
			// The reply is not checked, so a failed login shows only in the log line from post.
			post("/login", new JSONObject().put("userId", userId).put("cpId", cpId).put("gameId", gameId)
					.put("gameVersion", gameVersion).put("deviceId", deviceId).put("mac", mac)
					.put("bossId", bossId).put("payWay", payWay));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void get3rdConfig()
	{
		try
		{
			JSONObject jo = post("/config", new JSONObject().put("cpId", cpId).put("gameId", gameId).put("bossId", bossId));
			// When the reply is not accepted, the product lists keep whatever they held before.
			if (!ok(jo))
			{
				return;
			}
			// Only the first element of each id array is kept, stored as a one-element array.
			threeRdCpId = new String[] {jo.getJSONArray("threeRdCpId").getString(0)};
			threeRdGameId = new String[] {jo.getJSONArray("threeRdGameId").getString(0)};
			gameName = jo.getString("gameName");
			sdkNotifyUrl = jo.getString("sdkNotifyUrl");
			JSONArray products = jo.getJSONArray("products");
			int num = products.length();
			productIdList = new String[num];
			threeRdProductIdList = new String[num];
			threeRdpriceList = new String[num];
			productNameList = new String[num];
			productInfoList = new String[num];
			for (int i = 0; i < num; i++)
			{
				// Each product is an array in a fixed order: productId, threeRdProductId, price,
				// name, info. For example, element 2 of product i fills threeRdpriceList[i].
				JSONArray p = products.getJSONArray(i);
				productIdList[i] = p.getString(0);
				threeRdProductIdList[i] = p.getString(1);
				threeRdpriceList[i] = p.getString(2);
				productNameList[i] = p.getString(3);
				productInfoList[i] = p.getString(4);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void showLogo()
	{
		// Starts whatever intent holds; both activity and intent must be set first.
		activity.startActivity(intent);
	}

	/**
	 * Tells the platform that the user is on, at once and then every HEART_BEAT_TIME ms, until
	 * logOut.
	 */
	public static synchronized void startHeartBeat()
	{
		// A second call while a heartbeat runs does nothing, so at most one heartbeat thread
		// exists.
		if (heartBeat != null)
		{
			return;
		}
		heartBeat = new Thread("heartbeat") {
			public void run() {
				try {
					while (!isInterrupted()) {
						// userId is read again on each beat, so a later change is picked up; a
						// null reply from post is ignored.
						netHander.post("/heartbeat", new JSONObject().put("userId", userId));
						// An interrupt from logOut wakes this sleep with InterruptedException, and
						// the catch ends the loop.
						Thread.sleep(HEART_BEAT_TIME);
					}
				} catch (Exception e) {
					Log.d("sys", "heartbeat stopped");
				}
			}
		};
		heartBeat.start();
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the order for productId; true, with threeRdOrderCode set, when the platform takes it.
	 */
	public boolean toupOrder()
	{
		try
		{
			// A null field is dropped by JSONObject.put instead of being sent, so orderCode,
			// notifyUrl and gameExtend should be set beforehand.
			JSONObject jo = post("/order", new JSONObject().put("userId", userId).put("productId", productId)
					.put("threeRdProductId", threeRdProductId).put("price", threeRdprice).put("orderCode", orderCode)
					.put("notifyUrl", notifyUrl).put("gameExtend", gameExtend));
			if (ok(jo))
			{
				threeRdOrderCode = jo.getString("threeRdOrderCode");
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reports the payment's result for threeRdOrderCode; true when the platform takes it.
	 */
	public boolean topupResult()
	{
		try
		{
			return ok(post("/result", new JSONObject().put("threeRdOrderCode", threeRdOrderCode)
					.put("payResult", threeRdReturnPayResult).put("payInfo", threeRdReturnPayInfo)));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getOrderStatus(String orders)
	{
		try
		{
			// orders must be JSON array text such as ["a1","b2"]; anything else throws
			// JSONException and the method returns an empty string.
			JSONObject jo = post("/status", new JSONObject().put("userId", userId).put("orders", new JSONArray(orders)));
			if (ok(jo))
			{
				return jo.getString("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void logOut()
	{
		// Stops the thread under the same lock startHeartBeat uses and clears the field, so a
		// heartbeat can be started again later.
		synchronized (NetHander.class)
		{
			if (heartBeat != null)
			{
				heartBeat.interrupt();
				heartBeat = null;
			}
		}
		try
		{
			post("/logout", new JSONObject().put("userId", userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getVersionName()
	{
		try
		{
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The first HWaddr that `busybox ifconfig` reports, also kept in mac; "" when there is none.
	 */
	public static String getLocalMacAddressFromBusybox()
	{
		// Reset first, so a failed run leaves mac empty rather than holding an older address.
		mac = "";
		try
		{
			Process p = Runtime.getRuntime().exec(new String[] {"busybox", "ifconfig"});
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			Pattern hwaddr = Pattern.compile("HWaddr\\s+(\\S+)");
			for (String line; (line = reader.readLine()) != null; )
			{
				Matcher m = hwaddr.matcher(line);
				// Only the first match is kept; later lines are still read, so the process output
				// is drained before waitFor.
				if (mac.equals("") && m.find())
				{
					mac = m.group(1);
				}
			}
			reader.close();
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * The lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String md5s(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				// b & 0xff makes the byte unsigned, so -1 becomes 255 and prints as ff; %02x pads
				// 10 to 0a, so each byte gives two characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
