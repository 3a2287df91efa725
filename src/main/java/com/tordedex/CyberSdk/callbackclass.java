package com.tordedex.CyberSdk;

import com.java.tvcontroller.sdk.tv.connectserver.CallbackDemo;
import com.unity3d.player.UnityPlayer;

public class callbackclass implements CallbackDemo {
    @Override
    public void command_callback(String command, String parameter, String data, String extra) {
        // Only command is forwarded to Unity's IapMgr.yuyinCallBack. parameter, data and extra are
        // dropped.
        UnityPlayer.UnitySendMessage("IapMgr","yuyinCallBack",command);
    }
}
