package general;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A loading dialog with no title or frame: a spinning progress bar on a transparent window over
 * the dimmed page. cancelable says whether back (and a touch outside) may close it. It keeps count
 * of the ones on screen, so a page can wait until no loading is in progress.
 */
public class TransparentProgressDialog extends Dialog {

    private static int showing;

    public TransparentProgressDialog(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public static boolean isProgressDialogShowing() {
        return showing > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        showing++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing--;
    }
}
