package com.obmemex.sdk86easy.floatingview;

import android.app.Application;
import android.view.LayoutInflater;

/**
 * Builds the one minimised in-call window from a layout (with(app).setLayoutId(id).build()) and
 * hands it out with get(); get() is null until build() has run.
 */
public class FloatWindow {
    private static DkFloatingView floatingView;

    public static DkFloatingView get() {
        return floatingView;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;
        private int layoutId;

        Builder(Application application) {
            this.application = application;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Replaces an earlier window, hiding it first.
         */
        public void build() {
            if (floatingView != null) {
                floatingView.hide();
            }
            floatingView = new DkFloatingView(application, LayoutInflater.from(application).inflate(layoutId, null));
        }
    }
}
