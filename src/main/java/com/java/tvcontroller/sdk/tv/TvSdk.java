/*
 * Eagerly created singleton that holds the SDK's shared state: the Android context, the key map,
 * the current game name and pbname. init must run before showDownload, because showDownload builds
 * its Intent from the stored context. init also starts connectLanServerMgr with the callback
 * delegate. showDownload opens SaomiaoActivity, and hideDownload closes it through that activity's
 * static instance.
 */
package com.java.tvcontroller.sdk.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.java.tvcontroller.sdk.tv.connectserver.CallbackDemo;
import com.java.tvcontroller.sdk.tv.connectserver.SaomiaoActivity;
import com.java.tvcontroller.sdk.tv.connectserver.connectLanServerMgr;
import com.java.tvcontroller.sdk.tv.connectserver.uuidMgr;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class TvSdk {

    private static final TvSdk sInstance = new TvSdk();
    public Context mContext;
    public Map<String, String> m_keymap = null;
    public String m_curGameName = "\u6942\u6a3a\u76b5\u6fb6\ufffd";
    public String m_pbname = "gaoerfu";

    /**
     * Pairs a name with a heart value that starts at 30, and resetheart sets it back to 30.
     */
    public static class MobileInfo {
        private String mName;

        public MobileInfo(String name) {

            mName = name;
        }

        public float m_hearttime = 30.0f;

        public void resetheart() {
            m_hearttime = 30;

        }

        public float getheart() {
            return m_hearttime;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

    }

    private TvSdk() {

    }

    public static TvSdk getInstance() {
        return sInstance;
    }

    public List<MobileInfo> getMobileInfoList() {
        return null;
    }

    public void startTvServers() {

    }

    /**
     * Stores the context, starts connectLanServerMgr with the delegate, then sets both names and
     * keeps the key map. It always returns an empty string.
     */
    public String init(String gameName, String pbname, Activity _Context, Map<String, String> _keymap, CallbackDemo delegate) {
        mContext = _Context;
        connectLanServerMgr.getMe().init(_Context, delegate);
        setGameName(gameName, pbname);
        m_keymap = _keymap;

        return "";
    }

    public static void showDownload() {
        Log.i("test", "showDo");
        Intent localIntent = new Intent(TvSdk.getInstance().mContext, SaomiaoActivity.class);
        TvSdk.getInstance().mContext.startActivity(localIntent);
    }

    public static void hideDownload() {
        // Does nothing while no SaomiaoActivity is published, which is the case before its
        // onCreate finishes and after onDestroy or dismiss_saomiao.
        if (SaomiaoActivity.getMe() != null)
            SaomiaoActivity.getMe().dismiss_saomiao();
    }

    public void setGameName(String name, String pbname) {
        m_pbname = pbname;
        logMgr.log("set game name :" + name);
        m_curGameName = name;

    }

    /**
     * Builds a JSON object with the single key id holding uuidMgr's uuid, so a uuid of abc gives
     * {"id":"abc"}. If building it throws, the stack trace is printed and an empty string is
     * returned.
     */
    public String geterweimaCode() {
        String reval = "";
        try {
            JSONObject cmdobj = new JSONObject();
            cmdobj.put("id", uuidMgr.getMe().m_uuid);

            logMgr.log("erweima:" + cmdobj.toString());

            reval = cmdobj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return reval;
    }

}
