/*
 * Unity player activity that sets up voice commands. On creation it saves itself in static fields,
 * fills a table that maps phrases to command names, and passes that table together with the shared
 * callback object to the TV SDK. The callback's command_callback forwards commands to Unity.
 */
package com.tordedex.CyberSdk;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.xiri.scene.Scene;
import com.java.tvcontroller.sdk.tv.TvSdk;

import java.util.HashMap;
import java.util.Map;

public class DemoActivity  extends UnityPlayerActivity {


	public  static  Scene m_focusScene = null;
	public static callbackclass m_callbackclass=new callbackclass();
	/**
	 * Both statics point to the current instance after onCreate. luyinMgr uses m_instance as the
	 * context for its permission dialog.
	 */
	public static DemoActivity m_DemoActivity=null;
	public static DemoActivity m_instance=null;
	public Map<String ,String> m_keymap=new HashMap<String, String>();
	/**
	 * Many phrases map to the same command value. The keys are matched as exact, case-sensitive
	 * strings.
	 */
	public void inityuyinMap()
	{
		m_keymap.put("confirm","ok");
		m_keymap.put("Sure","ok");
		m_keymap.put("是","ok");
		m_keymap.put("jixuyouxi","ok");
		m_keymap.put("继续","ok");


		m_keymap.put("Return","back");
		m_keymap.put("Close","back");
		m_keymap.put("否","back");
		m_keymap.put("cancel","back");
		m_keymap.put("Signout","back");
		m_keymap.put("zaixiangxiang","back");
		m_keymap.put("chongxuan","back");
		m_keymap.put("buyao","back");



		m_keymap.put("kaishiyouxi","single");
		m_keymap.put("开始","single");
		m_keymap.put("danren","single");
		m_keymap.put("单人模式","single");


		m_keymap.put("shuangren","multi");
		m_keymap.put("双人模式","multi");


		m_keymap.put("Signout","exit");
		m_keymap.put("退出游戏","exit");



		m_keymap.put("upper","up");
		m_keymap.put("向上","up");

		m_keymap.put("lower","down");
		m_keymap.put("向下","down");

		m_keymap.put("right","right");
		m_keymap.put("向右","right");
		m_keymap.put("右移","right");



		m_keymap.put("Left","left");
		m_keymap.put("向左","left");
		m_keymap.put("左移","left");






		m_keymap.put("xuli","power");
		m_keymap.put("开始蓄力","power");

		m_keymap.put("fashe","fire");
		m_keymap.put("扔","fire");


		m_keymap.put("暂停游戏","pause");
		m_keymap.put("zanting","pause");


		m_keymap.put("重新开始","again");
		m_keymap.put("重来","again");
		m_keymap.put("chongkai","again");


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance=this;

		m_DemoActivity = this;
		// The map has to be filled before init, because init receives the map object itself.
		inityuyinMap();
		TvSdk.getInstance().init("保龄球","baolingqiu",this,m_keymap,m_callbackclass);
		Log.d("DemoActivity","DemoActivity ok");
	}



}
