// Stands in for the support library's ContextCompat (com.android.support:support-compat) that uCrop
// 2.2.0's crop screen and widgets call: AndroidX's ContextCompat under the support library's name.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
