/*
 * Screen that shows a QR code for the text in m_erwei_Android, the current Wi-Fi name and three
 * buttons, and lets remote or voice keys move focus and confirm. onCreate marks
 * connectLanServerMgr as initialised and sizes the layout through AutoUtils. It then finds the
 * views by resource name through MResource, draws the code, focuses the scan button, shows the
 * SSID and finally publishes itself in the static m_Saomiao. Keys arrive as messages on the static
 * handler, which passes them to yuyin. yuyin forwards each key to TanchuangActivity while that is
 * open, and otherwise moves focus or confirms. Confirming on the scan button opens
 * TanchuangActivity once a uuid exists.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.tvcontroller.sdk.tv.logMgr;

public class SaomiaoActivity extends Activity {

    DisplayMetrics dm;
    double w_screen;
    double h_screen;
    double m_num;

    public ImageView m_imageerweima;
    /**
     * Text encoded into the QR code in onCreate and again by androidonClick.
     */
    public String m_erwei_Android = "http://appdownload.example/TVControl/tvcyzs.html?ip=192.168.1.156&port=4444";
    /**
     * Text that iosonClick encodes; its button is hidden by init.
     */
    public String m_erwei_Ios = "";

    /**
     * Root view of the layout, which queding asks for the child that currently holds focus.
     */
    public static View m_view;

    TextView m_getwifi;


    /**
     * Views are found by resource name through MResource, so these id strings must match the
     * layout's ids exactly.
     */
    public void init()
    {
        m_view = this.findViewById(
                MResource.getIdByName(getApplication(), "id", "saoma"));

        m_btn_saoma = (Button) this.findViewById(
                MResource.getIdByName(getApplication(), "id", "btn_saomiao"));
        m_btn_android=(Button)this.findViewById(
                MResource.getIdByName(getApplication(), "id", "btn_android"));
            m_btn_ios=(Button)this.findViewById(
                    MResource.getIdByName(getApplication(), "id", "btn_ios"));

        m_image_saoma = (ImageView) this.findViewById(MResource.getIdByName(getApplication(),"id", "saomalianjie"));
       m_image_android = (ImageView) this.findViewById(MResource.getIdByName(getApplication(),"id", "focus_android"));
        m_image_ios = (ImageView) this.findViewById(MResource.getIdByName(getApplication(),"id", "focus_ios"));
        m_imageerweima = (ImageView) this.findViewById(
                MResource.getIdByName(getApplication(), "id", "down_erweima"));

        m_getwifi = (TextView) this.findViewById(MResource.getIdByName(getApplication(), "id", "m_wifi"));
        dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;
        // Scale factor against a 1920-pixel-wide design: a 1280-pixel-wide screen gives 1280 /
        // 1920, about 0.667.
        m_num = w_screen / 1920;

        // Hides the ios and android buttons along with their focus images, leaving the scan button
        // as the only visible one of the three.
        m_btn_ios.setVisibility(View.GONE);
        m_image_ios.setVisibility(View.GONE);

        m_btn_android.setVisibility(View.GONE);
        m_image_android.setVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        connectLanServerMgr.getMe();
        connectLanServerMgr.g_isinit = true;

        super.onCreate(savedInstanceState);
        AutoUtils.setSize(SaomiaoActivity.this, false, 1280, 720);
        //设置层大小


        setContentView(MResource.getIdByName(getApplication(), "layout", "saoma"));//设置显示的layout

        AutoUtils.auto(SaomiaoActivity.this);

        // Order matters here: init needs the content view to find views, and start_erweima,
        // setFocus and the SSID text all use the views that init stores.
        init();

        start_erweima(m_erwei_Android);

        setFocus();

        getConnectWifiSsid();

        // Set last, so getMe stays null until the views are ready, and handler messages that
        // arrive earlier are dropped.
        m_Saomiao=this;
    }


    /**
     * Static reference to the instance that is showing; onDestroy and dismiss_saomiao clear it, so
     * every caller checks getMe for null.
     */
    static public SaomiaoActivity m_Saomiao = null;
    static public SaomiaoActivity getMe() {
        return m_Saomiao;
    }

    @Override
    protected void onDestroy(){
        m_Saomiao=null;
        super.onDestroy();
    }


    ImageView m_image_saoma;
    ImageView m_image_android;
    ImageView m_image_ios;

    /**
     * These buttons are static, so after a newer instance runs init they point at that instance's
     * views.
     */
    static Button m_btn_saoma;
    static Button m_btn_ios;
    static Button m_btn_android;

    /**
     * Moves focus to the android button.
     */
    public void settopFocus() {
        m_btn_android.requestFocus();

    }

    /**
     * Moves focus to the scan button.
     */
    public void setdownFocus() {
        m_btn_saoma.requestFocus();

    }

    public void setleftFocus() {

    }


    public void setrightFocus() {

    }

    //确定
    public void queding() {

        // Acts only when the scan button has focus, a uuid is set and no TanchuangActivity is
        // published, so confirming while the popup shows does not start another.
        int m_id = m_view.findFocus().getId();
        if (m_id == m_btn_saoma.getId()){
            if(!"".equals(uuidMgr.getMe().m_uuid))
            {
                if ( TanchuangActivity.getMe() == null) {
                    Intent localIntent = new Intent(
                            SaomiaoActivity.this,
                            TanchuangActivity.class);
                    startActivity(localIntent);
                }
            }
        }

    }

    //返回
    public void fanhui() {
        logMgr.log("key:返回");
        dismiss_saomiao();

    }




    public void setFocus() {
        m_view.setFocusable(true);
        m_view.setFocusableInTouchMode(true);
        m_view.requestFocus();
        m_view.requestFocusFromTouch();

        m_btn_saoma.setOnFocusChangeListener(new OnFocusHandler());
        m_btn_android.setOnFocusChangeListener(new OnFocusHandler());
        m_btn_ios.setOnFocusChangeListener(new OnFocusHandler());

        m_btn_saoma.requestFocus();

    }


    public void loop() {


    }


    //扫码联机
    public void saomaonClick(View view) {
        queding();
    }

    //安卓下载
    public void androidonClick(View view) {

        start_erweima(m_erwei_Android);

    }


    //IOS下载
    public void iosonClick(View view) {
        start_erweima(m_erwei_Ios);
    }

    //生成二维码
    public void start_erweima(String srt) {

        // Side length is 288 design pixels scaled by m_num: 192 on a 1280-pixel-wide screen and
        // 288 on a 1920-pixel-wide one.
        int m_width = (int) (288 * m_num);

        Bitmap mBitmap = erweima.createQRCode(srt, m_width);
        m_imageerweima.setImageBitmap(mBitmap);
    }

    //关闭当前弹窗
    public void dismiss_saomiao() {

        // Works on the published instance rather than this one, and clears m_Saomiao at once, so
        // getMe is null even before onDestroy runs.
        if (getMe() != null) {
            getMe().finish();
            m_Saomiao=null;
        }
    }

    // 是个焦点类
    private class OnFocusHandler implements View.OnFocusChangeListener {

        /**
         * Ids are looked up again on every change and compared with the view's id. The button that
         * gains focus gets its highlight drawable and the other two images lose their background.
         * Losing focus changes nothing, so the highlight moves only when another of the three
         * buttons gains focus.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            int m_id_btn_saomiao = MResource.getIdByName(getApplication(), "id", "btn_saomiao");
            int m_id_btn_android = MResource.getIdByName(getApplication(), "id", "btn_android");
            int m_id_btn_ios = MResource.getIdByName(getApplication(), "id", "btn_ios");

            int m_vid=v.getId();

            if (m_vid == m_id_btn_saomiao) {

                if (hasFocus) {
                    m_image_saoma.setBackgroundDrawable(getResources().getDrawable(MResource.getIdByName(getApplication(),"drawable", "_0002_saomalianjie")));
                    m_image_android.setBackgroundResource(0);
                    m_image_ios.setBackgroundResource(0);
                }
            }

            if (m_vid==m_id_btn_android) {

                if (hasFocus) {
                    m_image_android.setBackgroundDrawable(getResources().getDrawable(MResource.getIdByName(getApplication(),"drawable", "_0001_choose")));
                    m_image_saoma.setBackgroundResource(0);
                    m_image_ios.setBackgroundResource(0);
                }
            }

            if (m_vid== m_id_btn_ios) {

                if (hasFocus) {
                    m_image_ios.setBackgroundDrawable(getResources().getDrawable(MResource.getIdByName(getApplication(),"drawable", "_0001_choose")));
                    m_image_android.setBackgroundResource(0);
                    m_image_saoma.setBackgroundResource(0);
                }
            }
        }
    }

    //wifi 链接
    private void getConnectWifiSsid() {
        // Shows the SSID of the current connection after a fixed prefix; if no WifiManager comes
        // back, the text keeps its layout value.
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            m_getwifi.setText("WIFI："+ wifiInfo.getSSID());
        }

    }


    /**
     * The TanchuangActivity check comes first, so while the popup is open every key goes there and
     * none moves focus here. Matching is case-sensitive, so Left matches but left does not.
     * confirm and Sure confirm; cancel, Close and Return go back; any other key is ignored.
     */
    public void yuyin(String key) {


        if (TanchuangActivity.getMe() != null) {
            TanchuangActivity.getMe().yuyin(key);
        } else

        if ("upper".equals(key)) {
            //识别到上
            if (SaomiaoActivity.getMe() != null)
                SaomiaoActivity.getMe().settopFocus();
        } else if ("lower".equals(key)) {

            if (SaomiaoActivity.getMe() != null)
                //识别到下
                SaomiaoActivity.getMe().setdownFocus();
        } else if ("Left".equals(key)) {
            if (SaomiaoActivity.getMe() != null)
                //识别到左
                SaomiaoActivity.getMe().setleftFocus();
        } else if ("right".equals(key)) {
            if (SaomiaoActivity.getMe() != null)
                //识别到右
                SaomiaoActivity.getMe().setrightFocus();
        } else if ("confirm".equals(key) || "Sure".equals(key)) {
            if (SaomiaoActivity.getMe() != null)
                SaomiaoActivity.getMe().queding();

        } else if ("cancel".equals(key) || "Close".equals(key) || "Return".equals(key)) {
            //识别到返回
            if (SaomiaoActivity.getMe() != null)
                SaomiaoActivity.getMe().fanhui();

        }


    }
    /**
     * Static Handler bound to the looper of the thread that first loads this class. Each message's
     * obj becomes a key through toString and is handed to the showing activity, and the message is
     * dropped when no activity is showing.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Object result = msg.obj;
            logMgr.log("key:-result--->>" + result);

            // 识别到命令，进行相应操作
            if (SaomiaoActivity.getMe() != null)
                SaomiaoActivity.getMe().yuyin(result.toString());
        }
    };

}
