/*
 * Rescales a laid-out screen from design pixels to the device's pixels. setSize must run first: it
 * stores the screen size and the design size in static fields that auto reads. auto walks the
 * content's children recursively. Widths, horizontal margins and horizontal paddings are
 * multiplied by displayWidth/designWidth. Heights, vertical margins, vertical paddings and text
 * sizes are multiplied by displayHeight/designHeight. The fields are shared by every activity, so
 * the most recent setSize call decides the scale.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screens are laid out in design pixels; auto scales them to the device's pixels.
 */
public class AutoUtils {

    private static int displayWidth;
    private static int displayHeight;
    private static int designWidth;
    private static int designHeight;

    /**
     * With hasStatusBar the status bar's height is left out of the screen's height.
     */
    public static void setSize(Activity act, boolean hasStatusBar, int designWidth, int designHeight) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        if (hasStatusBar) {
            // The system's status bar height resource; an id of 0 means it was not found, and the
            // full height is then kept.
            int id = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0)
                displayHeight -= act.getResources().getDimensionPixelSize(id);
        }
        AutoUtils.designWidth = designWidth;
        AutoUtils.designHeight = designHeight;
    }

    /**
     * Scales the sizes, margins, paddings and text sizes of every view in the content.
     */
    public static void auto(Activity act) {
        ViewGroup content = act.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            auto(content.getChildAt(i));
    }

    private static void auto(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // match_parent and wrap_content are negative and stay as they are.
        if (lp.width > 0)
            lp.width = scaleX(lp.width);
        if (lp.height > 0)
            lp.height = scaleY(lp.height);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(scaleX(mlp.leftMargin), scaleY(mlp.topMargin), scaleX(mlp.rightMargin), scaleY(mlp.bottomMargin));
        }
        view.setPadding(scaleX(view.getPaddingLeft()), scaleY(view.getPaddingTop()),
                scaleX(view.getPaddingRight()), scaleY(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Text follows the height ratio only. getTextSize is already in pixels, so it is set
            // back with COMPLEX_UNIT_PX to avoid scaling by density a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * displayHeight / designHeight);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                auto(group.getChildAt(i));
        }
        // The changed parameters are set back on the view so it requests a new layout.
        view.setLayoutParams(lp);
    }

    private static int scaleX(int px) {
        // Multiplies before dividing in integer math: 100 design px on a 1920-wide screen with a
        // 1280-wide design gives 100*1920/1280 = 150, where dividing first would give 100*1 = 100.
        return px * displayWidth / designWidth;
    }

    private static int scaleY(int px) {
        return px * displayHeight / designHeight;
    }

}
