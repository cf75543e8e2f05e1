/*
 * Reacts to phone-state broadcasts and shows a caller ID card for white-listed numbers. When a
 * call is ringing, caller ID is on and the app may draw over other apps, it normalises the
 * incoming number and looks it up in the white list held by Utils. On a match it shows a draggable
 * overlay card with the entry's name and icon, and when the state turns idle it removes the card.
 * The WindowManager, the card view and the showWindow flag are static, so closeWindow and any
 * receiver instance act on the card an earlier instance added. The icon is read from an app cache
 * file named after the URL's last path segment, or fetched by DownloadImagesTask when that file is
 * absent.
 */
package general.callerID;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.alvonex.cs.R;

import general.PrintLog;
import general.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Static so that closeWindow and later receiver instances can reach the window an earlier
     * instance added the card to.
     */
    private static WindowManager windowManager;
    private static View floatingView;
    /**
     * Set to true only after addView returns in showFloatingWindow, and back to false after a
     * successful removal in closeWindow; it keeps closeWindow from removing a view that was never
     * added.
     */
    private static boolean showWindow;

    /**
     * The window position and raw touch point captured on ACTION_DOWN; each ACTION_MOVE adds the
     * finger's offset from this touch point to this start position.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;

    /**
     * Acts only when showWindow says the card was added, so a second call does nothing; any
     * exception from removeView is logged and swallowed.
     */
    public static void closeWindow() {
        try {
            if(showWindow) {
                PrintLog.e("CallReceiver", "Close Window");
                windowManager.removeView(floatingView);
                showWindow = false;
            }
        }catch(Exception e) {
            PrintLog.e("CallReceiver", "Exception:" + e.getMessage());
        }
    }

    /**
     * Reads the language code from the LANGUAGE preferences, or an empty string if none is stored;
     * callers pick Chinese text only for "zh" in any case, so an empty value gives English.
     */
    private String getAppLanguage(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "LANGUAGE", Context.MODE_PRIVATE);
        String lang= prefs.getString("LANGUAGE", "");
        PrintLog.e("getAppLanguage", ""+lang);
        return lang;
    }


    /**
     * Defaults to true, so caller ID counts as on until isTurnOn in the callerID preferences is
     * stored as false.
     */
    private boolean isCallerIDTurnOn(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("callerID", Context.MODE_PRIVATE);
        PrintLog.e("CallReceiver", "isCallerIDTurnOn:"+ Boolean.valueOf(sharedPreferences.getBoolean("isTurnOn", true)).toString());
        return sharedPreferences.getBoolean("isTurnOn", true);
    }

    /**
     * Inflates the card and adds it to windowManager, which onReceive sets before calling here.
     * The window shows over the lock screen and never takes focus, so the call screen keeps key
     * input. On a 1080-pixel-wide display the card is 1080 minus dpToPx(18) wide, centred
     * horizontally and dpToPx(290) below the top.
     */
    private void showFloatingWindow(Context context, String number, String displayName, String url) {
        PrintLog.e("CallReceiver", "showFloatingWindow");
        WindowManager.LayoutParams params;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatingView = inflater.inflate(R.layout.caller_id_float_window, null);
        int width=context.getResources().getDisplayMetrics().widthPixels;
        // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission, which the ringing path in
        // onReceive checks before calling here.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity= Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.width=width-Utils.dpToPx(18);
        params.y=Utils.dpToPx(290);

        TextView tv_title=floatingView.findViewById(R.id.caller_id_title);
        tv_title.setText(displayName);
        // Whatever displayName was, the title ends up as a fixed verification line, in Chinese
        // when the stored language is zh and in English otherwise.
        if(getAppLanguage(context).equalsIgnoreCase("zh")) {
            tv_title.setText("由Acme Telecom Inc.認證");
        }else{
            tv_title.setText("Verified by Acme Telecom Inc.");
        }

        ImageView icon =floatingView.findViewById(R.id.caller_id_android_phone_icon);
        icon.setImageDrawable(context.getDrawable(R.drawable.ic_caller_id_sim1));

        ImageView appIcon=floatingView.findViewById(R.id.caller_id_app_icon);
        // Stays hidden until a bitmap is actually set, so a missing or failed icon leaves no blank
        // space.
        appIcon.setVisibility(View.GONE);

        // The cache name is the text after the last slash, so ".../icons/bank.png" becomes
        // "bank.png", the same name DownloadImagesTask saves under.
        if(url!=null){
            String file_name= substringAfterLast(url, "/");
            loadBitmapFromCache(context, appIcon, file_name, url );
        }

        ImageView delete_btn =floatingView.findViewById(R.id.caller_id_close_btn);
        delete_btn.setImageDrawable(context.getDrawable(R.drawable.ic_baseline_close_24));
        ImageViewCompat.setImageTintList(delete_btn,ColorStateList.valueOf(context.getColor(R.color.location_red)));
        // The close button removes the view directly; an exception, for instance when the view is
        // no longer attached, is only logged.
        delete_btn.setOnClickListener(v->{
            try{
                if(windowManager!=null) {
                    windowManager.removeView(floatingView);
                }
            }catch(Exception e) {
                PrintLog.e("CallReceiver", "Exception:"+e.getMessage());
            }});
        TextView caller_phone_number_text = floatingView.findViewById(R.id.caller_phone_number_text);
        caller_phone_number_text.setText(number);

        TextView caller_id_business_name_text = floatingView.findViewById(R.id.caller_id_business_name_text);
        // Selecting the TextView is what lets a marquee-ellipsized text scroll a long name.
        caller_id_business_name_text.setSelected(true);
        caller_id_business_name_text.setText(displayName);
        // Lets the user drag the floating window around the screen
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    // Example: a touch down at raw (100, 500) while the window sits at (0, 290),
                    // then a move to (130, 540), sets the window to (30, 330). Returning true on
                    // ACTION_DOWN is what makes the later move events arrive; every other action
                    // returns false.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            initialX = params.x;
                            initialY = params.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            params.x = initialX + (int) (event.getRawX() - initialTouchX);
                            params.y = initialY + (int) (event.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                }catch (Exception e){
                    PrintLog.e("CallReceiver", "Exception:"+e.getMessage());
                }
                return false;
            }
        });
        // showWindow is set only after addView returns, so if addView throws, the flag stays false
        // and closeWindow will not try to remove the view.
        windowManager.addView(floatingView, params);
        showWindow =true;
    }

    /**
     * On a cache hit the file is decoded on the calling thread and shown; a file that does not
     * decode returns early, leaving the icon hidden and starting no download. On a miss,
     * DownloadImagesTask fetches the URL and later shows and caches the image.
     */
    private void loadBitmapFromCache(Context context, ImageView iconImageView, String fileName, String url) {
        File mypath = new File(context.getCacheDir(), fileName);
        PrintLog.e("DownloadImagesTask", "loadBitmapFromCache path:"+mypath.getAbsolutePath());
        if(mypath.exists()) {
            Log.d("DownloadImagesTask", "file.exist");
            try {
                FileInputStream inputStream = new FileInputStream(mypath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap == null) {
                    return;
                }
                int bitmapByte=bitmap.getByteCount();
                int bitmapHeight=bitmap.getHeight();
                int bitmapWidth=bitmap.getWidth();
                Log.d("DownloadImagesTask", "Bitmap size:"+bitmapByte+" ,height:"+bitmapHeight+" ,width:"+ bitmapWidth);
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                Log.d("DownloadImagesTask", e.getMessage());
            }
        }else {
            PrintLog.e("DownloadImagesTask", "file not exist");
            new DownloadImagesTask(context, iconImageView).execute(new String[]{url});
        }
    }

    /**
     * Returns the whole string when the separator is absent; "a/b/c.png" gives "c.png", and a
     * trailing slash gives an empty string.
     */
    private String substringAfterLast(String str, String separator) {
        if (!str.contains(separator)) {
            return str;
        } else {
            int index = str.lastIndexOf(separator);
            return str.substring(index + separator.length());
        }
    }

    @Override
    public void onReceive(Context context,Intent intent) {
        // The flag is read once, and the white list is requested from Utils whenever it is still
        // null.
        boolean isCallerIDTurnOn=isCallerIDTurnOn(context);
        if(Utils.whiteLists==null) {
            Log.d("CallReceiver", "whiteLists is null");
            Utils.getCallerIDWhiteList(context);
        }

        // The ringing branch below also needs both the flag and the overlay permission, while the
        // idle branch needs only one of them.
        if(Settings.canDrawOverlays(context) || isCallerIDTurnOn ) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            PrintLog.e("CallReceiver", "Phone state:" + state);
            // The number may be absent from the broadcast; when it is null, the ringing branch
            // shows nothing.
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            PrintLog.e("CallReceiver", "incomingNumber:" + incomingNumber);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                if (isCallerIDTurnOn && Settings.canDrawOverlays(context)) {
                    if (incomingNumber != null) {
                        String formatted = incomingNumber;
                        Utils.showToastMessage(context, "Incoming Phone number:"+formatted);
                        // Parses with Hong Kong as the default region, so "23456789" becomes
                        // "+85223456789"; on a null result the raw number is kept.
                        formatted = PhoneNumberUtils.formatNumberToE164(incomingNumber, "HK");
                        if (formatted != null) {
                            incomingNumber = formatted;
                        }

                        // Strip the Hong Kong country code to match local numbers in the white list
                        if (incomingNumber.startsWith("+")) {
                            // Example: "+85223456789" becomes "23456789", the local form the white
                            // list entries are matched against.
                            incomingNumber = incomingNumber.replaceAll(" ", "");
                            if (incomingNumber.contains("+852")) {
                                incomingNumber = incomingNumber.substring(4);
                            }
                        }

                        // An entry matches when its callerNumber contains the incoming number as a
                        // whole run of digits, so one entry can hold several numbers. The first
                        // match wins.
                        if (Utils.whiteLists != null) {
                            int count = Utils.whiteLists.size();
                            for (int i = 0; i < count; i++) {
                                // The lookarounds forbid a digit on either side, so "23456789"
                                // matches "23456789/23456790" but not "123456789". Pattern.quote
                                // keeps any other characters literal.
                                if (!Pattern.compile("(?<!\\d)" + Pattern.quote(incomingNumber) + "(?!\\d)").matcher(Utils.whiteLists.get(i).getCallerNumber()).find()) {
                                } else {
                                    PrintLog.e("CallReceiver", "chiName:" + Utils.whiteLists.get(i).getChiName() + " ," + Utils.whiteLists.get(i).getEngName());
                                    String showDisplayName;
                                    // The language is read again for each match, so the name
                                    // follows the current setting: Chinese for zh, English
                                    // otherwise.
                                    if (getAppLanguage(context).equalsIgnoreCase("zh")) {
                                        showDisplayName = Utils.whiteLists.get(i).getChiName();
                                    } else {
                                        showDisplayName = Utils.whiteLists.get(i).getEngName();
                                    }

                                    String imageUrl= Utils.whiteLists.get(i).getIconUrl();
                                    Utils.showToastMessage(context, "icon_url:"+imageUrl);
                                    // Splits the first run of eight digits, so "23456789" shows as
                                    // "2345 6789" and "12345678901" as "1234 5678901"; a number
                                    // without eight digits in a row is shown unchanged.
                                    showFloatingWindow(context, incomingNumber.replaceFirst("(\\d{4})(\\d{4})", "$1 $2"), showDisplayName, imageUrl);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Ringing followed by idle, as when a call is answered and ended or is missed, removes
            // the card through closeWindow.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                if( windowManager!=null) {
                    closeWindow();
                }
            }
        }
    }
}
