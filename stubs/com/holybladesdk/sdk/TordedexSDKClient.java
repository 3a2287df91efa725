/*
 * Stand-in for the billing SDK. No payment can be made here: startPay answers unpaid, unless a
 * test's own call to setPays has set it to pay. It remembers the orders it took payment for, by
 * cpId and gameId, and getUnfinshOrders lists them.
 */
package com.holybladesdk.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TordedexSDKClient {

    private static boolean pays = false;
    private static final Map<String, JSONArray> paidOrders = new HashMap<String, JSONArray>();

    /** For tests only: whether startPay takes payment. */
    public static void setPays(boolean pay) {
        pays = pay;
    }

    public static synchronized String startPay(Activity activity, String orderCode, String price, String bossId,
            String notifyUrl, String productInfo, String cpId, String gameId, String userId,
            HashMap<String, String> extra, String gameExtend) {
        JSONObject jo = new JSONObject();
        try {
            if (pays) {
                orders(cpId, gameId).put(orderCode);
                jo.put("payResult", "true");
                jo.put("payResultInfo", "paid " + price + " for " + productInfo);
            } else {
                jo.put("payResult", "false");
                jo.put("payResultInfo", "unpaid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static synchronized String getUnfinshOrders(Activity activity, String cpId, String gameId) {
        return orders(cpId, gameId).toString();
    }

    private static JSONArray orders(String cpId, String gameId) {
        String key = cpId + "/" + gameId;
        if (!paidOrders.containsKey(key))
            paidOrders.put(key, new JSONArray());
        return paidOrders.get(key);
    }

}
