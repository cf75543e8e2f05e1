package com.obmemex.sdk86easy.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The minimised in-call window: a view laid over other apps (when the user allows overlays) that
 * show() adds and hide() removes; a tap goes to the ViewClickListener.
 */
public class DkFloatingView {

    public interface ViewClickListener {
        void onClick(View view);
    }

    private final Context context;
    private final View view;
    private final WindowManager windowManager;
    private boolean isShowing = false;

    DkFloatingView(Context context, View view) {
        this.context = context;
        this.view = view;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public View getView() {
        return view;
    }

    public void setOnClickListener(final ViewClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Without the overlay permission nothing is shown.
     */
    public void show() {
        if (isShowing || !Settings.canDrawOverlays(context)) {
            return;
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(view, params);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        windowManager.removeView(view);
        isShowing = false;
    }
}
