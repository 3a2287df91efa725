package com.java.tvcontroller.sdk.tv.connectserver;

import android.content.Context;

/**
 * Looks up the app's resources by type and name instead of generated ids.
 */
public class MResource {

    /**
     * For example ("layout", "saoma") gives the id of res/layout/saoma.xml; 0 when there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
