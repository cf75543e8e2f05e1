/*
 * Builds a tappable list of the numbers under an account and opens the usage screen for the one
 * the user picks. onCreate reads the session id and account number, checks that a network is
 * active, and sends the action 15 request through GetHttpsAsyncTask. The reply comes back through
 * onTaskCompleted, which parses the msisdn entries into the msisdns field, adds a total row and
 * sometimes one more row, and binds them to the ListView. A tap reads the row's text back to
 * decide whether to open a web page, the total usage or one number's usage, and passes along the
 * simtypeH value set during parsing.
 */
package com.alvonex.cs.MyAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Multi_User_Usage extends GeneralActivity
{
    /**
     * Static reference set in onCreate, so it points at whichever instance was created most
     * recently.
     */
    public static My_Multi_User_Usage instance;
    private ListView listView;
    private String sid;
    private String accountNo;
    /**
     * Numbers parsed from the latest action 15 reply, read by position when the rows are built;
     * cleared before each parse so a repeated reply does not add duplicates.
     */
    private ArrayList msisdns = new ArrayList();
    
    /**
     * Set to true when a reply contains a simtype of h and never set back to false, so a later
     * reply without it keeps the earlier true value for this instance.
     */
    boolean simtypeH = false;
    
    private void initAccount()
    {
        sid = getSid();
        accountNo = getACCOUNTNO();
        // An empty account number is replaced by the fixed value 000000, which is then sent as the
        // ac parameter.
        if (accountNo.equalsIgnoreCase("")) { accountNo = "000000"; }
        
        // Must run after sid and accountNo are filled, because the request it may send reads
        // accountNo.
        checkNetworkAndLoad();
    }
    
    private void checkNetworkAndLoad()
    {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connManager.getActiveNetworkInfo();
        
        // getActiveNetworkInfo returns null when no network is active, and that case leads to the
        // dialog in the else branch.
        if (mMobile != null) {
            String TypeName = connManager.getActiveNetworkInfo().getTypeName();
            // Any active network type other than mobile, wifi, ethernet or vpn returns here
            // silently, with no dialog and no request.
            if (!TypeName.toLowerCase().equals("mobile") && !TypeName.toLowerCase().equals("wifi")
                    && !TypeName.toLowerCase().equals("ethernet") && !TypeName.toLowerCase().equals("vpn")) { return; }
            
            // A missing or empty session id goes to jumpTo with code 90 instead of sending a
            // request.
            if (sid == null || sid.equals("")) {
                jumpTo(90, new Bundle());
                return;
            }
            
            requestMupList();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(2131951885));
            builder.setMessage(getResources().getString(2131951884));
            
            // The neutral button opens the system wireless settings and then finishes this
            // activity; nothing here sends the request again afterwards.
            DialogInterface.OnClickListener setting = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            };
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // The back key also dismisses the dialog and finishes the activity, so the
                    // screen is never left open with an empty list.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        finish();
                    }
                    // Returning false leaves the key event to default handling once the dialog has
                    // been dismissed.
                    return false;
                }
            });
            
            builder.setNeutralButton(getResources().getString(2131951878), setting);
            builder.show();
        }
    }
    
    public void requestMupList() {
        try {
            PrintLog.e("data_request_muplist", "pass");
            String brandin = brandForAPI();
            // Reads the session id again instead of using the field, although initAccount fills
            // both from getSid.
            String sid = getSid();
            
            String language = "eng";
            // Only an app language of zh maps to chi; every other language is sent as eng.
            if (getAppLanguage().equalsIgnoreCase("zh")) { language = "chi"; }
            String target_url = "https://selfcare.example/cs/cas/mportal_android.jsp" + "?action=" + "15";
            
            // For example, with language eng and no stored account number, the query becomes
            // ?action=15&lang=eng&brand=…&platform=android&sid=…&ver=…&ac=000000.
            target_url = target_url + "&lang=" + language + "&brand=" + brandin + "&platform=android" + "&sid=" + sid + "&ver=" + getBuildNumber();
            target_url += "&ac="+ accountNo;
            PrintLog.e("data_request_muplist request", target_url);
            // The reply arrives later in onTaskCompleted, tagged with TaskType.ACTION15; any
            // exception while building the request is only logged, so the list stays empty.
            new GetHttpsAsyncTask(this, this, TaskType.ACTION15, getResources().getString(2131951865)).execute(target_url);
        }
        catch (Exception e) {
            PrintLog.e("Action Mup 15 Exception", e.toString()); }
    }
    
    public void initToolbar() {
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(2131952137));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558624);
        instance = this;
        listView = (ListView) findViewById(2131361940);
        // The toolbar and the loading only happen when checkUserFeatures returns true; otherwise
        // the layout is shown with an empty list.
        if (checkUserFeatures()) {
            initToolbar();
            initAccount();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onTaskCompleted(String returnData, TaskType type)
    {
        PrintLog.e("Usage", "onTaskCompleted");
        // An empty reply reaches the outer else and shows the connection error dialog. A reply
        // containing ERROR is handled before the task type is checked: TIMEOUT leads to
        // timeoutHandler with the login keys, anything else to the error dialog.
        if (!returnData.equalsIgnoreCase("")) {
            if (returnData.contains("ERROR"))
            {
                if (returnData.contains("TIMEOUT"))
                {
                    Bundle nextBundle = new Bundle();
                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, nextBundle);
                }
                else {
                    showConnectionErrorDialog();
                }
                return;
            }
            
            if (type.equals(TaskType.ACTION15)) {
                PrintLog.e("ACTION15 onTaskCompleted", returnData);
                // Catches a reply that is exactly the word error in lower case, which the
                // case-sensitive ERROR check above lets through.
                if (returnData.equalsIgnoreCase("error") || returnData.contains("ERROR")) {
                    return;
                }
                
                if (msisdns!=null)
                    msisdns.clear();
                
                // The list is built only when the brand's login_status preferences hold a
                // primaryFlag other than N and a serviceFlag of exactly U; otherwise nothing is
                // shown and no dialog appears.
                SharedPreferences pref = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", Activity.MODE_PRIVATE);
                String primaryFlag = pref.getString("primaryFlag", "");
                String serviceFlag = pref.getString("serviceFlag", "");
                PrintLog.e(" primaryFlag", primaryFlag);
                PrintLog.e(" serviceFlag", serviceFlag);
                // A reply without the text accounts is ignored in silence, leaving the list as it
                // was.
                if ( returnData.contains("accounts")  ) {
                    if ( !primaryFlag.equals("N") && serviceFlag.equals("U") ) {
                        try {
                            // accounts may be one object or an array; optJSONObject and
                            // optJSONArray each return null for the other shape, so at most one of
                            // the two blocks below adds numbers.
                            JSONObject json = new JSONObject(returnData);
                            JSONObject SingleMsisdnAccount = json.optJSONObject("accounts");
                            JSONArray MoreMsisdnAccount = json.optJSONArray("accounts");
                            json.optJSONObject("returnDto");

                            if (SingleMsisdnAccount != null) {
                                String msisdn = SingleMsisdnAccount.getString("msisdn");
                                msisdns.add(msisdn);
                            }

                            if (MoreMsisdnAccount != null) {
                                for (int i = 0; i < MoreMsisdnAccount.length(); i++) {
                                    JSONObject child = MoreMsisdnAccount.getJSONObject(i);
                                    String msisdn = child.getString("msisdn");
                                    msisdns.add(msisdn);
                                }
                            }
                        }
                        catch (JSONException e) {
                            PrintLog.e("Logout Error", e.toString());
                            showConnectionErrorDialog();
                            return;
                        }

                        try {
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

                           Map<String, Object> total = new HashMap<String, Object>();

                            // Matches on the lowercased raw text, so "simType":"H" also counts,
                            // but only with no spaces around the colon; the result picks the label
                            // for the total row.
                            if (returnData.toLowerCase().contains("\"simtype\":\"h\"")) {
                                simtypeH = true;
                                Log.e("debug_log", "isH");
                                total.put("Item", this.getResources().getString(2131952638));
                            }
                            else {
                                Log.e("debug_log", "notH");
                                total.put("Item", this.getResources().getString(2131952637));
                            }

                            for (int i = 0; i < msisdns.size(); i++) {
                                Map<String, Object> item = new HashMap<String, Object>();
                                // A number equal to the first eight characters of sid gets a space
                                // and a suffix string added; for example, with sid 91234567abc the
                                // number 91234567 is shown as 91234567 followed by a space and the
                                // suffix.
                                if (((String) msisdns.get(i)).equalsIgnoreCase(sid.substring(0, 8))) {
                                    PrintLog.e("primary mrt: ", sid.substring(0, 8));
                                    item.put("Item", ((String) msisdns.get(i)) + " " + getResources().getString(2131951754));
                                } else {
                                    item.put("Item", (String) msisdns.get(i));
                                }
                                list.add(item);
                            }
                            // The total row always comes after the number rows, and the optional
                            // extra row comes last.
                            list.add(total);

                            // Add more data usage page
                            PrintLog.e("isAllow443", "" + isAllow443);
                            // isAllow443 is inherited from GeneralActivity and decides whether the
                            // extra row is added.
                            if (isAllow443) {
                                Map<String, Object> moredatausage = new HashMap<String, Object>();
                                moredatausage.put("Item", String.valueOf(this.getResources().getString(2131951753)));
                                list.add(moredatausage);
                            }

                            // Each map's Item value is bound into the one TextView of each row.
                            SimpleAdapter notes = new SimpleAdapter(this, list, 2131558671,
                                    new String[]{"Item"},
                                    new int[]{2131362698});
                            final String allLabel = getResources().getString(2131952636);
                            // The binder only handles rows whose text equals allLabel, styling
                            // them as a white, disabled header; returning false for any other text
                            // lets SimpleAdapter set that text itself.
                            notes.setViewBinder(new SimpleAdapter.ViewBinder() {
                                @Override
                                public boolean setViewValue(View view, Object o, String s) {
                                    DisplayMetrics matrix = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(matrix);
                                    Configuration config = getResources().getConfiguration();
                                    int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                                    boolean isTablet = (screenSize > Configuration.SCREENLAYOUT_SIZE_LARGE);

                                    if (s.equals(allLabel))
                                    {
                                        ((TextView) view).setText(" " + allLabel);
                                        ((TextView) view).setBackgroundColor(Color.rgb(255, 255, 255));
                                        ((TextView) view).setTextColor(Color.BLACK);
                                        ((TextView) view).setTextSize(22);

                                        ((TextView) view).setEnabled(false);
                                        ((TextView) view).setClickable(false);
                                        ((TextView) view).setFocusable(false);

                                        if (matrix.widthPixels >= 800 && isTablet) {
                                            ((TextView) view).setTextSize(17);
                                            LinearLayout ll = new LinearLayout(My_Multi_User_Usage.this);
                                            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        }
                                        else {
                                            ((TextView) view).setTextSize(17);
                                            LinearLayout ll = new LinearLayout(My_Multi_User_Usage.this);
                                            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            listView.setAdapter(notes);
                        }
                        catch (Exception e) {
                            PrintLog.e("Error", e.toString());
                        }

                        // The click listener is set even when building the adapter failed, because
                        // that catch only logs the error.
                        listView.setFocusable(false);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView parent, View view, int position, long id) {
                                final Intent intent = new Intent();

                                // Rows are told apart by their shown text, not by position, so the
                                // label strings must differ from every number.
                                HashMap<String, String> clickItem = (HashMap<String, String>) listView.getItemAtPosition(position);
                                String mrt = clickItem.get("Item");

                                // The extra row opens Web_Browser with the action
                                // MUP_DataAllocation and goes no further.
                                if (mrt.contains(My_Multi_User_Usage.this.getResources().getString(2131951753))) {
                                    intent.putExtra("Action", "MUP_DataAllocation");
                                    intent.setClass(My_Multi_User_Usage.this, Web_Browser.class);
                                    startActivity(intent);
                                    return;
                                }

                                // Total rows are left whole; any other row containing a space is
                                // cut at the first space, which removes the primary-number suffix,
                                // for example turning 91234567 plus suffix back into 91234567.
                                if (mrt.contains(My_Multi_User_Usage.this.getResources().getString(2131952637))
                                        || mrt.contains(My_Multi_User_Usage.this.getResources().getString(2131952638))) {

                                } else if (mrt.contains(" ")) {
                                    mrt = mrt.split(" ")[0];
                                }

                                PrintLog.e("mrt", mrt);
                                // Total rows send mups as total, while number rows send the number
                                // itself; both pass target 6000 and the simtypeH value to Usage.
                                if (mrt.contains(My_Multi_User_Usage.this.getResources().getString(2131952637))
                                        || mrt.contains(My_Multi_User_Usage.this.getResources().getString(2131952638))) {

                                    Bundle nextBundle = new Bundle();
                                    nextBundle.putString("mups", "total");
                                    nextBundle.putBoolean("simtype_isH", simtypeH);
                                    nextBundle.putInt("target", 6000);
                                    switchToActivityWithBundleObject(Usage.class, nextBundle);
                                    return;
                                }

                                Bundle nextBundle = new Bundle();
                                nextBundle.putString("mups", mrt);
                                nextBundle.putBoolean("simtype_isH", simtypeH);
                                nextBundle.putInt("target", 6000);
                                switchToActivityWithBundleObject(Usage.class, nextBundle);
                            }
                        });
                    }
                }
            }
            else { showConnectionErrorDialog(); }
        }
        else { showConnectionErrorDialog(); }
    }
}
