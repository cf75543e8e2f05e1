/*
 * Boots the app in Robolectric the way a launcher tap would and reports the screen it lands on.
 * The launch intent is resolved to its activity, following an alias to its target, and built
 * through setup. The main looper then runs for three seconds, and any activity that screen started
 * is built and run for one more second. The visible view tree of that screen is walked to print
 * its non-empty texts, and its decor view is drawn into a PNG file.
 */
package com.alvonex.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command runs it. It starts the app as Android would (the
 * Application from the manifest, then the launcher activity), lets the splash finish, follows the
 * screen the launcher opens, prints what that screen shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  /**
   * Advances simulated main-looper time in 100 ms steps and sleeps 20 ms of real time per step, so
   * background threads get real time to post their results; millis = 3000 gives 30 steps.
   */
  private static void run(long millis) throws InterruptedException {
    for (long t = 0; t < millis; t += 100) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  private static void printTexts(View view, StringBuilder out) {
    // A hidden view hides its whole subtree, so the walk stops at it.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Empty TextViews are skipped, and each printed text is indented by two spaces.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append("  ").append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i), out);
      }
    }
  }

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The launcher entry is an activity-alias; Android starts the activity it targets.
    ActivityInfo entry = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
    // targetActivity is set only for an alias entry; for a plain activity entry its own name is
    // the class to build.
    Class<? extends Activity> launcher = Class.forName(
        entry.targetActivity != null ? entry.targetActivity : entry.name).asSubclass(Activity.class);
    // setup runs create, start, post-create, resume and visible, so the window ends up with a
    // laid-out decor view.
    Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
    run(3000);
    // Only the first activity the launcher started is followed; anything started after that one is
    // not.
    Intent next = shadowOf(screen).getNextStartedActivity();
    if (next != null) {
      screen = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
      run(1000);
    }

    View root = screen.getWindow().getDecorView();
    StringBuilder out = new StringBuilder();
    out.append("Screen: ").append(screen.getClass().getName()).append('\n');
    out.append("Title: ").append(screen.getTitle()).append('\n');
    out.append("Visible texts:\n");
    printTexts(root, out);
    System.out.print(out);

    // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw paint
    // real pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Defaults to target/start-screen.png unless the start.png system property names another path.
    String png = System.getProperty("start.png", "target/start-screen.png");
    try (OutputStream file = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
    }
    System.out.println("Screenshot: " + png);
  }
}
