// Stands in for the support library's AppCompatActivity (com.android.support:appcompat-v7), which
// uCrop 2.2.0's crop screen extends; the support library cannot sit beside AndroidX in this build.
// The screen's toolbar becomes its action bar: it shows the screen's options menu, and its
// navigation icon goes back.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        actionBar = new ActionBar(toolbar, getTitle());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        supportInvalidateOptionsMenu();
    }

    public ActionBar getSupportActionBar() {
        return actionBar;
    }

    /** Builds the toolbar's menu again from the screen's options menu. */
    @Override
    public void supportInvalidateOptionsMenu() {
        if (toolbar == null) {
            super.supportInvalidateOptionsMenu();
            return;
        }
        Menu menu = toolbar.getMenu();
        menu.clear();
        if (onCreateOptionsMenu(menu)) {
            onPrepareOptionsMenu(menu);
        }
    }
}
