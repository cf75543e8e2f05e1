package com.obmemex.sdk86easy.activity.components;

import android.content.Context;

/**
 * dp/px conversions with the display density, and the screen width in pixels.
 */
public class SizeUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
