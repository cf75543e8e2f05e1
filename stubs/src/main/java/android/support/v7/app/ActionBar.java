// Stands in for the support library's ActionBar (com.android.support:appcompat-v7) as uCrop 2.2.0's
// crop screen uses it: the toolbar set as the action bar, its title shown or hidden.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class ActionBar {

    private final Toolbar toolbar;
    private final CharSequence title;

    ActionBar(Toolbar toolbar, CharSequence title) {
        this.toolbar = toolbar;
        this.title = title;
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        toolbar.setTitle(show ? title : null);
    }
}
