// Stands in for the support library's Toolbar (com.android.support:appcompat-v7) that uCrop 2.2.0's
// crop screen layout names: AndroidX's Toolbar under the support library's name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends androidx.appcompat.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
