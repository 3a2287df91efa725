/*
 * Bridges JSON calls from Unity to the TV payment SDK and the game-data server. callJava reads the
 * JavaInterfaceFunc field, runs the matching handler, then blocks until the shared isEnd flag is
 * set and returns whatever is in the shared returnCString. The init call must come first: it
 * creates tvsdk and fills account, platformId and maxPrice, which login, Pay and Exit rely on, and
 * activity must already be assigned because it is passed to the SDK. Pay and both save calls move
 * their work to new threads and return at once; the payment outcome reaches Unity through
 * UnitySendMessage.
 */
package com.tordedex.callJava;

import android.os.Build;
import android.util.Log;

import com.tordedex.CyberSdk.UnityPlayerActivity;
import com.tordedex.connectserver.TordedexInterface;
import com.tordedex.tv.sdk.TVSDKClient;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyCall 
{	
	/**
	 * Holds the latest Pay request so the worker thread can still read it after callJava has
	 * returned.
	 */
	public static String productId = "";
	public static String orderCode = "";
	/**
	 * User id taken from the SDK init reply; it is sent as userId and prefixes every generated
	 * order id.
	 */
	public static String account = "";	
	public static String platformId = "";
	public static String cpId = "";
	public static String  gameId = "";
	public static String key = "";
	/**
	 * Defaults to 1000 and is replaced by the init reply's maxPrice when that is non-empty; it is
	 * reported as the second entry of init's result array.
	 */
	public static int maxPrice = 1000;
	/**
	 * Completion flag polled by returnC; a handler must set it to true, or callJava keeps waiting.
	 */
	private static boolean isEnd = false;
	public static String returnCString = "";
	/**
	 * Taken from the init request; init loads this number minus two values from the server.
	 */
	public static int serverLoadParamTypeNums = 0;
	/**
	 * -1 marks a missing save type, and a save is skipped while it holds -1.
	 */
	public static int saveGameDateType = -1;
	public static String saveGameDate = "";
	public static String saveConsumeProp = "";
	public static TVSDKClient tvsdk;
	
	public static UnityPlayerActivity activity;	
	
	/*m_szServeGameData*/
	private static String[] m_szServeGameData;
	         
	 /**
	  * 本地方法，回传支付结果
	 * @param payResult
	 * @param payResultInfo
	 */
     public static native void PayResult(String payResult,String payResultInfo);
     
     public static String callJava(String s)
     {
    	 Log.d("callJava",s);
    	 System.out.println("call:"+s);
         // Both resets must happen before dispatch, so that a previous call's result cannot leak
         // and returnC waits for this call's handler.
         returnCString="";//清空返回的字符串
         isEnd=false;//初始化为未结束
    	 try 
    	 {  		 
    		 JSONObject jsCallin = new JSONObject(s);
			 String szCallFuncName = jsCallin.getString("JavaInterfaceFunc");
			 if(szCallFuncName.equals("init"))
			 {
				 cpId = jsCallin.getString("cpId");
				 gameId = jsCallin.getString("gameId");
				 key = jsCallin.getString("key");
				 serverLoadParamTypeNums = jsCallin.getInt("ServerLoadParamNums");
				 tvsdkInit();				
			 }
			 else if(szCallFuncName.equals("SaveGameData"))
			 {
				 saveGameDateType=-1;
				 // getInt throws when SaveDateType is absent, so that case ends in the catch
				 // block, not in the -1 check.
				 saveGameDateType = jsCallin.getInt("SaveDateType"); 
				 saveGameDate = jsCallin.getString("SaveDate");
				 // When the data is empty or the type is missing the save is skipped, but the flag
				 // is still set, so the call returns an empty string.
				 if(!"".equals(saveGameDate) && saveGameDateType!=-1)
				 {
					 new Thread() 
					 {
						    public void run() {	
						   	 	 TordedexInterface.SaveGameData("", saveGameDateType,saveGameDate, "");
						    }
					   }.start(); 
				 }
				 isEnd=true;
			 }
			 else if(szCallFuncName.equals("login"))
			 {
				 tvsdkLogin();
			 }
			 else if(szCallFuncName.equals("GetAndVersion"))
			 {
				 GetAndVersion();
			 }
			 else if(szCallFuncName.equals("getSystemMemorySize"))
			 {
				 getSystemMemorySize();
			 }
			 else if(szCallFuncName.equals("Pay"))
			 {			 
				 productId = jsCallin.getString("ProductId");
				 orderCode = jsCallin.getString("OrderCode");
				 new Thread() 
				 {
				    public void run() {
					   	 	tvsdkPay(productId,orderCode);
					}
				 }.start();
				 // The flag is set right after the thread starts, so callJava returns an empty
				 // string at once and the payment result arrives later via PayCallBack.
				 isEnd=true;
			 }
			 else if(szCallFuncName.equals("SaveConsumeProp"))
			 {
				saveConsumeProp = jsCallin.getString("Data");
				SaveConsumeProp();
			 }
			 else if(szCallFuncName.equals("Exit"))
			 {			 
				 tvsdkExit();
			 }
			 else if(szCallFuncName==null || szCallFuncName.isEmpty())
			 {
				 // An empty function name returns this text directly, without waiting on isEnd.
				 return "No Func To Call";
			 }
		 } catch (JSONException e1) {
			e1.printStackTrace();
			// A malformed call or a missing field ends the call with an empty string.
			isEnd=true;
		 }
    	 // Blocks the calling thread until the chosen handler reports completion.
    	 returnC();
    	 return returnCString;
     }
     
     public static void returnC()
     {
    	 // Polls every 50 ms; an interrupt is only logged and the wait continues.
    	 while(!isEnd) 
    	 {
    		 try
    		 {
    			 Thread.sleep(50);
    		 } 
        	 catch (InterruptedException e) 
        	 {
    			e.printStackTrace();
    		 }
    	 }
     }
     
     public static void tvsdkLogin()
     {
    	 tvsdk.login();

    	 // returnCString is empty after callJava's reset, so the result is exactly the
    	 // unfinished-orders reply, which is empty when there are none.
    	 String szUnfinishedOrders = tvsdk.getUnfinshOrders();
    	 
    	 returnCString=returnCString+szUnfinishedOrders;
    	 Log.d("tvsdkLogin", "tvsdkLogin:"+returnCString);
    	 
    	 isEnd=true;
   
     }
     
     public static void getSystemMemorySize()
     {
    	 // The MemTotal line of /proc/meminfo, for example "MemTotal:  8048412 kB" gives "8048412".
    	 try
    	 {
    		 BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
    		 for(String line; (line = reader.readLine()) != null; )
    		 {
    			 if(line.startsWith("MemTotal:"))
    			 {
    				 // A whitespace split puts the number at index 1, in kB; when no MemTotal line
    				 // is found the result stays empty.
    				 returnCString = line.split("\\s+")[1];
    			 }
    		 }
    		 reader.close();
    	 }
    	 catch (IOException e)
    	 {
    		 e.printStackTrace();
    	 }
		 Log.d("getSystemMemorySize", "getSystemMemorySize:"+returnCString);
		 isEnd=true;
     }
     
     public static void GetAndVersion()
     {
    	 // The API level as a decimal string, for example "28".
    	 returnCString = Build.VERSION.SDK;  
		 Log.d("GetAndVersion", "GetAndVersion:"+returnCString);
		 isEnd=true;
     }
     
     public static void SaveConsumeProp()
     {
    	 // Empty data skips the server call, but the call still completes.
    	 if(!"".equals(saveConsumeProp))
    	 {
    		 new Thread() 
       	 	{
       		    public void run() {
       		    	TordedexInterface.SavePropConsume(saveConsumeProp);
       		    }
         	}.start();
     	}

    	isEnd=true;
     }
     
     //生成唯一订单号
     public static String getOnlyID()
     {
         // The id is account, then the current time in milliseconds, then a random 0 to 999 with
         // no padding: account "u1", time 1234567890123 and random 42 give "u1123456789012342".
         long time = System.currentTimeMillis();
         StringBuilder sb = new StringBuilder();
         sb.append(account).append(time).append(getRandom(1000));

         return sb.toString();
     }
     
     public static int getRandom(final int nMax)
     {
         Random random = new Random();
         // The second modulo moves negative remainders into range: nextInt -2503 with nMax 1000
         // gives -503, then 497, then 497. An nMax of zero throws ArithmeticException.
         return (random.nextInt() % nMax + nMax) % nMax;
     }
     
     public static void tvsdkPay(String productId ,String orderCode)
	 {
    	 HashMap<String, String> args = new HashMap<String, String>();
    	 args.put("productId", productId);
    	 args.put("notifyUrl", "");
    	 args.put("gameExtend", "");
    	 // The generated id is joined to the game's own code by an underscore, for example
    	 // "u1123456789012342_A7".
    	 args.put("orderCode", getOnlyID() + '_' + orderCode);
    	 args.put("userId", account); // 当前用户ID
    	 String s = tvsdk.pay(args);
    	 // The outcome is only logged here; Unity always decides from the raw string.
    	 if(s != null)
    	 {
    	    try {
				JSONObject jo = new JSONObject(s);
				String payResult = jo.getString("payResult");
				if(payResult.equals("true"))
				{
					System.out.println("pay success");
				}
				else
				{
					System.out.println("pay fail");
					jo.getString("payResultInfo");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	 }else{
    		 System.out.println("pay fail");
    	 }

    	 //发送消息给Unity
    	 UnityPlayer.UnitySendMessage("IapMgr", "PayCallBack", s);
	 }
     
     public static void tvsdkInit()
     {
    	 	/****计费开启代码****/
          	tvsdk = new TVSDKClient();                    
 	        HashMap<String, String> info = new HashMap<String, String>();
 	        info.put("key", key); // 提供
 	        info.put("cpId", cpId); // 提供
 	        info.put("gameId", gameId); // 提供
 	        info.put("deviceId", "");
 	        // account is still empty on the first init, so TVSDKClient.init falls back to its own
 	        // cached or generated id.
 	        info.put("userId", account); // 当本值不为空的时候就使用本值
 	        info.put("isNetGame", "false"); // 游戏是否支持online游戏
 	        String userInfo = tvsdk.init(info, activity);
 	        System.out.println("userInfo::::"+userInfo);
 	        try 
 	        {
				JSONObject jo = new JSONObject(userInfo);
				platformId = jo.getString("bossId");
				account= jo.getString("userId");
				// getString throws when a key is absent, which skips the remaining assignments and
				// leaves their earlier values.
				String max = jo.getString("maxPrice");
				if(max!=null && !max.equals("") )
				{
					maxPrice = Integer.parseInt(max);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
 	          	/****计费代码结束****/
			System.out.println("NetHander.account ::::"+account+"gameId"+gameId);
			//从服务器下载游戏参数
			/**********游戏参数初始化开始***************/
			TordedexInterface.initSDK(platformId,gameId, account);
			//初始化需要游戏数据参数数目
			m_szServeGameData = new String[serverLoadParamTypeNums];
			//返回客户端Json数组
			JSONObject jsReturn = new JSONObject();
			// Entries are account, maxPrice as text, platformId, then the loaded values in index
			// order.
			JSONArray jaReturnCString = new JSONArray();
			//客户端返回数组排列：0-账号，1-充值上限，2-平台ID，n-游戏业务内容（按顺序从下标3-..）
			jaReturnCString.put(account);
			jaReturnCString.put(maxPrice + "");
			jaReturnCString.put(platformId);	
			// Runs count minus two times: ServerLoadParamNums 5 loads indices 0 to 2, giving a
			// six-entry array; a count of 2 or less loads nothing.
			for(int nBegin=0;nBegin<serverLoadParamTypeNums-2;nBegin++)
			{
				m_szServeGameData[nBegin] = ifNullReturnZero(TordedexInterface.LoadGameData(nBegin));
				jaReturnCString.put(m_szServeGameData[nBegin]);
			}
			try 
			{
				jsReturn.put("ReturnData", jaReturnCString);
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			// The result has the form {"ReturnData":[...]}.
			returnCString = jsReturn.toString();
			isEnd=true;
			/**********游戏参数初始化结束***************/
     }
     
     private static String ifNullReturnZero(String szInput)
     {
    	 // Only an empty string becomes "0"; any other input, null included, is returned as it is.
    	 if("".equals(szInput))
    		 return "0";
    	 else
    		 return szInput;
     }
     
     public static void tvsdkExit()
     {
		 tvsdk.close();
		 isEnd=true;
     }
}
