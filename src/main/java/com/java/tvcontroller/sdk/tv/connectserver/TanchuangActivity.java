/*
 * Full-screen popup with no title that shows a QR code built from uuidMgr's geterweima text;
 * SaomiaoActivity opens it on confirm. onCreate sets up the window, loads the layout, finds the
 * views, draws the code and then publishes itself in the static m_tanchuang, which SaomiaoActivity
 * checks before routing keys here. Any confirm or cancel key, or the close button's click handler,
 * finishes it.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class TanchuangActivity extends Activity {

    DisplayMetrics dm;
    double w_screen;
    double h_screen;
    double m_num;


    public Button m_btn_tc;

    public View m_view;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView or Android throws.
        // setFinishOnTouchOutside(false) stops a touch outside the window from closing it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        AutoUtils.setSize(TanchuangActivity.this, false, 1280, 720);

        setContentView(MResource.getIdByName(getApplication(),"layout", "tanchuang"));//设置显示的layout
        init();
        AutoUtils.auto(TanchuangActivity.this);

        start_erweima();
        m_tanchuang=this;

    }
   static public TanchuangActivity m_tanchuang = null;
   static public TanchuangActivity getMe() {
        return m_tanchuang;
    }

   public ImageView m_image;




    public void init(){

        m_view = this.findViewById(MResource.getIdByName(getApplication(),"id", "tanchuang"));
        m_image =(ImageView) this.findViewById(MResource.getIdByName(getApplication(),"id", "erweima"));

        dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        h_screen = dm.heightPixels;
        m_num = w_screen / 1920;


    }

    @Override
    protected void onDestroy(){
        m_tanchuang=null;
        super.onDestroy();
    }


    public void guanbionClick(View view){

        fanhui();

    }



    //返回
    private void fanhui(){

        // Clears the static reference before finishing, so SaomiaoActivity stops routing keys here
        // at once rather than only after onDestroy.
        m_tanchuang=null;
        super.finish();

    }


    //生成二维码
    public void start_erweima(){
        m_view.measure(0, 0);

        // Same scaling as SaomiaoActivity, 288 times width / 1920, which gives 192 pixels on a
        // 1280-pixel-wide screen.
        int m_width = (int) (288 * m_num);

        Bitmap mBitmap = erweima.createQRCode(uuidMgr.getMe().geterweima(), m_width);
        m_image.setImageBitmap(mBitmap);

    }

    public void yuyin(String key) {
        if ("confirm".equals(key) || "Sure".equals(key)) {
            //识别到确定
            if (TanchuangActivity.getMe() != null)
                TanchuangActivity.getMe().fanhui();

        } else if ("cancel".equals(key) || "Close".equals(key) || "Return".equals(key)) {
            //识别到返回
            if (TanchuangActivity.getMe() != null)
                TanchuangActivity.getMe().fanhui();
        }

    }

}
