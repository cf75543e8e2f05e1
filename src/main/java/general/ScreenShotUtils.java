package general;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshots of what is on screen: takescreenshotOfRootView draws the whole window (the root view
 * of the given view) into a new bitmap of its size.
 */
public class ScreenShotUtils {

    public static Bitmap takescreenshotOfRootView(View view) {
        View rootView = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
