/*
 * Wraps the payment SDK in a client object whose methods read and write static fields of
 * NetHander, which carries the session between calls. init must run first: it stores the activity
 * and ids, reads platform and pay-way settings, creates the NetHander instance, and resolves a
 * user id cached in rms under "tvsdk"+cpId+gameId. pay maps the product to third-party data by its
 * position in parallel lists, places an order, runs TordedexSDKClient.startPay and confirms with
 * topupResult. Each failure is reported as JSON with payResult "false", except an unparseable
 * startPay reply.
 */
package com.tordedex.tv.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tordedex.tv.sdk.utils.NetHander;
import com.tordedex.tv.sdk.utils.TVSDKShowActivity;
import com.tordedex.tv.sdk.utils.Utils;
import com.holybladesdk.sdk.TordedexSDKClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVSDKClient
{
	/**
	 * Logs in, fetches the third-party config, prepares the intent for TVSDKShowActivity, shows
	 * the logo, starts the heartbeat, then sleeps briefly.
	 */
	public void login() 
	{
		NetHander.netHander.login();
		NetHander.netHander.get3rdConfig();
		
		NetHander.intent = new Intent(NetHander.activity, TVSDKShowActivity.class);
		
		NetHander.showLogo();
		
		NetHander.startHeartBeat();

		NetHander.sleep(100);
		
	}
	
	public String getUnfinshOrders()
	{
		String ret = "";
		
		// Only the first entries of threeRdCpId and threeRdGameId are used.
		String get = TordedexSDKClient.getUnfinshOrders( NetHander.activity ,  NetHander.threeRdCpId[0] , NetHander.threeRdGameId[0]  );

		Log.d( "sys" , "getUnfinshOrders:" + get);

		if ( get != null && !get.equals(""))
		{
			try 
			{
				JSONArray ja = new JSONArray( get );
				int num = ja.length();

				// Order status is queried only for a non-empty JSON array; a null, empty or
				// unparseable reply gives "".
				if ( num > 0  )
				{
					ret = NetHander.netHander.getOrderStatus(get);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
				
		}
		
		return ret;
	}
	
	public String pay(HashMap<String, String> args) 
	{
		NetHander.productId = args.get("productId");
		NetHander.notifyUrl = args.get("notifyUrl");
		NetHander.gameExtend = args.get("gameExtend");
		NetHander.orderCode = args.get("orderCode");
		NetHander.userId = args.get("userId");
		
		Log.d( "sys" , "productId:" + NetHander.productId);
		
		int index = -1;
		
		// Linear search where the first match wins; productIdList and the four lists read below
		// are matched by index.
		for ( int i = 0 ; i < NetHander.productIdList.length ; i++)
		{
			if ( NetHander.productId.equals( NetHander.productIdList[i] ))
			{
				index = i;					
				break;
			}
		}
		
		// With index -1 the product fields keep values from an earlier payment, and productIndex
		// is sent as "-1".
		if ( index >= 0 )
		{
			NetHander.threeRdProductId = NetHander.threeRdProductIdList[index];
			NetHander.threeRdprice = NetHander.threeRdpriceList[index];
			NetHander.productName = NetHander.productNameList[index];
			NetHander.productInfo = NetHander.productInfoList[index];
		}else{
			Log.d( "sys" , "get product index is null");
		}
		HashMap<String,String> heyouxiUse = new HashMap<String,String>();
		heyouxiUse.put("gameName", NetHander.gameName);
		heyouxiUse.put("productName", NetHander.productName);
		heyouxiUse.put("threeRdProductId", NetHander.threeRdProductId);
		heyouxiUse.put("threeRdOrderCode", NetHander.threeRdOrderCode);
		heyouxiUse.put("productIndex", "" + index);
		
		String ret = "";
		
		// When toupOrder returns false no payment starts and a failure JSON is returned.
		if( NetHander.netHander.toupOrder() )
		{
			ret = TordedexSDKClient.startPay(NetHander.activity, NetHander.threeRdOrderCode, NetHander.threeRdprice,
					NetHander.bossId, NetHander.sdkNotifyUrl, NetHander.productInfo, NetHander.threeRdCpId[0], NetHander.threeRdGameId[0],
					NetHander.userId, heyouxiUse, NetHander.gameExtend );
			
			NetHander.threeRdReturnOrderCode = "";

			try {
				JSONObject jo= new JSONObject(  ret );
				NetHander.threeRdReturnPayResult = jo.getString("payResult");
				
				if( NetHander.threeRdReturnPayResult.equals("true") )
				{
					String get = jo.getString("payResultInfo");
					
					// An empty info is replaced by the text "return null".
					if ( get == null || get.equals("") )
					{
						NetHander.threeRdReturnPayInfo = "return null";
					}else{
						NetHander.threeRdReturnPayInfo = get;
					}
					
					// A successful payment is still reported as failed when topupResult returns
					// false; otherwise startPay's reply is returned unchanged.
					if( !NetHander.netHander.topupResult() )
					{
						String info = "topupResult false";
						JSONObject joRe = new JSONObject();
						joRe.put("payResult", "false");
						joRe.put("payResultInfo", info);
						ret = joRe.toString();
					}
				}else{
					// For example, a payResult of "false" gives payResultInfo "startPay:false".
					String info = "startPay:" + NetHander.threeRdReturnPayResult;
					JSONObject joRe = new JSONObject();
					joRe.put("payResult", "false");
					joRe.put("payResultInfo", info);
					ret = joRe.toString();
				}	
			} catch (JSONException e) 
			{
				e.printStackTrace();
				// This reply is not JSON, so MonthlyCall's parse fails and Unity receives this
				// text.
				ret = "pay Exception" + e.toString();
			}	
		}else{
			
			JSONObject jo = new JSONObject();
			try {
				jo.put("payResult", "false");
				jo.put("payResultInfo" , "toupOrder false");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = jo.toString();
		}
		
        return ret;
	}
	

	public void close()
	{
		NetHander.netHander.logOut();
	}
	
	public static void onResume(final Activity contex)
	{
		
	}
	
	public static void onPause(final Activity contex)
	{
		
	}
	
	public static void doLottery(final String topType){

	}
	
	public static int[] getKeyCodes()
	{
	    // Returns seven zero entries.
	    return new int[7];
    }
	
	public String init(HashMap<String, String> args, Activity activity)
	{
		NetHander.activity = activity;
		NetHander.key = args.get("key");
		NetHander.cpId =  args.get("cpId");
		NetHander.gameId =  args.get("gameId");
		
		NetHander.gameVersion = NetHander.getVersionName();
		NetHander.deviceId =  args.get("deviceId");
		NetHander.userId =  args.get("userId");
		
		
		// Both settings come from the network config properties of the stored activity.
		NetHander.bossId = Utils.getNetConfigProperties(NetHander.activity).getProperty("platformId");
		NetHander.payWay = Utils.getNetConfigProperties(NetHander.activity).getProperty("paywayId");
		NetHander.threeRdUserId = "";
		NetHander.netHander = new NetHander(NetHander.key);
		
		NetHander.sdkUserId = NetHander.rms.getString("tvsdk" + NetHander.cpId + NetHander.gameId,0);
		
		Log.d( "sys" , "sdkUserId:" + NetHander.sdkUserId );
		
		if ( NetHander.sdkUserId == null || NetHander.sdkUserId.equals(""))
		{
			NetHander.sdkUserId =  "";
			
			// On a cache miss the id becomes the md5 of the MAC address read via busybox;
			// getUserIdFromServer is then given NetHander.mac, and the id is cached only when it
			// is non-empty.
			String mac = NetHander.getLocalMacAddressFromBusybox();
			
			NetHander.sdkUserId = NetHander.md5s( mac );
			
			NetHander.netHander.getUserIdFromServer(NetHander.mac);
			
			if ( NetHander.sdkUserId != null && !NetHander.sdkUserId.equals(""))
			{
				NetHander.rms.put("tvsdk" + NetHander.cpId + NetHander.gameId,NetHander.sdkUserId,0);	
			}
		}

		// A user id from the caller takes priority; an empty one falls back to the SDK id.
		if ( NetHander.userId == null ||NetHander.userId.equals(""))
		{
			NetHander.userId = NetHander.sdkUserId;
		}
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", NetHander.sdkUserId);
			jo.put("bossId", NetHander.bossId);
			// maxPrice is fixed at "10000", so after init MonthlyCall's maxPrice becomes 10000.
			jo.put("maxPrice", "10000");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jo.toString();
	}
}
