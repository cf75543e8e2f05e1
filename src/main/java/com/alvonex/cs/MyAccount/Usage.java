/*
 * Shows the usage of the logged-in number on a two-tab screen, built from two inflated ViewStubs.
 * onResume reads the mups and simtype_isH extras, sets the layout and calls refreshUsage.
 * refreshUsage resets the shared tables and flags, then either posts an action 36 or action 37
 * request through PostHttpsAsyncTask, calls jumpTo(90), or shows a no-connection dialog.
 * onTaskCompleted stores the raw JSON reply in a SharedPreferences file for this login;
 * parseUsageData reads it back and sorts its service items into the Hashtables, the usageRows
 * Vector and the boolean flags. setupLayout must follow a successful parse: it fills the views
 * from that state and wires accordion-style header listeners that read the same state when
 * clicked.
 */
package com.alvonex.cs.MyAccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.alvonex.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TwoLevelCircularProgressBar;
import general.base.dialog.DialogManager;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// My Usage/ including Global Usage
public class Usage extends GeneralActivity implements AsyncTaskListener {
    /**
     * Name prefix of the SharedPreferences file; loginMrt is appended to it. onTaskCompleted
     * writes usage_data and last_update_time into that file and parseUsageData reads usage_data
     * back, so both must build the name the same way. A reply stored under one login is therefore
     * not read back under another.
     */
    private final String prefsPrefix = "com.csl.ecare.usage";
    /**
     * Session id copied from getSid in onResume. refreshUsage sends a request only when it is
     * non-null and non-empty. The request maps call getSid again rather than reading this field.
     */
    private String sid = null;
    private String accountType = null;
    /**
     * Value of getLoginMrt, set in onResume before refreshUsage runs. It completes the preferences
     * file name used by both the writer in onTaskCompleted and the reader in parseUsageData.
     */
    private String loginMrt = null;
    /**
     * Value of the mups intent extra, or null when the extras are absent. It is compared
     * case-insensitively: "false" selects the plain action 36 request, "S" sends action 37 with
     * getLoginMrt, "total" sends action 37 with an empty mups parameter, and other text is sent as
     * it is and shown after the banner text. setupLayout also calls equalsIgnoreCase on it, so it
     * must be non-null there too.
     */
    private String mups = null;
    /**
     * Chooses which inflated stub setupLayout shows: true shows mainStub, false shows
     * secondaryStub. onCreate sets it to true, and the tab listener updates it whenever a tab is
     * selected.
     */
    private boolean showMainTab = false;
    /**
     * True when getAppLanguage is "zh". parseUsageData already picks the Chinese or English
     * asOfDate and row titles while parsing, so the stored values follow the language at parse
     * time. setupLayout uses the flag again for titles, dates and table cells.
     */
    private boolean isChinese = false;
    /**
     * Set by parseUsageData when the next bill date string ends in 23:59:59, and reset in
     * refreshUsage. It decides how hasBroadband is derived and whether setupLayout reads the
     * shorter isPrepaid set of voice, SMS and broadband fields.
     */
    private boolean isPrepaid = false;
    /**
     * Set in parseUsageData from the unbilled usage object: a non-empty localBBUsage when
     * isPrepaid, otherwise an emailUsage above zero. It gates the local broadband header in the
     * accordion listeners and the broadband fields in setupLayout.
     */
    private boolean hasBroadband = false;
    /**
     * These five flags are read from dataPackageSmDTO on every successful parse. refreshUsage does
     * not reset them, so they keep the last parsed values until the next parse assigns them again.
     */
    private boolean isCapacity = false;
    private boolean isPiggyBank = false;
    private boolean isSpeed = false;
    private boolean isRollover = false;
    private boolean isStudentPlan = false;
    /**
     * displayOrder of the first item in displayServiceItemSmDTOList, or "" when the list is empty.
     * setupLayout compares it with "5" to pick the hint text on an isCapacity ring.
     */
    private String displayOrder = "";
    /**
     * Taken from isABC of abcTransactionSmDTO when that object is present; reset in refreshUsage.
     * When true, setupLayout shows the ABC wrapper in the roaming tab and hides three roaming data
     * views.
     */
    private boolean isAbc = false;
    /**
     * Read from the simtype_isH extra and used only by refreshUsage, to choose between two banner
     * texts when mups is "total".
     */
    private boolean isSimTypeH = false;
    /**
     * Set when any parsed service item has region GLOBAL, even one not shown on the main page. It
     * picks the first tab label, the section expanded at start and whether the global header gets
     * a click listener.
     */
    private boolean isGlobal = false;
    /**
     * Static reference to this screen, assigned in onResume once the stubs are inflated and before
     * refreshUsage runs.
     */
    public static Usage instance = null;
    /**
     * Replaced in onCreate with the resource display metrics; setupLayout uses widthPixels and
     * density to size the cells of the ABC table.
     */
    public DisplayMetrics dm = new DisplayMetrics();
    /**
     * Set when a service item's usageCondition equals FUP in any letter case; reset in
     * refreshUsage. With a zero bar percent it switches the local ring to the cap-reached display,
     * and it keeps the local top-up button visible.
     */
    private boolean hasFup = false;
    /**
     * Holds nextBillDate and startBillDate as Date values and the raw dataPackageSmDTO under
     * UserPlan. setupLayout casts the two dates back to compute the bill period, so it expects
     * both to be present.
     */
    Hashtable billInfo = new Hashtable();
    /**
     * These tables are filled by parseUsageData. refreshUsage clears billInfo, localUsage,
     * roamingUsage, wifiUsage, usageRows, unbilledUsage, globalUsage and abcInfo.
     */
    Hashtable localUsage = new Hashtable();
    /**
     * Fields of the GLOBAL item shown on the main page; a later matching item overwrites the same
     * keys. ColorR, ColorG, ColorB, BarPercent, remainingMobileData and basicEntitlement exist
     * only when that item had showBar Y.
     */
    Hashtable globalUsage = new Hashtable();
    /**
     * Fields of the ROAMING item whose English level-one title contains "mobile". With showBar Y
     * it holds remainingMobileData and the bar keys but no usedMobileData; without it, it holds
     * usedMobileData instead.
     */
    Hashtable roamingUsage = new Hashtable();
    /**
     * Holds the whole ROAMING item whose English title contains "wifi" under the key Data;
     * setupLayout reads its usage DTOs again from that JSONObject.
     */
    Hashtable wifiUsage = new Hashtable();
    /**
     * One Object[10] per LOCAL item that has show Y but is not on the main page, in list order: 0
     * level-one title, 1 qtaRemaining, 2 basicEntitlement, 3 barPercent, 4 to 6 red, green and
     * blue, 7 asOfDate, 8 level-two title, 9 barPercentStr. Titles and date are already localised.
     */
    Vector usageRows = new Vector();
    /**
     * Holds otherUnbilledUsageSmDTO under Data; setupLayout reads the voice, video, SMS, MMS and
     * broadband counts and their asOfDate from it.
     */
    Hashtable unbilledUsage = new Hashtable();
    /**
     * ABC total amount and update times in both languages, plus the transaction history kept as
     * JSON text, which setupLayout parses again into a JSONArray.
     */
    Hashtable abcInfo = new Hashtable();
    /**
     * Both stubs are inflated once per onResume. After inflation, setVisibility on a ViewStub is
     * applied to the view it inflated, which is how the tab listener switches between the two
     * layouts.
     */
    private ViewStub mainStub;
    private ViewStub secondaryStub;
    /**
     * Found in onResume. parseUsageData adds the two tabs and setupLayout adds the selection
     * listener, so it must be set before either runs.
     */
    TabLayout tabLayout;

    /**
     * Maps "Unlimit" or "Unlimited", in any letter case, to the localised word and returns other
     * text unchanged; for example "UNLIMITED" gives "Unlimited" in English, and "5GB" stays "5GB".
     * A null argument throws NullPointerException.
     */
    private String localizeUnlimited(String text) {
        if (text.equalsIgnoreCase("Unlimit") || text.equalsIgnoreCase("Unlimited")) {
            return isChinese ? "無限" : "Unlimited";
        }
        return text;
    }

    /**
     * Reads the reply stored by onTaskCompleted and sorts it into the shared tables and flags. It
     * expects refreshUsage to have cleared them and the layout to be set, because it also adds
     * tabs and shows or hides the global top-up button. A missing reply, an errCode other than
     * "000" or any exception shows the blocking error dialog. Parsing stops at the failing step,
     * so the tables may be partly filled.
     */
    private void parseUsageData() {
        SharedPreferences sharedPrefs = this.getSharedPreferences(prefsPrefix + loginMrt, Context.MODE_PRIVATE);
        String usageData;
        // Null when nothing has been stored for this login, which leads to the error dialog at the
        // end of the method.
        usageData = sharedPrefs.getString("usage_data", null);
        if (usageData != null) {
            //1. parsing
            try {
                JSONObject jObject = new JSONObject(usageData);
                JSONObject jObjectReturnDto = jObject.getJSONObject("returnDto");
                String errCodeString = jObjectReturnDto.getString("errCode");

                // Only "000" counts as success; any other code goes straight to the error dialog
                // without touching the tables.
                if (errCodeString.equals("000")) {
                    JSONObject jObjectDataUsageSmDTO = jObject.getJSONObject("dataUsageSmDTO");

                    //1.1 Get billInfo
                    JSONObject jsonNextBillDateSmDTO = jObjectDataUsageSmDTO.getJSONObject("nextBillDateSmDTO");
                    String nextBillDateString = jsonNextBillDateSmDTO.getString("nextBillDate");
                    // A next bill date whose time part is exactly 23:59:59 marks the account as
                    // isPrepaid; a time of 00:00:00 does not.
                    if (nextBillDateString.endsWith("23:59:59")) {
                        isPrepaid = true;
                    }
                    // Parsed with an English pattern in the device time zone, then moved back one
                    // second. A time of 00:00:00 thus becomes 23:59:59 of the previous day, and
                    // 23:59:59 becomes 23:59:58.
                    Date nextBillDateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(nextBillDateString);
                    nextBillDateDate.setTime(nextBillDateDate.getTime() - 1000);
                    billInfo.put("nextBillDate", nextBillDateDate);
                    // the start bill date must be present, but it is always derived from the next bill date
                    jsonNextBillDateSmDTO.getString("startBillDate");
                    // The start is one calendar month before the shifted next bill date. Calendar
                    // clamps the day of month, so a day that does not exist in the earlier month
                    // becomes that month's last day.
                    java.util.Calendar ca1 = java.util.Calendar.getInstance();
                    ca1.setTime(nextBillDateDate);
                    ca1.add(java.util.Calendar.MONTH, -1);
                    Date startBillDate = ca1.getTime();
                    PrintLog.e("Usage", startBillDate.toString());
                    billInfo.put("startBillDate", startBillDate);

                    //1.1.1 Get abcTransactionSMTO
                    try {
                        JSONObject jsonABCTransactionSM = jObjectDataUsageSmDTO.getJSONObject("abcTransactionSmDTO");
                        if (jsonABCTransactionSM != null) {

                            PrintLog.e("ServiceManager_log", "ABCTransactionSMTO: " + jsonABCTransactionSM.toString());
                            PrintLog.e("ServiceManager_log", "ABCTransactionSMTO is not null");

                            isAbc = jsonABCTransactionSM.getBoolean("isABC");
                            // If one of these reads throws, isAbc may already be set while abcInfo
                            // lacks the later keys. Without the history key, setupLayout adds only
                            // the total row to the ABC table.
                            abcInfo.put("totalAmt", jsonABCTransactionSM.getString("totalAmt"));
                            abcInfo.put("latestUpdateTimeEn", jsonABCTransactionSM.getString("latestUpdateTimeEn"));
                            abcInfo.put("latestUpdateTimeZh", jsonABCTransactionSM.getString("latestUpdateTimeZh"));

                            JSONArray jsonABCTransactionHistorySmList = jsonABCTransactionSM.getJSONArray("abcTransactionHistoryDTOList");
                            PrintLog.e("ServiceManager_log", "abcTransactionHistoryDTOList: " + jsonABCTransactionHistorySmList.toString());
                            // The history is kept as its JSON text; setupLayout turns it back into
                            // a JSONArray to build one table row per entry.
                            abcInfo.put("abcTransactionHistoryDTOList", jsonABCTransactionHistorySmList.toString());

                        }
                    } catch (JSONException e) {
                        PrintLog.e("ServiceManager_log", "ABCTransactionSMTO JsonException, No ABC");
                        //no roaming ABC
                    }


                    //1.1.2 Start of Broadband Usage
                    JSONObject jsonOtherUnbilledUsageSmDTO = jObjectDataUsageSmDTO.getJSONObject("otherUnbilledUsageSmDTO");
                    JSONObject jsonDataPackageSmDTO = jObjectDataUsageSmDTO.getJSONObject("dataPackageSmDTO");
                    isCapacity = jsonDataPackageSmDTO.getBoolean("capacity");
                    isPiggyBank = jsonDataPackageSmDTO.getBoolean("piggyBank");
                    isRollover =jsonDataPackageSmDTO.getBoolean("rollover");
                    isSpeed = jsonDataPackageSmDTO.getBoolean("speed");
                    isStudentPlan = jsonDataPackageSmDTO.getBoolean("studentPlan");

                    //1.1.3 Start of Mobile Data Usage
                    JSONArray displayServiceItemSmDTOList = jObjectDataUsageSmDTO.getJSONArray("displayServiceItemSmDTOList");

                    // getJSONArray throws when the key is missing, so this guard matters only for
                    // an empty array, which leaves displayOrder as "".
                    if (displayServiceItemSmDTOList != null && displayServiceItemSmDTOList.length() > 0) {
                        displayOrder = displayServiceItemSmDTOList.getJSONObject(0).getString("displayOrder");
                    }
                    // Each item goes to at most one place, picked by the first matching branch:
                    // GLOBAL on the main page to globalUsage, LOCAL on the main page to
                    // localUsage, other LOCAL with show Y to usageRows, then ROAMING by "mobile"
                    // or "wifi" in the English title. Items that match none are dropped, but the
                    // isGlobal and hasFup checks above still run for them.
                    for (int i = 0; i < displayServiceItemSmDTOList.length(); i++) {
                        JSONObject jsonDataUsageSmList = displayServiceItemSmDTOList.getJSONObject(i);
                        // getJSONObject throws for a missing key. An item without any of these
                        // objects therefore ends the whole parse through the outer catch instead
                        // of being skipped.
                        JSONObject jsonDataUsageDescriptionDTO = jsonDataUsageSmList.getJSONObject("usageDescriptionDTO"); //usageDescriptionDTO
                        JSONObject jsonDataUsageBarDTO = jsonDataUsageSmList.getJSONObject("usageBarDTO");  //usageBarDTO

                        JSONArray jsonDataUsageDescriptionDTO2 = null; //globalUsageDescriptionDTO

                        // globalUsageDescriptionDTO is optional, so it is read only when present
                        // and stays null otherwise.
                        if (jsonDataUsageSmList.has("globalUsageDescriptionDTO")) {
                            jsonDataUsageDescriptionDTO2 = jsonDataUsageSmList.getJSONArray("globalUsageDescriptionDTO");  //globalUsageDescriptionDTO
                        }

                        JSONObject jsonTopupQuotaDTO = jsonDataUsageSmList.getJSONObject("topupQuotaDTO");  //topupQuotaDTO
                        JSONObject jsonRolloverVASDTO = jsonDataUsageSmList.getJSONObject("rolloverVASDTO");  //rolloverVASDTO
                        if (jsonDataUsageSmList.getString("region").equals("GLOBAL")) {
                            isGlobal = true;
                        }
                        // usageCondition is optional. FUP in any letter case sets hasFup, which
                        // only refreshUsage resets.
                        if (jsonDataUsageSmList.has("usageCondition")) {
                            if (jsonDataUsageSmList.getString("usageCondition").equalsIgnoreCase("FUP")) {
                                hasFup = true;
                            }
                        }
                        if (jsonDataUsageDescriptionDTO == null || jsonDataUsageBarDTO == null || jsonTopupQuotaDTO == null || jsonRolloverVASDTO == null) {
                            continue;
                        }
                        // GLOBAL items need showInMainPage Y to fill globalUsage, and a second
                        // such item overwrites the first one's keys. A GLOBAL item without it is
                        // dropped here but has still set isGlobal.
                        if (jsonDataUsageSmList.getString("region").equals("GLOBAL")
                                && jsonDataUsageSmList.getString("showInMainPage").equals("Y")) {

                            // This is an empty array when the item has no globalUsageDescriptionDTO
                            // array. setupLayout reads the entry as a JSONArray.
                            globalUsage.put("globalUsageDescriptionDTO", jsonDataUsageDescriptionDTO2 != null ? jsonDataUsageDescriptionDTO2 : new JSONArray());
                            globalUsage.put("usageType", jsonDataUsageSmList.getString("usageType"));
                            globalUsage.put("planType", jsonDataUsageSmList.getString("planType"));
                            // The Y/N fields become Boolean values; only "Y", compared
                            // case-sensitively, gives true. setupLayout casts these back to
                            // Boolean.
                            globalUsage.put("isAllowTopup", jsonDataUsageSmList.getString("allowTopup").equals("Y"));
                            globalUsage.put("topupMessage", jsonDataUsageSmList.getString("topupMessage"));
                            globalUsage.put("isShowBar", jsonDataUsageBarDTO.getString("showBar").equals("Y"));
                            globalUsage.put("isShowWarning", jsonDataUsageDescriptionDTO.getString("showWarningIcon").equals("Y"));
                            globalUsage.put("totalEntitlement", jsonDataUsageDescriptionDTO.getString("displayEntitlement"));  //totalEntitlement
                            globalUsage.put("textEng", jsonDataUsageDescriptionDTO.getString("textEng")); //textEng
                            globalUsage.put("titleLevel1Chi", jsonDataUsageSmList.getString("titleLevel1Chi"));
                            globalUsage.put("titleLevel1Eng", jsonDataUsageSmList.getString("titleLevel1Eng"));
                            globalUsage.put("titleLevel2Chi", jsonDataUsageSmList.getString("titleLevel2Chi"));
                            globalUsage.put("titleLevel2Eng", jsonDataUsageSmList.getString("titleLevel2Eng"));
                            // asOfDate is stored already localised, so setupLayout shows it
                            // without checking isChinese again.
                            globalUsage.put("asOfDate", isChinese ? jsonDataUsageSmList.getString("asOfDateChi") : jsonDataUsageSmList.getString("asOfDateEng"));
                            globalUsage.put("barPercentStr", jsonDataUsageBarDTO.getString("barPercentStr"));
                            globalUsage.put("addOnEntitlement", jsonDataUsageDescriptionDTO.getString("addOnEntitlement"));

                            // selfQtaConsumed is kept in both bar cases. For the local item,
                            // setupLayout shows it in the bold mups sub text.
                            String selfQtaConsumed = jsonDataUsageDescriptionDTO.getString("selfQtaConsumed");
                            globalUsage.put("selfQtaConsumed", selfQtaConsumed);

                            // Without a bar, only the used amount is kept, with "" stored as
                            // "0KB". With a bar, the remaining, used and basic amounts, the colour
                            // components and the integer percent are kept. setupLayout draws the
                            // global section only in the bar case.
                            if (((Boolean) (globalUsage.get("isShowBar"))) == false) {
                                String usedMobileData = jsonDataUsageDescriptionDTO.getString("qtaConsumed");
                                if (usedMobileData.length() == 0) {
                                    usedMobileData = "0KB";
                                }
                                globalUsage.put("usedMobileData", usedMobileData);
                            } else {  // with bar
                                String remainingMobileData = jsonDataUsageDescriptionDTO.getString("qtaRemaining");
                                globalUsage.put("remainingMobileData", remainingMobileData);
                                globalUsage.put("usedMobileData", jsonDataUsageDescriptionDTO.getString("qtaConsumed"));
                                globalUsage.put("basicEntitlement", jsonDataUsageDescriptionDTO.getString("basicEntitlement"));
                                // getInt stores Integer objects, which setupLayout casts back
                                // before passing them to Color.rgb and to the ring.
                                globalUsage.put("ColorR", jsonDataUsageBarDTO.getInt("colorR"));
                                globalUsage.put("ColorG", jsonDataUsageBarDTO.getInt("colorG"));
                                globalUsage.put("ColorB", jsonDataUsageBarDTO.getInt("colorB"));
                                globalUsage.put("BarPercent", jsonDataUsageBarDTO.getInt("barPercent"));
                            }
                            // The global top-up button is shown or hidden here during parsing, so
                            // the layout must already be set; setupLayout only attaches its click
                            // listener.
                            if (((Boolean) (globalUsage.get("isAllowTopup"))) == false) {
                                ((Button) findViewById(R.id.topupGlobalBtn)).setVisibility(View.GONE);
                            } else {
                                ((Button) findViewById(R.id.topupGlobalBtn)).setVisibility(View.VISIBLE);
                            }

                        } else if (jsonDataUsageSmList.getString("region").equals("LOCAL")
                                && jsonDataUsageSmList.getString("showInMainPage").equals("Y")) {
                            // local mobile data
                            localUsage.put("usageType", jsonDataUsageSmList.getString("usageType"));
                            // LOCAL item shown on the main page. It gets the same keys as the
                            // global item plus secondaryUsageStatement, and a later matching item
                            // overwrites them.
                            localUsage.put("planType", jsonDataUsageSmList.getString("planType"));
                            localUsage.put("isAllowTopup", jsonDataUsageSmList.getString("allowTopup").equals("Y"));
                            localUsage.put("topupMessage", jsonDataUsageSmList.getString("topupMessage"));
                            localUsage.put("isShowBar", jsonDataUsageBarDTO.getString("showBar").equals("Y"));
                            localUsage.put("isShowWarning", jsonDataUsageDescriptionDTO.getString("showWarningIcon").equals("Y"));
                            localUsage.put("totalEntitlement", jsonDataUsageDescriptionDTO.getString("displayEntitlement"));
                            localUsage.put("textEng", jsonDataUsageDescriptionDTO.getString("textEng"));
                            localUsage.put("titleLevel1Chi", jsonDataUsageSmList.getString("titleLevel1Chi"));
                            localUsage.put("titleLevel1Eng", jsonDataUsageSmList.getString("titleLevel1Eng"));
                            localUsage.put("titleLevel2Chi", jsonDataUsageSmList.getString("titleLevel2Chi"));
                            localUsage.put("titleLevel2Eng", jsonDataUsageSmList.getString("titleLevel2Eng"));
                            localUsage.put("asOfDate", isChinese ? jsonDataUsageSmList.getString("asOfDateChi") : jsonDataUsageSmList.getString("asOfDateEng"));
                            localUsage.put("barPercentStr", jsonDataUsageBarDTO.getString("barPercentStr"));
                            localUsage.put("addOnEntitlement", jsonDataUsageDescriptionDTO.getString("addOnEntitlement"));
                            // secondaryUsageStatement comes from the top level of the reply, not
                            // from the item, and is "" when absent. In its bar branch, setupLayout
                            // shows the statement when it is non-empty.
                            localUsage.put("secondaryUsageStatement", jObject.has("secondaryUsageStatement") ? jObject.getString("secondaryUsageStatement") : "");
                            String selfQtaConsumed = jsonDataUsageDescriptionDTO.getString("selfQtaConsumed");
                            localUsage.put("selfQtaConsumed", selfQtaConsumed);
                            PrintLog.e("ServiceManager_log", "MRTs selfQtaConsumed: " + selfQtaConsumed);
                            // Same split as for the global item: the used amount only, with ""
                            // turned into "0KB", or the full bar data. setupLayout reads the bar
                            // keys only in its bar branch.
                            if (((Boolean) (localUsage.get("isShowBar"))) == false) {
                                String usedMobileData = jsonDataUsageDescriptionDTO.getString("qtaConsumed");
                                if (usedMobileData.length() == 0) {
                                    usedMobileData = "0KB";
                                }
                                localUsage.put("usedMobileData", usedMobileData);
                            } else {
                                String remainingMobileData = jsonDataUsageDescriptionDTO.getString("qtaRemaining");
                                localUsage.put("remainingMobileData", remainingMobileData);
                                localUsage.put("usedMobileData", jsonDataUsageDescriptionDTO.getString("qtaConsumed"));
                                localUsage.put("basicEntitlement", jsonDataUsageDescriptionDTO.getString("basicEntitlement"));
                                localUsage.put("ColorR", jsonDataUsageBarDTO.getInt("colorR"));
                                localUsage.put("ColorG", jsonDataUsageBarDTO.getInt("colorG"));
                                localUsage.put("ColorB", jsonDataUsageBarDTO.getInt("colorB"));
                                localUsage.put("BarPercent", jsonDataUsageBarDTO.getInt("barPercent"));
                            }
                        } else if (jsonDataUsageSmList.getString("region").equals("LOCAL")
                                && jsonDataUsageSmList.getString("show").equals("Y")) {

                            // The row holds the localised level-one title, the remaining and basic
                            // amounts, the integer bar percent, the three colour components, the
                            // localised date, the localised level-two title and the percent text,
                            // in the order setupLayout indexes them.
                            Object[] usageRow = {isChinese ? jsonDataUsageSmList.getString("titleLevel1Chi") : jsonDataUsageSmList.getString("titleLevel1Eng"),
                                    jsonDataUsageDescriptionDTO.getString("qtaRemaining"),
                                    jsonDataUsageDescriptionDTO.getString("basicEntitlement"),
                                    jsonDataUsageBarDTO.getInt("barPercent"),
                                    jsonDataUsageBarDTO.getInt("colorR"),
                                    jsonDataUsageBarDTO.getInt("colorG"),
                                    jsonDataUsageBarDTO.getInt("colorB"),
                                    isChinese ? jsonDataUsageSmList.getString("asOfDateChi") : jsonDataUsageSmList.getString("asOfDateEng"),
                                    isChinese ? jsonDataUsageSmList.getString("titleLevel2Chi") : jsonDataUsageSmList.getString("titleLevel2Eng"),
                                    jsonDataUsageBarDTO.getString("barPercentStr")};

                            // Rows keep the order of the list, and setupLayout inflates one view
                            // per row in that order.
                            usageRows.addElement(usageRow);
                        } else if (jsonDataUsageSmList.getString("region").equals("ROAMING")
                                && jsonDataUsageSmList.getString("titleLevel1Eng").toLowerCase().contains("mobile")) {
                            // roaming mobile data
                            roamingUsage.put("isAllowTopup", jsonDataUsageSmList.getString("allowTopup").equals("Y"));
                            // roamingUsage keeps the same Boolean and title keys as the local item
                            // but has no planType, usageType or topupMessage.
                            roamingUsage.put("isShowBar", jsonDataUsageBarDTO.getString("showBar").equals("Y"));
                            roamingUsage.put("isShowWarning", jsonDataUsageDescriptionDTO.getString("showWarningIcon").equals("Y"));
                            roamingUsage.put("totalEntitlement", jsonDataUsageDescriptionDTO.getString("displayEntitlement"));
                            roamingUsage.put("titleLevel2Chi", jsonDataUsageSmList.getString("titleLevel2Chi"));
                            roamingUsage.put("titleLevel2Eng", jsonDataUsageSmList.getString("titleLevel2Eng"));
                            roamingUsage.put("titleLevel1Chi", jsonDataUsageSmList.getString("titleLevel1Chi"));
                            roamingUsage.put("titleLevel1Eng", jsonDataUsageSmList.getString("titleLevel1Eng"));
                            roamingUsage.put("asOfDate", isChinese ? jsonDataUsageSmList.getString("asOfDateChi") : jsonDataUsageSmList.getString("asOfDateEng"));
                            roamingUsage.put("textEng", jsonDataUsageDescriptionDTO.getString("textEng")); //textEng
                            roamingUsage.put("barPercentStr", jsonDataUsageBarDTO.getString("barPercentStr"));

                            // Unlike the local and global items, the bar case stores no
                            // usedMobileData here. setupLayout's roaming bar branch reads only the
                            // remaining amount.
                            if (((Boolean) (roamingUsage.get("isShowBar"))) == false) {
                                String usedMobileData = jsonDataUsageDescriptionDTO.getString("qtaConsumed");
                                if (usedMobileData.length() == 0) {
                                    usedMobileData = "0KB";
                                }
                                roamingUsage.put("usedMobileData", usedMobileData);
                            } else {
                                String remainingMobileData = jsonDataUsageDescriptionDTO.getString("qtaRemaining");
                                roamingUsage.put("remainingMobileData", remainingMobileData);
                                roamingUsage.put("basicEntitlement", jsonDataUsageDescriptionDTO.getString("basicEntitlement"));
                                roamingUsage.put("ColorR", jsonDataUsageBarDTO.getInt("colorR"));
                                roamingUsage.put("ColorG", jsonDataUsageBarDTO.getInt("colorG"));
                                roamingUsage.put("ColorB", jsonDataUsageBarDTO.getInt("colorB"));
                                roamingUsage.put("BarPercent", jsonDataUsageBarDTO.getInt("barPercent"));
                            }
                        } else if (jsonDataUsageSmList.getString("region").equals("ROAMING")
                                && jsonDataUsageSmList.getString("titleLevel1Eng").toLowerCase().contains("wifi")) {
                            // roaming wifi data
                            wifiUsage.put("Data", jsonDataUsageSmList);
                        } else if (jsonDataUsageSmList.getString("region").equals("ROAMING")
                                && jsonDataUsageSmList.getString("titleLevel1Eng").toLowerCase().contains("wifi")) {
                            // roaming wifi data
                            wifiUsage.put("Data", jsonDataUsageSmList);
                        }

                    }
                    //1.2 Start of Tab Layout
                    if (isGlobal) {
                        // The first tab gets the global label when a GLOBAL item was seen,
                        // otherwise the local one. The tab listener in setupLayout maps position 0
                        // to mainStub and position 1 to secondaryStub.
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tabGlobalText1)));
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tabLocalText2)));
                    } else {
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tabLocalText1)));
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tabLocalText2)));
                    }

                    // For the two brand names checked, this replaces the tab text colours set in
                    // onResume, because parsing runs after onResume. Other brands get light blue
                    // and dark blue text.
                    if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                        tabLayout.setTabTextColors(getResources().getColor(R.color.coolgray), getResources().getColor(R.color.white));
                    } else {
                        tabLayout.setTabTextColors(getResources().getColor(R.color.lightblue), getResources().getColor(R.color.bluedark));
                    }

                    //1.4 Start of Broadband Usage
                    unbilledUsage.put("Data", jsonOtherUnbilledUsageSmDTO);

                    // An isPrepaid account has broadband when the localBBUsage string is
                    // non-empty. Otherwise it has broadband when emailUsage parses to more than
                    // zero, so "12" sets it and "0" does not. A non-numeric emailUsage, including
                    // "", throws NumberFormatException, which the outer catch turns into the error
                    // dialog.
                    if (isPrepaid && (jsonOtherUnbilledUsageSmDTO.getString("localBBUsage").length() > 0)) {
                        hasBroadband = true;
                    } else if (!isPrepaid && (Integer.parseInt(jsonOtherUnbilledUsageSmDTO.getString("emailUsage")) > 0)) {
                        hasBroadband = true;
                    }

                    //1.5 Start of UserPlan
                    billInfo.put("UserPlan", jsonDataPackageSmDTO);
                } else {
                    // Reached when errCode is not "000".
                    showErrorDialog();
                }
            } catch (Exception e) {
                // JSON, date-format and number errors all land here. The tables keep whatever had
                // been stored before the failure.
                PrintLog.e("Usage JSONException", e.toString());
                e.printStackTrace();
                showErrorDialog();
            }
        } else {
            // No reply stored for this login.
            showErrorDialog();
        }
    }

    /**
     * Shows the usage failure alert. It cannot be closed by back or by touching outside, and its
     * confirm button finishes the activity. parseUsageData and onTaskCompleted both use it.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.error_));
        builder.setMessage(getResources().getString(R.string.error_get_myaccount_usage_fail));
        builder.setPositiveButton(getResources().getString(R.string.com_confirmation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        });
        Dialog floatWindow = builder.create();
        floatWindow.setCancelable(false);
        floatWindow.show();
    }

    /**
     * This empties the usage tables before a new request. A network whose type name is none of
     * mobile, wifi, ethernet or vpn leads to no request and no dialog. mups must be non-null when the session id
     * is present.
     */
    private void refreshUsage() {
        // Only a placeholder is logged, not the session id.
        PrintLog.e("start_HTTP sid", "***");
        // A null table is replaced by a new one rather than cleared, so parseUsageData can put
        // into all eight without null checks.
        if (billInfo != null) billInfo.clear();
        else billInfo = new Hashtable();
        if (localUsage != null) localUsage.clear();
        else localUsage = new Hashtable();
        if (roamingUsage != null) roamingUsage.clear();
        else roamingUsage = new Hashtable();
        if (wifiUsage != null) wifiUsage.clear();
        else wifiUsage = new Hashtable();
        if (usageRows != null) usageRows.clear();
        else usageRows = new Vector();
        if (unbilledUsage != null) unbilledUsage.clear();
        else unbilledUsage = new Hashtable();
        if (globalUsage != null) globalUsage.clear();
        else globalUsage = new Hashtable();
        if (abcInfo != null) abcInfo.clear();
        else abcInfo = new Hashtable();
        // These flags are set by parseUsageData only in some cases, so they are reset here. The
        // isCapacity, isPiggyBank, isSpeed, isRollover and isStudentPlan flags are not reset,
        // because each successful parse assigns them.
        isGlobal = false;
        isAbc = false;
        isPrepaid = false;
        hasBroadband = false;
        hasFup = false;
        // With no active network, the no-connection dialog is shown and nothing is requested.
        ConnectivityManager check = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (check.getActiveNetworkInfo() != null) {
            // The type name is compared lower-cased, so "WIFI" and "wifi" both pass.
            String network = check.getActiveNetworkInfo().getTypeName();

            if (network.toLowerCase().equals("mobile") || network.toLowerCase().equals("wifi")
                    || network.toLowerCase().equals("ethernet") || network.toLowerCase().equals("vpn")) {
                // Without a session id, no request is made and jumpTo(90) is called with an empty
                // bundle.
                if (sid != null && !sid.equals("")) {
                    // mups "false" hides the banner and sends action 36, and "S" hides it and
                    // sends action 37. Any other value shows the banner and sends action 37; for
                    // "total" the text depends on isSimTypeH, otherwise the mups value follows the
                    // banner text after a space.
                    if (!mups.equalsIgnoreCase("false")) {
                        if (mups.equalsIgnoreCase("S")) {
                            ((TextView) findViewById(R.id.mupsBanner)).setVisibility(View.GONE);
                            requestMupsUsage();
                        } else {
                            ((TextView) findViewById(R.id.mupsBanner)).setVisibility(View.VISIBLE);
                            if (mups.equalsIgnoreCase("total")) {
                                if (isSimTypeH) {

                                    ((TextView) findViewById(R.id.mupsBanner)).setText(getResources().getString(R.string.mupsHBanner0));
                                } else {
                                    ((TextView) findViewById(R.id.mupsBanner)).setText(getResources().getString(R.string.mupsHBanner2));
                                }
                            } else {
                                ((TextView) findViewById(R.id.mupsBanner)).setText(getResources().getString(R.string.mupsHBanner1) + " " + mups);
                            }
                            requestMupsUsage();
                        }
                    } else {
                        ((TextView) findViewById(R.id.mupsBanner)).setVisibility(View.GONE);
                        requestUsage();
                    }

                } else {
                    Bundle bundle = new Bundle();
                    jumpTo(90, bundle);
                }
            }
        } else {
            // The OK callback opens the wireless settings screen and finishes this activity; the
            // other dialog slots are left null.
            DialogManager.INSTANCE.showMessageBottomDialog(
                    this,
                    getResources().getString(R.string.data_connection_alert_title),
                    getResources().getString(R.string.data_connection_alert_message),
                    getResources().getString(R.string.ok_alert),
                    null,
                    null,
                    null,
                    new Function1<DialogFragment, Unit>() {
                        @Override
                        public Unit invoke(DialogFragment dialog) {
                            // The settings screen is started before finish, so it appears while
                            // this screen closes.
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                            return null;
                        }
                    },
                    null);
        }
    }

    /**
     * Sends the action 37 request. The mups parameter is "" for "total", the getLoginMrt value for
     * "S", and the mups value itself otherwise. The reply comes back to onTaskCompleted tagged
     * ACTION37, and mups must be non-null here.
     */
    public void requestMupsUsage() {
        String mupsStr = mups;

        if (mupsStr.equalsIgnoreCase("total"))
            mupsStr = "";

        // Both checks test the original mups, so the second does not depend on the rewrite made by
        // the first.
        if (mups.equalsIgnoreCase("S"))
            mupsStr = getLoginMrt();

        HashMap hm = new HashMap();
        hm.put("url", "https://portal.carrier.example/cs/cas/mportal_android.jsp");
        hm.put("action", "37");
        hm.put("platform", "android");
        hm.put("brand", brandForAPI());
        hm.put("ver", getBuildNumber());
        hm.put("sid", getSid());
        // The language parameter is "chi" for zh and "eng" for any other app language.
        hm.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        hm.put("mups", mupsStr);
        // the session id is kept out of the log
        HashMap logMap = new HashMap(hm);
        logMap.put("sid", "***");
        PrintLog.e("data_request_mup()", logMap.toString());

        // The task gets this activity as both context and listener, plus a loading text, and the
        // map as its parameters. Its result is delivered to onTaskCompleted with
        // TaskType.ACTION37.
        new PostHttpsAsyncTask(this, this, TaskType.ACTION37, getResources().getString(R.string.loading)).execute(hm);
    }

    /**
     * Sends the action 36 request, which carries no mups parameter. refreshUsage uses it when mups
     * is "false", and the reply reaches onTaskCompleted as ACTION36.
     */
    public void requestUsage() {
        HashMap hm = new HashMap();
        hm.put("url", "https://portal.carrier.example/cs/cas/mportal_android.jsp");
        hm.put("action", "36");
        hm.put("platform", "android");
        hm.put("brand", brandForAPI());
        hm.put("ver", getBuildNumber());
        hm.put("sid", getSid());
        hm.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");

        // the session id is kept out of the log
        HashMap logMap = new HashMap(hm);
        logMap.put("sid", "***");
        PrintLog.e("data_request_usage()", logMap.toString());
        new PostHttpsAsyncTask(this, this, TaskType.ACTION36, getResources().getString(R.string.loading)).execute(hm);
    }

    /**
     * Whole days between two dates, in either order. The millisecond difference is divided by
     * 86,400,000 using long division, which truncates, and is then made positive. For example,
     * dates 10 days and 23 hours apart give 10.
     */
    public int daysBetween(Date d1, Date d2) {
        return (int) (Math.abs((d2.getTime() - d1.getTime()) / 86400000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showMainTab = true;
        this.dm = getResources().getDisplayMetrics();
        fa("screen_views", "screen_name", "my_acc_usage_overall");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            try {
                // getExtras returns null when the intent has no extras. The resulting exception is
                // caught and leaves mups null and isSimTypeH false.
                Bundle bundle = getIntent().getExtras();
                mups = bundle.getString("mups");
                isSimTypeH = bundle.getBoolean("simtype_isH");
            } catch (Exception e) {
                mups = null;
                isSimTypeH = false;
            }

            try {
                // A fresh layout brings fresh texts that still contain the XX placeholders
                // setupLayout's replaceAll calls rely on, and an empty container for the extra
                // rows.
                setContentView(R.layout.usage);
                if (checkUserFeatures()) {
                    setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.myAcc_usageTileTitle));
                }

                mainStub = (ViewStub) findViewById(R.id.usageLayout1);
                secondaryStub = (ViewStub) findViewById(R.id.usageLayout2);
                // Both stubs are inflated before any view inside them is looked up. Both stay
                // hidden until setupLayout picks one by showMainTab.
                mainStub.inflate();
                secondaryStub.inflate();

                mainStub.setVisibility(View.GONE);
                secondaryStub.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.layoutDefaultMobileDataWrapper)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.rl_capacity)).setVisibility(View.GONE);

                // Published only after the stubs are inflated and hidden.
                instance = this;

                tabLayout = (TabLayout) findViewById(R.id.tabLayout);

                // Tab colours and gravity differ by brand. For the two brand names checked here,
                // parseUsageData later sets other text colours.
                if (getBrandName().equals("csl") || getBrandName().equals("cspp")) {
                    tabLayout.setTabTextColors(getResources().getColor(R.color.black_600_100),getResources().getColor(R.color.black_400_60));
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

                    tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                } else {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.csl_blue));
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                }

                // These must be set before refreshUsage: loginMrt completes the preferences file
                // name and sid gates the request.
                loginMrt = getLoginMrt();
                sid = getSid();
                accountType = getAccountType();

                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    isChinese = true;
                } else {
                    isChinese = false;
                }
                // Any exception from this block, including one from refreshUsage, is only printed,
                // leaving the screen as far as it was built.
                refreshUsage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onTaskCompleted(String result, TaskType type) {
        PrintLog.e("Usage", "onTaskCompleted");
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    Bundle _bundle = new Bundle();
                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, _bundle);
                } else {
                    showConnectionErrorDialog();
                }
            } else {
                if (type.equals(TaskType.ACTION36)) {  // from requestUsage()
                    PrintLog.e("ACTION36 onTaskCompleted", result);
                    // Upper-case ERROR was already handled above, so this check adds only replies
                    // equal to "error" in other letter cases, such as "Error".
                    if (result.equalsIgnoreCase("error") || result.contains("ERROR")) {
                        showConnectionErrorDialog();
                    } else {
                        // The file name must match the one parseUsageData opens; both are built
                        // from prefsPrefix and loginMrt.
                        SharedPreferences sharedPrefs = this.getSharedPreferences(prefsPrefix + loginMrt, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPrefs.edit();

                        // The stored update time uses a fixed +08:00 offset, not the device time
                        // zone.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                        df.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
                        String formattedDate = df.format(new Date());
                        editor.putString("usage_data", result);

                        editor.putString("last_update_time", formattedDate);

                        // commit writes synchronously, and parseUsageData then reads usage_data
                        // back from the same file.
                        editor.commit();
                        try {
                            parseUsageData();
                            // setupLayout needs the tables that parseUsageData filled. Exceptions
                            // it throws, such as the declared ParseException and JSONException or
                            // a failed cast, also end in the error dialog.
                            setupLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorDialog();
                            PrintLog.e("Exception", e.toString());
                        }
                    }
                } else if (type.equals(TaskType.ACTION37)) {
                    // Action 37 replies are stored and parsed without the extra "error" check that
                    // action 36 applies.
                    PrintLog.e("ACTION37 onTaskCompleted", result);

                    SharedPreferences sharedPrefs = this.getSharedPreferences(prefsPrefix + loginMrt, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();

                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                    df.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
                    String formattedDate = df.format(new Date());
                    editor.putString("usage_data", result);
                    // we are going to cache the last update time as well
                    editor.putString("last_update_time", formattedDate);

                    editor.commit();

                    try {
                        parseUsageData();
                        setupLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog();
                        PrintLog.e("Exception", e.toString());
                    }
                }
            }
        } else {
            // An empty reply is treated as a connection failure.
            showConnectionErrorDialog();
        }
    }

    /**
     * Binds the parsed tables and flags to the views in a fixed order: stub choice, top-up and tab
     * listeners, accordion listeners and starting sections, bill period bars, global and local
     * data, extra rows, unbilled counts, roaming data, the ABC table and roaming wifi. It assumes
     * parseUsageData succeeded and onResume set the layout. A missing key or failed cast throws
     * back to onTaskCompleted, which shows the error dialog.
     */
    public void setupLayout() throws ParseException, JSONException {
        RelativeLayout preBill1 = (RelativeLayout) findViewById(R.id.preBill1);
        RelativeLayout prepaidBlock3 = (RelativeLayout) findViewById(R.id.prepaidBlock3);
        View topupBtn = (Button) findViewById(R.id.topupBtn);
        View topupBtnRoam = (Button) findViewById(R.id.topupBtnRoam);
        View topupGlobalBtn = (Button) findViewById(R.id.topupGlobalBtn);

        TabLayout.OnTabSelectedListener tabSelectedListener;
        // Restores the stub for the tab last chosen, or mainStub after onCreate.
        if (showMainTab) {
            mainStub.setVisibility(View.VISIBLE);
            secondaryStub.setVisibility(View.GONE);
        } else {
            mainStub.setVisibility(View.GONE);
            secondaryStub.setVisibility(View.VISIBLE);
        }

        // All three top-up buttons open Topup_1 with the same transition. They differ only in
        // offer_type, Local, Roam or Global, and pass mups on as read from the intent.
        topupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(Usage.this, Topup_1.class);
                intent.putExtra("offer_type", "Local");
                intent.putExtra("mups", mups);
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

        topupBtnRoam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(Usage.this, Topup_1.class);
                intent.putExtra("offer_type", "Roam");
                intent.putExtra("mups", mups);
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

        topupGlobalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(Usage.this, Topup_1.class);
                intent.putExtra("offer_type", "Global");
                intent.putExtra("mups", mups);
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

        // Position 0 shows mainStub and position 1 shows secondaryStub, keeping showMainTab in
        // step; any other position falls back to the main stub.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mainStub.setVisibility(View.VISIBLE);
                    secondaryStub.setVisibility(View.GONE);
                    showMainTab = true;
                } else if (tab.getPosition() == 1) {
                    mainStub.setVisibility(View.GONE);
                    secondaryStub.setVisibility(View.VISIBLE);
                    showMainTab = false;
                } else {
                    mainStub.setVisibility(View.VISIBLE);
                    secondaryStub.setVisibility(View.GONE);
                    showMainTab = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        // The listener is added to the TabLayout that parseUsageData has just filled with two
        // tabs.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Sections of the local tab: a header row that expands its content block
        final RelativeLayout localDataWrapper = (RelativeLayout) findViewById(2131363767);
        // These views are found by numeric id inside the inflated stubs, so onResume must inflate
        // both stubs before setupLayout runs.
        final LinearLayout layoutMobileDataUsage = (LinearLayout) findViewById(2131363784);
        final RelativeLayout extraDataWrapper = (RelativeLayout) findViewById(2131363791);
        final RelativeLayout mobileUsageContent = (RelativeLayout) findViewById(2131363803);
        final RelativeLayout voiceSmsContent = (RelativeLayout) findViewById(2131363763);
        final LinearLayout localDataHeader = (LinearLayout) findViewById(2131363781);
        final LinearLayout extraDataHeader = (LinearLayout) findViewById(2131363792);
        final View localDataDivider = findViewById(2131363769);
        final LinearLayout mobileUsageHeader = (LinearLayout) findViewById(2131363805);
        final LinearLayout voiceSmsHeader = (LinearLayout) findViewById(2131363765);
        final LinearLayout broadbandHeader = (LinearLayout) findViewById(2131362735);
        final RelativeLayout broadbandContent = (RelativeLayout) findViewById(2131362733);
        // Sections of the roaming tab
        final RelativeLayout roamDataContent = (RelativeLayout) findViewById(2131363098);
        final RelativeLayout roamWifiContent = (RelativeLayout) findViewById(2131363118);
        final RelativeLayout roamSmsContent = (RelativeLayout) findViewById(2131363111);
        final RelativeLayout roamBroadbandContent = (RelativeLayout) findViewById(2131363090);
        final LinearLayout roamDataHeader = (LinearLayout) findViewById(2131363107);
        final LinearLayout roamWifiHeader = (LinearLayout) findViewById(R.id.roamingWifiWrapper);
        final LinearLayout roamSmsHeader = (LinearLayout) findViewById(2131363115);
        final LinearLayout roamBroadbandHeader = (LinearLayout) findViewById(2131363094);
        final LinearLayout localCollapseButton = (LinearLayout) findViewById(R.id.layoutDefaultMobileDataWrapper);
        final RelativeLayout localCollapseWrapper = (RelativeLayout) findViewById(R.id.rl_capacity);
        final ImageView localCollapseIcon = (ImageView) findViewById(2131363757);
        final LinearLayout globalDataHeader = (LinearLayout) findViewById(R.id.layoutRoamDirectoryIcon);
        final RelativeLayout globalDataContent = (RelativeLayout) findViewById(R.id.layoutGlobalMobileDataWrapper);
        final View globalDataDivider = findViewById(R.id.preBill1Global);
        // The collapse button and its wrapper start visible. The header listeners below hide the
        // wrapper and show localCollapseIcon when a section is opened.
        localCollapseButton.setVisibility(View.VISIBLE);
        localCollapseWrapper.setVisibility(View.VISIBLE);

        // collapse every section of the local tab
        localCollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local content blocks are hidden, and headers are shown for sections with
                // data. The extra header needs rows, the global header needs isGlobal, the
                // broadband header needs hasBroadband, and without a local item the local header,
                // wrapper and divider stay hidden.
                localCollapseWrapper.setVisibility(View.VISIBLE);
                localCollapseIcon.setVisibility(View.INVISIBLE);
                localDataWrapper.setVisibility(View.GONE);
                extraDataWrapper.setVisibility(View.GONE);
                mobileUsageContent.setVisibility(View.GONE);
                voiceSmsContent.setVisibility(View.GONE);
                broadbandContent.setVisibility(View.GONE);
                localDataHeader.setVisibility(View.VISIBLE);
                if (usageRows.size() > 0) {
                    extraDataHeader.setVisibility(View.VISIBLE);
                } else {
                    extraDataWrapper.setVisibility(View.GONE);
                    extraDataHeader.setVisibility(View.GONE);
                }
                if (isGlobal) {
                    globalDataHeader.setVisibility(View.VISIBLE);
                    globalDataContent.setVisibility(View.GONE);
                }
                mobileUsageHeader.setVisibility(View.VISIBLE);
                voiceSmsHeader.setVisibility(View.VISIBLE);
                if (hasBroadband) {
                    broadbandHeader.setVisibility(View.VISIBLE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        final LinearLayout roamCollapseButton = (LinearLayout) findViewById(2131363754);
        final RelativeLayout roamCollapseWrapper = (RelativeLayout) findViewById(2131363756);
        final ImageView roamCollapseIcon = (ImageView) findViewById(2131363758);
        roamCollapseButton.setVisibility(View.VISIBLE);
        roamCollapseWrapper.setVisibility(View.VISIBLE);

        // collapse every section of the roaming tab
        roamCollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides all four roaming content blocks and shows the data and SMS headers. The
                // wifi header appears only when a wifi item was parsed and the broadband header
                // only for isPrepaid; the ABC wrapper is hidden when isAbc.
                roamCollapseWrapper.setVisibility(View.VISIBLE);
                roamCollapseIcon.setVisibility(View.INVISIBLE);
                roamDataContent.setVisibility(View.GONE);
                roamWifiContent.setVisibility(View.GONE);
                roamSmsContent.setVisibility(View.GONE);
                roamBroadbandContent.setVisibility(View.GONE);
                roamDataHeader.setVisibility(View.VISIBLE);
                if (wifiUsage.size() > 0) {
                    roamWifiHeader.setVisibility(View.VISIBLE);
                }
                roamSmsHeader.setVisibility(View.VISIBLE);
                if (isPrepaid) {
                    roamBroadbandHeader.setVisibility(View.VISIBLE);
                }
                if (isAbc) {
                    findViewById(R.id.roamingABCWrapperNative).setVisibility(View.GONE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        PrintLog.e("setupLayout isGlobal", "" + isGlobal);
        // Starting state of the local tab. With isGlobal, the global content is open and the local
        // header is shown so the local block can be opened; otherwise the local block is open and
        // its header hidden. In both cases the extra rows wrapper starts visible and broadband
        // starts hidden, to be changed by later steps.
        if (isGlobal) {
            globalDataHeader.setVisibility(View.GONE);
            globalDataContent.setVisibility(View.VISIBLE);
            globalDataDivider.setVisibility(View.GONE);
            localDataWrapper.setVisibility(View.GONE);
            extraDataWrapper.setVisibility(View.VISIBLE);
            mobileUsageContent.setVisibility(View.GONE);
            voiceSmsContent.setVisibility(View.GONE);
            broadbandHeader.setVisibility(View.GONE);
            broadbandContent.setVisibility(View.GONE);
            localDataHeader.setVisibility(View.VISIBLE);
            // The extra header shown here is hidden again once the rows are added further down,
            // which leaves the rows open.
            if (usageRows.size() > 0) {
                extraDataHeader.setVisibility(View.VISIBLE);
            } else {
                extraDataWrapper.setVisibility(View.GONE);
                extraDataHeader.setVisibility(View.GONE);
            }
            mobileUsageHeader.setVisibility(View.VISIBLE);
            voiceSmsHeader.setVisibility(View.VISIBLE);
        } else {
            globalDataHeader.setVisibility(View.GONE);
            globalDataContent.setVisibility(View.GONE);
            globalDataDivider.setVisibility(View.GONE);
            localDataWrapper.setVisibility(View.VISIBLE);
            extraDataWrapper.setVisibility(View.VISIBLE);
            mobileUsageContent.setVisibility(View.GONE);
            voiceSmsContent.setVisibility(View.GONE);
            broadbandHeader.setVisibility(View.GONE);
            broadbandContent.setVisibility(View.GONE);
            localDataHeader.setVisibility(View.GONE);
            if (usageRows.size() > 0) {
                extraDataHeader.setVisibility(View.VISIBLE);
            } else {
                extraDataWrapper.setVisibility(View.GONE);
                extraDataHeader.setVisibility(View.GONE);
            }
            mobileUsageHeader.setVisibility(View.VISIBLE);
            voiceSmsHeader.setVisibility(View.VISIBLE);
        }

        // Starting state of the roaming tab: the data block is open with its header hidden and the
        // other headers shown. The roaming broadband and wifi steps further down hide those parts
        // when there is no data for them.
        roamDataContent.setVisibility(View.VISIBLE);
        roamWifiContent.setVisibility(View.GONE);
        roamSmsContent.setVisibility(View.GONE);
        roamBroadbandContent.setVisibility(View.GONE);
        roamDataHeader.setVisibility(View.GONE);
        roamWifiHeader.setVisibility(View.VISIBLE);
        roamSmsHeader.setVisibility(View.VISIBLE);
        roamBroadbandHeader.setVisibility(View.VISIBLE);

        // The global header gets a listener only when a GLOBAL item exists. Clicking it opens the
        // global content and closes the local blocks.
        if (isGlobal) {
            globalDataHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    localCollapseWrapper.setVisibility(View.GONE);
                    localCollapseIcon.setVisibility(View.VISIBLE);
                    localDataWrapper.setVisibility(View.GONE);
                    extraDataWrapper.setVisibility(View.GONE);
                    mobileUsageContent.setVisibility(View.GONE);
                    voiceSmsContent.setVisibility(View.GONE);
                    broadbandContent.setVisibility(View.GONE);
                    globalDataHeader.setVisibility(View.GONE);
                    globalDataContent.setVisibility(View.VISIBLE);
                    localDataHeader.setVisibility(View.VISIBLE);
                    if (usageRows.size() > 0) {
                        extraDataHeader.setVisibility(View.VISIBLE);
                    } else {
                        extraDataWrapper.setVisibility(View.GONE);
                        extraDataHeader.setVisibility(View.GONE);
                    }
                    mobileUsageHeader.setVisibility(View.VISIBLE);
                    voiceSmsHeader.setVisibility(View.VISIBLE);
                    if (hasBroadband) {
                        broadbandHeader.setVisibility(View.VISIBLE);
                    }
                    if (localUsage == null || localUsage.size() == 0) {
                        localDataHeader.setVisibility(View.GONE);
                        localDataWrapper.setVisibility(View.GONE);
                        localDataDivider.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The local header opens both the local block and the extra rows block and hides both
        // their headers; the extra header listener below does the same.
        localDataHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localCollapseWrapper.setVisibility(View.GONE);
                localCollapseIcon.setVisibility(View.VISIBLE);
                localDataWrapper.setVisibility(View.VISIBLE);
                extraDataWrapper.setVisibility(View.VISIBLE);
                mobileUsageContent.setVisibility(View.GONE);
                voiceSmsContent.setVisibility(View.GONE);
                broadbandContent.setVisibility(View.GONE);
                if (isGlobal) {
                    globalDataHeader.setVisibility(View.VISIBLE);
                    globalDataContent.setVisibility(View.GONE);
                }
                localDataHeader.setVisibility(View.GONE);
                if (usageRows.size() > 0) {
                    extraDataHeader.setVisibility(View.GONE);
                } else {
                    extraDataWrapper.setVisibility(View.GONE);
                    extraDataHeader.setVisibility(View.GONE);
                }
                mobileUsageHeader.setVisibility(View.VISIBLE);
                voiceSmsHeader.setVisibility(View.VISIBLE);
                if (hasBroadband) {
                    broadbandHeader.setVisibility(View.VISIBLE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        extraDataHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localCollapseWrapper.setVisibility(View.GONE);
                localCollapseIcon.setVisibility(View.VISIBLE);
                localDataWrapper.setVisibility(View.VISIBLE);
                extraDataWrapper.setVisibility(View.VISIBLE);
                mobileUsageContent.setVisibility(View.GONE);
                voiceSmsContent.setVisibility(View.GONE);
                broadbandContent.setVisibility(View.GONE);
                if (isGlobal) {
                    globalDataHeader.setVisibility(View.VISIBLE);
                    globalDataContent.setVisibility(View.GONE);
                }
                localDataHeader.setVisibility(View.GONE);
                extraDataHeader.setVisibility(View.GONE);
                mobileUsageHeader.setVisibility(View.VISIBLE);
                voiceSmsHeader.setVisibility(View.VISIBLE);
                if (hasBroadband) {
                    broadbandHeader.setVisibility(View.VISIBLE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        // Each of the following headers opens its own block, closes the others, hides its own
        // header and shows the remaining ones, with the same data checks as the collapse button.
        mobileUsageHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localCollapseWrapper.setVisibility(View.GONE);
                localCollapseIcon.setVisibility(View.VISIBLE);
                localDataWrapper.setVisibility(View.GONE);
                extraDataWrapper.setVisibility(View.GONE);
                mobileUsageContent.setVisibility(View.VISIBLE);
                voiceSmsContent.setVisibility(View.GONE);
                broadbandContent.setVisibility(View.GONE);
                if (isGlobal) {
                    globalDataHeader.setVisibility(View.VISIBLE);
                    globalDataContent.setVisibility(View.GONE);
                }
                localDataHeader.setVisibility(View.VISIBLE);
                if (usageRows.size() > 0) {
                    extraDataHeader.setVisibility(View.VISIBLE);
                } else {
                    extraDataWrapper.setVisibility(View.GONE);
                    extraDataHeader.setVisibility(View.GONE);
                }
                mobileUsageHeader.setVisibility(View.GONE);
                voiceSmsHeader.setVisibility(View.VISIBLE);
                if (hasBroadband) {
                    broadbandHeader.setVisibility(View.VISIBLE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        voiceSmsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localCollapseWrapper.setVisibility(View.GONE);
                localCollapseIcon.setVisibility(View.VISIBLE);
                localDataWrapper.setVisibility(View.GONE);
                extraDataWrapper.setVisibility(View.GONE);
                mobileUsageContent.setVisibility(View.GONE);
                voiceSmsContent.setVisibility(View.VISIBLE);
                broadbandContent.setVisibility(View.GONE);
                if (isGlobal) {
                    globalDataHeader.setVisibility(View.VISIBLE);
                    globalDataContent.setVisibility(View.GONE);
                }
                localDataHeader.setVisibility(View.VISIBLE);
                if (usageRows.size() > 0) {
                    extraDataHeader.setVisibility(View.VISIBLE);
                } else {
                    extraDataWrapper.setVisibility(View.GONE);
                    extraDataHeader.setVisibility(View.GONE);
                }
                mobileUsageHeader.setVisibility(View.VISIBLE);
                voiceSmsHeader.setVisibility(View.GONE);
                if (hasBroadband) {
                    broadbandHeader.setVisibility(View.VISIBLE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        broadbandHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localCollapseWrapper.setVisibility(View.GONE);
                localCollapseIcon.setVisibility(View.VISIBLE);
                localDataWrapper.setVisibility(View.GONE);
                extraDataWrapper.setVisibility(View.GONE);
                mobileUsageContent.setVisibility(View.GONE);
                voiceSmsContent.setVisibility(View.GONE);
                broadbandContent.setVisibility(View.VISIBLE);
                if (isGlobal) {
                    globalDataHeader.setVisibility(View.VISIBLE);
                    globalDataContent.setVisibility(View.GONE);
                }
                localDataHeader.setVisibility(View.VISIBLE);
                if (usageRows.size() > 0) {
                    extraDataHeader.setVisibility(View.VISIBLE);
                } else {
                    extraDataWrapper.setVisibility(View.GONE);
                    extraDataHeader.setVisibility(View.GONE);
                }
                mobileUsageHeader.setVisibility(View.VISIBLE);
                voiceSmsHeader.setVisibility(View.VISIBLE);
                if (hasBroadband) {
                    broadbandHeader.setVisibility(View.GONE);
                }
                if (localUsage == null || localUsage.size() == 0) {
                    localDataHeader.setVisibility(View.GONE);
                    localDataWrapper.setVisibility(View.GONE);
                    localDataDivider.setVisibility(View.GONE);
                }
            }
        });

        // Opening roaming data also shows the ABC wrapper when isAbc; the wifi, SMS and broadband
        // headers hide that wrapper.
        roamDataHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roamCollapseWrapper.setVisibility(View.GONE);
                roamCollapseIcon.setVisibility(View.VISIBLE);
                roamDataContent.setVisibility(View.VISIBLE);
                roamWifiContent.setVisibility(View.GONE);
                roamSmsContent.setVisibility(View.GONE);
                roamBroadbandContent.setVisibility(View.GONE);
                roamDataHeader.setVisibility(View.GONE);
                if (wifiUsage.size() > 0) {
                    roamWifiHeader.setVisibility(View.VISIBLE);
                }
                roamSmsHeader.setVisibility(View.VISIBLE);
                if (isPrepaid) {
                    roamBroadbandHeader.setVisibility(View.VISIBLE);
                }
                if (isAbc) {
                    findViewById(R.id.roamingABCWrapperNative).setVisibility(View.VISIBLE);
                }
            }
        });

        // Reached only when the wifi header is visible, which needs a parsed wifi item.
        roamWifiHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roamCollapseWrapper.setVisibility(View.GONE);
                roamCollapseIcon.setVisibility(View.VISIBLE);
                roamDataContent.setVisibility(View.GONE);
                roamWifiContent.setVisibility(View.VISIBLE);
                roamSmsContent.setVisibility(View.GONE);
                roamBroadbandContent.setVisibility(View.GONE);
                roamDataHeader.setVisibility(View.VISIBLE);
                roamWifiHeader.setVisibility(View.GONE);
                roamSmsHeader.setVisibility(View.VISIBLE);
                if (isPrepaid) {
                    roamBroadbandHeader.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.roamingABCWrapperNative).setVisibility(View.GONE);
            }
        });

        roamSmsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roamCollapseWrapper.setVisibility(View.GONE);
                roamCollapseIcon.setVisibility(View.VISIBLE);
                roamDataContent.setVisibility(View.GONE);
                roamWifiContent.setVisibility(View.GONE);
                roamSmsContent.setVisibility(View.VISIBLE);
                roamBroadbandContent.setVisibility(View.GONE);
                roamDataHeader.setVisibility(View.VISIBLE);
                if (wifiUsage.size() > 0) {
                    roamWifiHeader.setVisibility(View.VISIBLE);
                }
                roamSmsHeader.setVisibility(View.GONE);
                if (isPrepaid) {
                    roamBroadbandHeader.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.roamingABCWrapperNative).setVisibility(View.GONE);
            }
        });

        roamBroadbandHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roamCollapseWrapper.setVisibility(View.GONE);
                roamCollapseIcon.setVisibility(View.VISIBLE);
                roamDataContent.setVisibility(View.GONE);
                roamWifiContent.setVisibility(View.GONE);
                roamSmsContent.setVisibility(View.GONE);
                roamBroadbandContent.setVisibility(View.VISIBLE);
                roamDataHeader.setVisibility(View.VISIBLE);
                if (wifiUsage.size() > 0) {
                    roamWifiHeader.setVisibility(View.VISIBLE);
                }
                roamSmsHeader.setVisibility(View.VISIBLE);
                roamBroadbandHeader.setVisibility(View.GONE);
                findViewById(R.id.roamingABCWrapperNative).setVisibility(View.GONE);
            }
        });

        // Bill period bars. totalDays is the whole days between the start and the next bill date.
        // daysPassed is the whole days between today and nextBillDate, plus one. For a 30-day
        // period with the next bill 10 days and some hours away, daysPassed is 11 and both bars
        // get progress 19 of 30.
        final TextView billMsgBefore = (TextView) findViewById(R.id.usageReportStartDate);
        TextView billMsgAfter = (TextView) findViewById(R.id.usageReportStartDate_1);

        Calendar today = Calendar.getInstance();
        // Hour, minute and second are zeroed on the current time; milliseconds are left as they
        // are.
        today.set(Calendar.HOUR, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        Date startBillDate = ((Date) billInfo.get("startBillDate"));
        Date nextBillDate = ((Date) billInfo.get("nextBillDate"));
        int totalDays = daysBetween(nextBillDate, startBillDate);
        int daysPassed = daysBetween(nextBillDate, today.getTime()) + 1;

        // Both texts replace their XX placeholder with the daysPassed number. The placeholder is
        // present because onResume has just set a fresh layout.
        billMsgBefore.setText(billMsgBefore.getText().toString().replaceAll("XX", "" + daysPassed));
        billMsgAfter.setText(billMsgAfter.getText().toString().replaceAll("XX", "" + daysPassed));

        TextView billMsgBefore_prepaid = (TextView) findViewById(R.id.usageReportStartDate_prepaid);
        TextView billMsgAfter_prepaid = (TextView) findViewById(R.id.usageReportStartDate_1_prepaid);
        nextBillDate = ((Date) billInfo.get("nextBillDate"));
        // The prepaid texts show the shifted next bill date through MyDate.format, one second
        // before the server value.
        billMsgBefore_prepaid.setText(MyDate.format(nextBillDate, isChinese));
        billMsgAfter_prepaid.setText(MyDate.format(nextBillDate, isChinese));

        ProgressBar usageProgressBar = (ProgressBar) findViewById(R.id.usageProgressBar);
        ProgressBar usageProgressBar_1 = (ProgressBar) findViewById(R.id.usageProgressBar_1);
        // The bar maximum is the period length and the progress is totalDays minus daysPassed.
        usageProgressBar.setMax(totalDays);
        usageProgressBar_1.setMax(totalDays);

        usageProgressBar.setProgress(totalDays - daysPassed);
        usageProgressBar_1.setProgress(totalDays - daysPassed);



        //setGlobalMobileData
        final Hashtable globalMobileData = globalUsage;

        PrintLog.e("GlobalMobileDataUsage size", "" + globalMobileData.size());
        // The global section reads ColorR, ColorG, ColorB, BarPercent and remainingMobileData.
        // parseUsageData stores these only for an item whose showBar is Y, so only such an item is shown.
        if (globalMobileData != null && globalMobileData.size() > 0 && Boolean.TRUE.equals(globalMobileData.get("isShowBar"))) {
            // Hides the global header and shows the global content and divider; the three ids are
            // those of globalDataHeader, globalDataContent and globalDataDivider, so this
            // overrides the starting state set above.
            findViewById(R.id.layoutRoamDirectoryIcon).setVisibility(View.GONE);
            findViewById(R.id.layoutGlobalMobileDataWrapper).setVisibility(View.VISIBLE);
            findViewById(R.id.preBill1Global).setVisibility(View.VISIBLE);

            // Color.rgb packs the components into an opaque colour without clamping, so each must
            // be 0 to 255; (255, 0, 0) gives 0xFFFF0000.
            int barColor = Color.rgb(((Integer) globalMobileData.get("ColorR")).intValue(),
                    ((Integer) globalMobileData.get("ColorG")).intValue(),
                    ((Integer) globalMobileData.get("ColorB")).intValue());

            ((TextView) findViewById(R.id.globalMobileDataTitleText))
                    .setText((String) (isChinese ? globalMobileData.get("titleLevel1Chi") : globalMobileData.get("titleLevel1Eng")));

            (findViewById(R.id.globalUsageColorWrapperGlobal)).setBackgroundColor(barColor);
            ((TextView) findViewById(R.id.globalUsedMobileData)).setText((String) globalMobileData.get("usedMobileData"));
            (findViewById(R.id.globalUsedMobileData)).setVisibility(View.GONE);
            (findViewById(R.id.globalUsageColorWrapperGlobal)).setVisibility(View.GONE);
            (findViewById(R.id.globalUsedMobileDataCol2)).setVisibility(View.GONE);
            PrintLog.e("GlobalMobileDataUsage barColor", "" + barColor);

            ((TextView) findViewById(R.id.globalUsageReportStartDate)).setText((String) globalMobileData.get("asOfDate"));
            ((TextView) findViewById(R.id.globalMobileDataTitleTextUnwrap))
                    .setText((String) (isChinese ? globalMobileData.get("titleLevel1Chi") : globalMobileData.get("titleLevel1Eng")));
            ((TextView) findViewById(R.id.globalMobileDataMonthlyEntitlement))
                    .setText(getResources().getString(R.string.globalMobile_monthlyEntitlement)
                            .replaceAll("XX", (String) globalMobileData.get("totalEntitlement")));
            ((TextView) findViewById(R.id.globalMobileDataUsedData))
                    .setText(getResources().getString(R.string.globalMobile_remainingdata)
                            .replaceAll("XX", (String) globalMobileData.get("remainingMobileData")));
            ((TextView) findViewById(R.id.globalMobileDataMonthlyUsed))
                    .setText(getResources().getString(R.string.globalMobile_used)
                            .replaceAll("XX", (String) globalMobileData.get("usedMobileData")));

            // parseUsageData stores this as a JSONArray, or an empty one when the item had none,
            // which gives empty benefit text.
            JSONArray benefitArray = (JSONArray) globalMobileData.get("globalUsageDescriptionDTO");
            PrintLog.e("globalUsageDescriptionDTO_string", benefitArray.toString());

            String showBenefitString = "";
            // Each element is turned into text and parsed again as a JSONObject, so it must be an
            // object holding textChi or textEng. Every text is followed by a newline.
            for (int j = 0; j < benefitArray.length(); j++) {
                Object benefitItem = benefitArray.get(j);

                JSONObject benefitObject = new JSONObject(benefitItem.toString());

                String text = benefitObject.getString((isChinese ? "textChi" : "textEng"));

                showBenefitString += text + "\n";
            }

            //add Global Things to app benefits
            ((TextView) findViewById(R.id.globalMobileDataMonthlyBenefits))
                    .setText(showBenefitString);

            TwoLevelCircularProgressBar globlaCapacityBar = (TwoLevelCircularProgressBar) findViewById(R.id.rl_capacity_global);

            // Unboxes the Integer stored by getInt. The ring receives 100 minus it, so 35 gives
            // 65.
            int barTotal = (int) globalMobileData.get("BarPercent");
            PrintLog.e("GlobalMobileDataUsage barPercent", "" + barTotal);
            // barPercentStr becomes the ring's main text, the usage label the second text and the
            // remaining amount the third.
            String barPer = (String) globalMobileData.get("barPercentStr");

            globlaCapacityBar.setProgressColor(getResources().getColor(R.color.darkgray));
            globlaCapacityBar.setBGColor(barColor);

            globlaCapacityBar.setText(barPer);
            globlaCapacityBar.setText2(getResources().getString(R.string.capacity_usage_border_text));

            globlaCapacityBar.setProgressValue(100 - barTotal);
            globlaCapacityBar.setText3((String) globalMobileData.get("remainingMobileData"));
            globlaCapacityBar.reDraw();
        } else {
            // With no global item, or one without a bar, the header, content and divider of the
            // global section all stay hidden.
            findViewById(R.id.layoutRoamDirectoryIcon).setVisibility(View.GONE);
            findViewById(R.id.layoutGlobalMobileDataWrapper).setVisibility(View.GONE);
            findViewById(R.id.preBill1Global).setVisibility(View.GONE);
        }

        //setLocalMobileData
        final Hashtable localMobileDataChi = localUsage;

        if (localMobileDataChi != null && localMobileDataChi.size() > 0) {
            // No-bar local item: one view group is shown and two are hidden, and the used amount
            // fills the used fields. For a usageType other than ENTITLEMENT-BASED in any letter
            // case, the entitlement column is hidden and the used column gets width 0 with weight
            // 2.0 so it fills the row.
            if (((Boolean) (localMobileDataChi.get("isShowBar"))).booleanValue() == false) {
                String localPlanType = (String) localMobileDataChi.get("usageType");
                findViewById(2131363762).setVisibility(View.GONE);
                findViewById(2131361839).setVisibility(View.GONE);
                findViewById(2131361827).setVisibility(View.VISIBLE);

                if (!localPlanType.equalsIgnoreCase("ENTITLEMENT-BASED")) {
                    ((LinearLayout) findViewById(2131361828)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(2131361830)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));

                    ((TextView) findViewById(2131361856)).setVisibility(View.GONE);
                    ((TextView) findViewById(2131361860)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
                } else {
                    ((TextView) findViewById(2131361856)).setText(localizeUnlimited((String) localMobileDataChi.get("totalEntitlement")));
                }
                ((TextView) findViewById(2131361860)).setText((String) localMobileDataChi.get("usedMobileData"));
                ((TextView) findViewById(2131361858)).setText((String) localMobileDataChi.get("usedMobileData"));
                ((TextView) findViewById(2131361859)).setText(getResources().getString(R.string.capacity_used_border_text));

                ((TextView) findViewById(2131361838)).setText(
                        isChinese ? (String) localMobileDataChi.get("titleLevel2Chi") : (String) localMobileDataChi.get("titleLevel2Eng"));
                ((TextView) findViewById(2131363799)).setText((String) localMobileDataChi.get("asOfDate"));
                ((TextView) findViewById(2131363775)).setText((String) localMobileDataChi.get("asOfDate"));

                PrintLog.e("setLocalMobileDataTitle ENTITLEMENT-BASED ", (String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363780))
                        .setText((String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363770))
                        .setText((String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));
                ((TextView) findViewById(2131361829))
                        .setText((String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));
                if (isPiggyBank) {
                    TextView piggyBankAddOnText = (TextView) findViewById(2131363776);
                    piggyBankAddOnText.setText(piggyBankAddOnText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("usedMobileData")));
                    piggyBankAddOnText.setVisibility(View.VISIBLE);
                } else {
                    TextView piggyBankAddOnText = (TextView) findViewById(2131363776);
                    piggyBankAddOnText.setText(piggyBankAddOnText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("usedMobileData")));
                    piggyBankAddOnText.setVisibility(View.VISIBLE);
                }

            } else {
                // Bar branch: shows the bar view group, the titles and, when it is non-empty, the
                // secondary statement.
                String localPlanType = (String) localMobileDataChi.get("usageType");
                findViewById(2131363762).setVisibility(View.GONE);
                findViewById(2131361839).setVisibility(View.VISIBLE);
                findViewById(2131361827).setVisibility(View.GONE);
                PrintLog.e("setLocalMobileDataTitle", (String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363780))
                        .setText((String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363770))
                        .setText((String) (isChinese ? localMobileDataChi.get("titleLevel1Chi") : localMobileDataChi.get("titleLevel1Eng")));

                PrintLog.e("secondaryUsageStatement", localMobileDataChi.get("secondaryUsageStatement").toString());
                if (!(localMobileDataChi.get("secondaryUsageStatement")).equals("")) {
                    TextView secondaryStatementText = (TextView) findViewById(2131363777);
                    secondaryStatementText.setText((String) localMobileDataChi.get("secondaryUsageStatement"));
                    secondaryStatementText.setVisibility(View.VISIBLE);
                }

                // ENTITLEMENT-BASED with a bar hides the remaining line and shows the used amount
                // and monthly entitlement. Other types show the entitlement and remaining lines
                // and put the remaining amount, with the usage label, into the shared value view.
                if (localPlanType.equalsIgnoreCase("ENTITLEMENT-BASED")) {
                    ((TextView) findViewById(2131363772)).setVisibility(View.GONE);

                    TextView piggyBankAddOnText = (TextView) findViewById(2131363776);
                    piggyBankAddOnText.setText(piggyBankAddOnText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("usedMobileData")));
                    piggyBankAddOnText.setVisibility(View.VISIBLE);

                    TextView monthlyEntText = (TextView) findViewById(2131363774);
                    monthlyEntText.setText(monthlyEntText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("totalEntitlement")));
                    monthlyEntText.setVisibility(View.VISIBLE);

                    ((TextView) findViewById(2131361858)).setText((String) localMobileDataChi.get("usedMobileData"));
                    ((TextView) findViewById(2131361859)).setText(getResources().getString(R.string.capacity_used_border_text));

                } else {
                    findViewById(2131363768).setVisibility(View.VISIBLE);
                    TextView monthlyEntText = (TextView) findViewById(2131363768);
                    monthlyEntText.setText(monthlyEntText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("totalEntitlement")));

                    if (localMobileDataChi.get("totalEntitlement") == null) {
                        findViewById(2131363768).setVisibility(View.GONE);
                    }

                    TextView remainingText = (TextView) findViewById(2131363772);
                    remainingText.setText(remainingText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("remainingMobileData")));
                    if (isCapacity) {
                        PrintLog.e("remainingField: isCapacity",
                                remainingText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("remainingMobileData")));
                        // On capacity plans, a remaining value of exactly "0MB" blanks the
                        // remaining line but keeps its space (INVISIBLE).
                        if (localMobileDataChi.get("remainingMobileData").toString().equals("0MB")) {
                            PrintLog.e("remainingField: isCapacity: 0MB", "");
                            remainingText.setText("");
                            remainingText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        PrintLog.e("remainingField: isNotCapacity",
                                remainingText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("remainingMobileData")));
                    }
                    ((TextView) findViewById(2131361858)).setText((String) localMobileDataChi.get("remainingMobileData"));
                    ((TextView) findViewById(2131361859)).setText(getResources().getString(R.string.capacity_usage_border_text));
                    if (isPiggyBank) {
                        TextView piggyBankAddOnText = (TextView) findViewById(2131363776);
                        piggyBankAddOnText.setText(piggyBankAddOnText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("usedMobileData")));
                        piggyBankAddOnText.setVisibility(View.VISIBLE);
                    } else {
                        TextView piggyBankAddOnText = (TextView) findViewById(2131363776);
                        piggyBankAddOnText.setText(piggyBankAddOnText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("usedMobileData")));
                        piggyBankAddOnText.setVisibility(View.VISIBLE);
                    }
                }

                ((TextView) findViewById(2131363771)).setText((String) (isChinese ? localMobileDataChi.get("titleLevel2Chi") : localMobileDataChi.get("titleLevel2Eng")));
                ((TextView) findViewById(2131363799)).setText((String) localMobileDataChi.get("asOfDate"));
                ((TextView) findViewById(2131363775)).setText((String) localMobileDataChi.get("asOfDate"));

                // The ring's colour and percent come from the bar keys, which exist because this
                // is the showBar Y branch.
                int barColor1 = Color.rgb(((Integer) localMobileDataChi.get("ColorR")).intValue(),
                        ((Integer) localMobileDataChi.get("ColorG")).intValue(),
                        ((Integer) localMobileDataChi.get("ColorB")).intValue());
                TwoLevelCircularProgressBar LocalCapacityBar = (TwoLevelCircularProgressBar) findViewById(2131361857);
                int barTotal1 = (int) localMobileDataChi.get("BarPercent");

                //low capacity alert
                if (((Boolean) (localMobileDataChi.get("isShowWarning"))).booleanValue()) {
                    findViewById(2131363762).setVisibility(View.VISIBLE);
                }

                // The ring gets 100 minus the bar percent, so 80 gives 20.
                LocalCapacityBar.setProgressValue(100 - barTotal1);

                String usageAmount = (String) localMobileDataChi.get("barPercentStr");

                LocalCapacityBar.setBGColor(barColor1);
                LocalCapacityBar.setProgressColor(getResources().getColor(R.color.darkgray));

                //PiggyBank hint message +++
                if (isCapacity) {
                    LocalCapacityBar.setProgressColor(getResources().getColor(R.color.darkgray));
                    ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
                    ((ImageView) findViewById(2131361832)).setBackgroundColor(barColor1);
                    ((LinearLayout) findViewById(2131362024)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(2131362123)).setVisibility(View.VISIBLE);

                    findViewById(2131363768).setVisibility(View.VISIBLE);
                    TextView monthlyEntText = (TextView) findViewById(2131363768);
                    monthlyEntText.setText(monthlyEntText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("totalEntitlement")));
                    if (localMobileDataChi.get("totalEntitlement") == null) {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is null");
                        findViewById(2131363768).setVisibility(View.GONE);
                    } else {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is not null" + localMobileDataChi.get("totalEntitlement"));
                    }

                    PrintLog.e("Usage barPercent", "" + barTotal1);
                    // isCapacity at zero percent turns the progress red, sets both fonts to 14 and
                    // shows the zero-amount label. The hint is the piggy bank text when
                    // displayOrder is "5", the zero-amount hint when mups is "false", and the
                    // capacity piggy bank text otherwise. Four ids are then passed to
                    // setVisibiltyGone.
                    if (barTotal1 == 0) {
                        LocalCapacityBar.setProgressColor(getResources().getColor(R.color.tint_red_500));
                        ((LinearLayout) findViewById(2131362124)).setVisibility(View.GONE);

                        LocalCapacityBar.setFontSize(14);
                        LocalCapacityBar.setFontSize2(14);
                        LocalCapacityBar.setText2(getResources().getString(R.string.capacity_zeroAmount_border_text)); //balance amount:

                        TextView text1Hint = (TextView) findViewById(2131363761);
                        if (displayOrder.equals("5")) {
                            text1Hint.setText(getResources().getString(R.string.capacity_zeroAmount_piggyBank_text_1));
                        } else if (mups.equalsIgnoreCase("false")) {
                            text1Hint.setText(getResources().getString(R.string.capacity_zeroAmount_hint_text));
                        } else {
                            text1Hint.setText(getResources().getString(R.string.capacity_zeroAmount_capacity_piggyBank));
                        }
                        text1Hint.setVisibility(View.VISIBLE);

                        setVisibiltyGone(2131362862);
                        setVisibiltyGone(2131362863);
                        setVisibiltyGone(2131363776);
                        setVisibiltyGone(2131363772);

                    } else {
                        ((LinearLayout) findViewById(2131362124)).setVisibility(View.GONE);
                        // Above zero, the ring shows the percent text and remaining amount. The
                        // hint is blank for displayOrder "5", the active hint for mups "false",
                        // and the capacity piggy bank text otherwise.
                        LocalCapacityBar.setText(usageAmount);
                        LocalCapacityBar.setText2(getResources().getString(R.string.capacity_usage_border_text));
                        LocalCapacityBar.setText3((String) localMobileDataChi.get("remainingMobileData"));

                        TextView text1Hint = (TextView) findViewById(2131363761);

                        if (displayOrder.equals("5")) {
                            text1Hint.setText("");
                        } else if (mups.equalsIgnoreCase("false")) {
                            text1Hint.setText(getResources().getString(R.string.capacity_active_hint_text));
                        } else {
                            text1Hint.setText(getResources().getString(R.string.capacity_active_capacity_piggyBank));
                        }
                        text1Hint.setVisibility(View.VISIBLE);

                    }
                } else if (hasFup && (barTotal1 == 0)) {

                    // hasFup at zero percent uses red for both ring colours and the cap-reached
                    // text, and hides the monthly entitlement line.
                    LocalCapacityBar.setProgressColor(getResources().getColor(R.color.tint_red_500));
                    LocalCapacityBar.setBGColor(getResources().getColor(R.color.tint_red_500));
                    ((LinearLayout) findViewById(2131362124)).setVisibility(View.GONE);
                    LocalCapacityBar.setFontSize(14);
                    LocalCapacityBar.setFontSize2(14);
                    LocalCapacityBar.setText2(getResources().getString(R.string.fup_info_capReached));
                    TextView text1Hint = (TextView) findViewById(2131363761);
                    text1Hint.setText(getResources().getString(R.string.fup_info_learn_more));
                    text1Hint.setVisibility(View.VISIBLE);
                    setVisibiltyGone(2131362862);
                    setVisibiltyGone(2131362863);
                    setVisibiltyGone(2131363776);
                    setVisibiltyGone(2131363772);
                    ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
                    findViewById(2131363768).setVisibility(View.GONE);
                } else {
                    // Default ring: percent text, usage label and remaining amount, with the
                    // monthly entitlement line shown.
                    findViewById(2131363779).setBackgroundColor(barColor1);
                    ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
                    LocalCapacityBar.setText(usageAmount);
                    LocalCapacityBar.setText2(getResources().getString(R.string.capacity_usage_border_text));
                    LocalCapacityBar.setText3((String) localMobileDataChi.get("remainingMobileData"));
                    findViewById(2131363768).setVisibility(View.VISIBLE);
                    TextView monthlyEntText = (TextView) findViewById(2131363768);
                    monthlyEntText.setText(monthlyEntText.getText().toString().replaceAll("XX", (String) localMobileDataChi.get("totalEntitlement")));

                    if (localMobileDataChi.get("totalEntitlement") == null) {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is null");
                        findViewById(2131363768).setVisibility(View.GONE);
                    } else {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is not null" + localMobileDataChi.get("totalEntitlement"));
                    }
                }
                //PiggyBank hint message ---
                LocalCapacityBar.reDraw();
            }

            // Top-up visibility first follows isAllowTopup. The isCapacity or hasFup step below
            // runs afterwards and shows the button with the top-up text even when top-up is not
            // allowed.
            if (!((Boolean) (localMobileDataChi.get("isAllowTopup")))) {
                ((Button) findViewById(R.id.topupBtn)).setVisibility(View.GONE);
            } else {
                int barTotal1 = localMobileDataChi.get("BarPercent") != null ?
                        ((Integer) localMobileDataChi.get("BarPercent")).intValue() : 100;
                if (isCapacity) {
                    ((Button) (findViewById(R.id.topupBtn))).setText(R.string.topupDataUsageTopupText);
                    ((Button) findViewById(R.id.topupBtn)).setVisibility(View.VISIBLE);
                } else {
                    ((Button) findViewById(R.id.topupBtn)).setVisibility(View.VISIBLE);
                }
            }

            if (isCapacity || hasFup) {
                ((Button) (findViewById(R.id.topupBtn))).setText(R.string.topupDataUsageTopupText);
                ((Button) findViewById(R.id.topupBtn)).setVisibility(View.VISIBLE);
            }
            PrintLog.e("ServiceManager_log", "mups: " + mups);

            // mups "false" hides both mups views, and "total" shows one of them only when not
            // isPrepaid. Any other value, when not isPrepaid, shows that view together with the
            // bold self-consumed line. With isPrepaid and such a value, both views are left
            // unchanged.
            if (mups.equalsIgnoreCase("false")) {
                findViewById(2131362863).setVisibility(View.GONE);
                findViewById(2131362862).setVisibility(View.GONE);
            } else if (!mups.equalsIgnoreCase("false") && mups.equalsIgnoreCase("total")) {
                if (!isPrepaid) {
                    findViewById(2131362863).setVisibility(View.VISIBLE);
                } else {
                    findViewById(2131362863).setVisibility(View.GONE);
                }
                findViewById(2131362862).setVisibility(View.GONE);
            } else if (!mups.equalsIgnoreCase("false") && !mups.equalsIgnoreCase("total") && !isPrepaid) {
                findViewById(2131362863).setVisibility(View.VISIBLE);

                TextView MupsSubText = (TextView) findViewById(2131362862);
                // The sub text is the mups label, a colon and the local selfQtaConsumed, set bold
                // on top of the current typeface.
                MupsSubText.setText(getResources().getString(R.string.cs_Mups_subText) + ": " + localMobileDataChi.get("selfQtaConsumed"));
                MupsSubText.setTypeface(MupsSubText.getTypeface(), Typeface.BOLD);//bold

                MupsSubText.setVisibility(View.VISIBLE);

                // A no-bar local item has no BarPercent, so it counts as 100 and the isCapacity
                // zero case below does not apply.
                int barTotal1 = localMobileDataChi.get("BarPercent") != null ?
                        ((Integer) localMobileDataChi.get("BarPercent")).intValue() : 100;
                if (isCapacity && barTotal1 == 0) {
                    MupsSubText.setVisibility(View.GONE);
                    setVisibiltyGone(2131362863);
                    setVisibiltyGone(2131363776);
                    setVisibiltyGone(2131363772);
                    setVisibiltyGone(2131363768);
                }
            }

        }

        // Without a local main-page item, the local header, wrapper and divider are hidden,
        // matching what the click listeners do.
        if (localMobileDataChi == null || localMobileDataChi.size() == 0) {
            localDataHeader.setVisibility(View.GONE);
            localDataWrapper.setVisibility(View.GONE);
            localDataDivider.setVisibility(View.GONE);
        }

        // additional local data rows
        if (usageRows.size() > 0) {
            for (int m = 0; m < usageRows.size(); m++) {
                if (usageRows == null) {
                    break;
                }

                Object[] usageRow = (Object[]) usageRows.elementAt(m);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the item's root layout attributes are not
                // applied; addView then gives it the container's default layout parameters.
                RelativeLayout dataUsageRow = (RelativeLayout) inflater.inflate(R.layout.roam_vas_info_layout_item, null);

                ((TextView) dataUsageRow.findViewById(R.id.layoutMobileDataUsageTitle))
                        .setText((String) usageRow[8]);

                ((TextView) dataUsageRow.findViewById(R.id.layoutMobileDataUsageYear))
                        .setText((String) usageRow[0]);

                TextView remaining_mobiledata_rv = (TextView) dataUsageRow.findViewById(R.id.remaining_mobiledata_rv);
                // Index 1, the remaining amount, fills the XX placeholder and also the ring's
                // third text.
                remaining_mobiledata_rv.setText(remaining_mobiledata_rv.getText().toString().replaceAll("XX", (String) usageRow[1]));

                ((TextView) dataUsageRow.findViewById(R.id.layoutMobileDataDate))
                        .setText((String) usageRow[7]);

                TwoLevelCircularProgressBar LocalCapacityBar = (TwoLevelCircularProgressBar) dataUsageRow.findViewById(R.id.layoutVasImageBottomArrowLine_rv);

                // The ring gets 100 minus index 3, with index 9 as its text and its colour from
                // indexes 4 to 6.
                LocalCapacityBar.setProgressValue(100 - ((Integer) usageRow[3]).intValue());
                LocalCapacityBar.setText((String) usageRow[9]);  //barPercentStr
                LocalCapacityBar.setText2(getResources().getString(R.string.capacity_usage_border_text));
                LocalCapacityBar.setText3("" + usageRow[1]);

                int barColor1 = Color.rgb(((Integer) usageRow[4]).intValue(), ((Integer) usageRow[5]).intValue(), ((Integer) usageRow[6]).intValue());

                LocalCapacityBar.setBGColor(barColor1);
                LocalCapacityBar.setProgressColor(getResources().getColor(R.color.darkgray));

                LocalCapacityBar.reDraw();

                layoutMobileDataUsage.addView(dataUsageRow);
            }
            // Hiding the header after adding the rows leaves the extra block open at start.
            extraDataHeader.setVisibility(View.GONE);
        } else {
            extraDataWrapper.setVisibility(View.GONE);
            extraDataHeader.setVisibility(View.GONE);
        }
        //setUnbilledVas
        final Hashtable unbilledUsage1 = unbilledUsage;
        // The unbilled object is stored on every successful parse. asOfDate must match yyyy-MM-dd
        // HH:mm:ss, or the ParseException leaves setupLayout.
        final JSONObject jsonUnbilledUsage1 = ((JSONObject) unbilledUsage1.get("Data"));

        Date asOfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(jsonUnbilledUsage1.getString("asOfDate"));
        // For isGlobal, four date headings get the shared prefix plus one of two suffixes; the
        // isPrepaid branch below can overwrite two of them.
        if (isGlobal) {
            ((TextView) findViewById(2131363806))
                    .setText(getResources().getString(R.string.mobileDataDateString1) + getResources().getString(R.string.mobileDataDateString2));
            ((TextView) findViewById(2131361826))
                    .setText(getResources().getString(R.string.mobileDataDateString1) + getResources().getString(R.string.mobileDataDateString2));

            ((TextView) findViewById(2131363766))
                    .setText(getResources().getString(R.string.mobileDataDateString1) + getResources().getString(R.string.mobileDataDateString3));
            ((TextView) findViewById(2131361806))
                    .setText(getResources().getString(R.string.mobileDataDateString1) + getResources().getString(R.string.mobileDataDateString3));
        }
        // isPrepaid shows a shorter set: voice inter and idd, SMS inter and overseas, roaming SMS
        // and broadband, and local broadband when hasBroadband. getInt throws JSONException for a
        // missing or non-numeric field, which ends setupLayout.
        if (isPrepaid) {

            int intra = jsonUnbilledUsage1.getInt("localVoiceInterUsage"); //localVoiceInterUsage
            int idd = jsonUnbilledUsage1.getInt("iddVoiceUsage");  //iddVoiceUsage

            ((TextView) findViewById(2131363806))
                    .setText(getResources().getString(R.string.last_month_mobile_data));
            ((TextView) findViewById(2131361826)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(2131363801)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(2131363843)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(2131361823)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(2131361824)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
            ((TextView) findViewById(2131361892)).setVisibility(View.GONE);
            ((TextView) findViewById(2131361893)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
            ((TextView) findViewById(2131361888)).setVisibility(View.GONE);
            ((TextView) findViewById(2131361889)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
            ((TextView) findViewById(2131361894)).setTextColor(getResources().getColor(R.color.csl_blue));
            TextView localMobileDataCallTotal = (TextView) findViewById(2131361862);
            // The call total placeholder gets localVoiceInterUsage alone, so 42 shows as 42.
            localMobileDataCallTotal.setText(localMobileDataCallTotal.getText().toString().replaceAll("XX", "" + intra));
            ((TextView) findViewById(2131361893)).setText("" + intra);
            ((TextView) findViewById(2131361889)).setText("" + idd);
            TextView localMobileDataCallTotalDate = (TextView) findViewById(2131361887);
            localMobileDataCallTotalDate.setText(localMobileDataCallTotalDate.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
            ((TextView) findViewById(2131363766)).setText(getResources().getString(2131951732));
            ((TextView) findViewById(2131363766)).setTextColor(getResources().getColor(R.color.csl_blue));
            ((TextView) findViewById(2131363407)).setTextColor(getResources().getColor(R.color.csl_blue));
            ((TextView) findViewById(2131361806)).setText(getResources().getString(2131951732));
            ((TextView) findViewById(2131361806)).setVisibility(View.GONE);
            ((TextView) findViewById(2131361849)).setText(getResources().getString(2131951727));

            int s101 = jsonUnbilledUsage1.getInt("localSMSInterUsage");//localSMSInterUsage
            int s102 = jsonUnbilledUsage1.getInt("overseasSMSUsage");  //overseasSMSUsage

            ((LinearLayout) findViewById(2131362846)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(2131362838)).setVisibility(View.GONE);
            ((TextView) findViewById(2131361880)).setText("" + s101);
            ((TextView) findViewById(2131361878)).setText("" + s102);
            TextView smsTotal = (TextView) findViewById(2131363297);
            // The SMS total is inter plus overseas; for example 12 and 3 give 15.
            smsTotal.setText(smsTotal.getText().toString().replaceAll("XX", "" + (s101 + s102)));
            TextView localMobileDataSMSDate = (TextView) findViewById(2131361877);
            localMobileDataSMSDate.setText(localMobileDataSMSDate.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));

            // The roaming SMS count fills both the XX template and a plain text view.
            int r101 = jsonUnbilledUsage1.getInt("roamSMSUsage");   //roamSMSUsage
            TextView roamingMobileSms2Text = (TextView) findViewById(2131361874);
            roamingMobileSms2Text.setText(roamingMobileSms2Text.getText().toString().replaceAll("XX", "" + r101));
            ((TextView) findViewById(2131361871)).setText("" + r101);
            TextView roamingMobileSmsDate = (TextView) findViewById(2131361845);
            roamingMobileSmsDate.setText(roamingMobileSmsDate.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));

            int r103 = jsonUnbilledUsage1.getInt("roamBBUsage");   //roamBBUsage
            String unit = jsonUnbilledUsage1.getString("roamBBUnit");  //roamBBUnit
            ((TextView) findViewById(2131361872)).setText("" + r103 + " " + unit);
            ((TextView) findViewById(2131361868)).setText("" + r103 + " " + unit);
            TextView roamingBroadbandTotal = (TextView) findViewById(2131361841);
            roamingBroadbandTotal.setText(roamingBroadbandTotal.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));

            int b101 = jsonUnbilledUsage1.getInt("localBBUsage");    //localBBUsage
            unit = jsonUnbilledUsage1.getString("localBBUnit");   //localBBUnit
            // Local broadband rows are filled only when hasBroadband. The entitlement column is
            // hidden, the usage columns are widened to weight 2.0, and the broadband header is
            // made visible over its starting GONE.
            if (hasBroadband) {
                ((LinearLayout) findViewById(2131361833)).setVisibility(View.GONE);
                ((TextView) findViewById(2131361855)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(2131361837)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
                ((TextView) findViewById(2131361854)).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));
                ((TextView) findViewById(2131361861)).setText("" + b101 + " " + unit);

                ((TextView) findViewById(2131361854)).setText("" + b101 + " " + unit);

                TextView localBroadbandTotal = (TextView) findViewById(2131361835);
                localBroadbandTotal.setText(localBroadbandTotal.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
                broadbandHeader.setVisibility(View.VISIBLE);
            }

        } else {
            // Postpaid reads usage counts and entitlement strings for voice and video calls. The
            // call total sums the three voice counts, so 100, 20 and 5 show 125, and each
            // entitlement passes through localizeUnlimited.
            int c1 = jsonUnbilledUsage1.getInt("localVoiceIntraUsage");     //localVoiceIntraUsage
            int c2 = jsonUnbilledUsage1.getInt("localVoiceInterUsage");     //localVoiceInterUsage
            int c3 = jsonUnbilledUsage1.getInt("iddVoiceUsage");      //iddVoiceUsage
            String c1s = jsonUnbilledUsage1.getString("localVoiceIntraEntitlement");  //localVoiceIntraEntitlement
            String c2s = jsonUnbilledUsage1.getString("localVoiceInterEntitlement");  //localVoiceInterEntitlement
            String c3s = jsonUnbilledUsage1.getString("iddVoiceEntitlement");   //iddVoiceEntitlement
            int c4 = jsonUnbilledUsage1.getInt("localVideoIntraUsage");     //localVideoIntraUsage
            int c5 = jsonUnbilledUsage1.getInt("localVideoInterUsage");     //localVideoInterUsage
            int c6 = jsonUnbilledUsage1.getInt("iddVideoUsage");       //iddVideoUsage
            String c4s = jsonUnbilledUsage1.getString("localVideoIntraEntitlement");  //localVideoIntraEntitlement
            String c5s = jsonUnbilledUsage1.getString("localVideoInterEntitlement");   //localVideoInterEntitlement
            String c6s = jsonUnbilledUsage1.getString("iddVideoEntitlement");     //iddVideoEntitlement
            TextView localMobileDataCallTotal = (TextView) findViewById(2131361862);
            localMobileDataCallTotal.setText(localMobileDataCallTotal.getText().toString().replaceAll("XX", "" + (c1 + c2 + c3)));
            ((TextView) findViewById(2131361891)).setText("" + c1);
            ((TextView) findViewById(2131361893)).setText("" + c2);
            ((TextView) findViewById(2131361889)).setText("" + c3);
            ((TextView) findViewById(2131361890)).setText(localizeUnlimited(c1s));
            ((TextView) findViewById(2131361892)).setText(localizeUnlimited(c2s));
            ((TextView) findViewById(2131361888)).setText(localizeUnlimited(c3s));
            ((TextView) findViewById(2131361884)).setText("" + c4);
            ((TextView) findViewById(2131361886)).setText("" + c5);
            ((TextView) findViewById(2131361882)).setText("" + c6);
            ((TextView) findViewById(2131361883)).setText(localizeUnlimited(c4s));
            ((TextView) findViewById(2131361885)).setText(localizeUnlimited(c5s));
            ((TextView) findViewById(2131361881)).setText(localizeUnlimited(c6s));
            TextView localMobileDataCallTotalDate = (TextView) findViewById(2131361887);
            localMobileDataCallTotalDate.setText(localMobileDataCallTotalDate.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
            // The SMS total sums the three SMS counts; the three MMS counts are shown without a
            // total.
            int s1 = jsonUnbilledUsage1.getInt("localSMSIntraUsage");   //localSMSIntraUsage
            int s2 = jsonUnbilledUsage1.getInt("localSMSInterUsage");      //localSMSInterUsage
            int s3 = jsonUnbilledUsage1.getInt("overseasSMSUsage");       //overseasSMSUsage
            int s4 = jsonUnbilledUsage1.getInt("localMMSIntraUsage");      //localMMSIntraUsage
            int s5 = jsonUnbilledUsage1.getInt("localMMSInterUsage");    //localMMSInterUsage
            int s6 = jsonUnbilledUsage1.getInt("overseasMMSUsage");      //overseasMMSUsage
            ((TextView) findViewById(2131361879)).setText("" + s1);
            ((TextView) findViewById(2131361880)).setText("" + s2);
            ((TextView) findViewById(2131361878)).setText("" + s3);
            TextView localMobileDataSMSTotal = (TextView) findViewById(2131363297);
            localMobileDataSMSTotal.setText(localMobileDataSMSTotal.getText().toString().replaceAll("XX", "" + (s1 + s2 + s3)));
            ((TextView) findViewById(2131361864)).setText("" + s4);
            ((TextView) findViewById(2131361865)).setText("" + s5);
            ((TextView) findViewById(2131361863)).setText("" + s6);
            TextView localMobileDataSMSDateRoam = (TextView) findViewById(2131361877);
            localMobileDataSMSDateRoam.setText(localMobileDataSMSDateRoam.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
            TextView localMobileDataMMSDate = (TextView) findViewById(2131361877);
            localMobileDataMMSDate.setText(localMobileDataMMSDate.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
            int r1 = jsonUnbilledUsage1.getInt("roamSMSUsage");  //roamSMSUsage
            TextView roamingMobileSms2Text = (TextView) findViewById(2131361874);
            roamingMobileSms2Text.setText(roamingMobileSms2Text.getText().toString().replaceAll("XX", "" + r1));
            ((TextView) findViewById(2131361871)).setText("" + r1);
            TextView roamingMobileSmsDateRoam = (TextView) findViewById(2131361845);
            roamingMobileSmsDateRoam.setText(roamingMobileSmsDateRoam.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
            ((LinearLayout) findViewById(2131363094)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(2131363090)).setVisibility(View.GONE);
            // Postpaid broadband uses emailUsage, emailEntitlement and emailUnit. Roaming
            // broadband was hidden just above, using the ids of roamBroadbandHeader and
            // roamBroadbandContent, and the roaming listeners show that header only for isPrepaid.
            if (hasBroadband) {
                int e101 = jsonUnbilledUsage1.getInt("emailUsage");   //emailUsage
                String email1Text = jsonUnbilledUsage1.getString("emailEntitlement");   //emailEntitlement
                String unit = jsonUnbilledUsage1.getString("emailUnit");   //emailUnit
                // The unit is appended unless the entitlement is "Unlimit" or "Unlimited" (any
                // case) or empty. For example, "5" with "GB" gives "5 GB".
                if (!email1Text.equalsIgnoreCase("Unlimit") && !email1Text.equalsIgnoreCase("Unlimited") && email1Text.length() > 0)
                    email1Text += " " + unit;
                ((TextView) findViewById(2131361855)).setText(localizeUnlimited(email1Text));
                // For mups "total" the entitlement container becomes INVISIBLE, so its space is
                // kept.
                if (mups.equalsIgnoreCase("total")) {
                    ((LinearLayout) findViewById(2131361833)).setVisibility(View.INVISIBLE);
                }
                ((TextView) findViewById(2131361861)).setText("" + e101 + " " + unit);
                ((TextView) findViewById(2131361854)).setText("" + e101 + " " + unit);
                TextView localBroadbandTotal = (TextView) findViewById(2131361835);
                localBroadbandTotal.setText(localBroadbandTotal.getText().toString().replaceAll("XX", MyDate.format(asOfDate, isChinese)));
                broadbandHeader.setVisibility(View.VISIBLE);
            } else {
                // Without broadband, the header and the block with broadbandContent's id are
                // hidden.
                broadbandHeader.setVisibility(View.GONE);
                ((RelativeLayout) findViewById(2131362733)).setVisibility(View.GONE);
            }

            // For mups "total" the eight entitlement views are made INVISIBLE, so the columns keep
            // their width; other values show them.
            if (!mups.equalsIgnoreCase("false") && mups.equalsIgnoreCase("total")) {
                findViewById(2131361823).setVisibility(View.INVISIBLE);
                findViewById(2131361892).setVisibility(View.INVISIBLE);
                findViewById(2131361890).setVisibility(View.INVISIBLE);
                findViewById(2131361888).setVisibility(View.INVISIBLE);
                findViewById(2131361825).setVisibility(View.INVISIBLE);
                findViewById(2131361885).setVisibility(View.INVISIBLE);
                findViewById(2131361883).setVisibility(View.INVISIBLE);
                findViewById(2131361881).setVisibility(View.INVISIBLE);
            } else {
                findViewById(2131361823).setVisibility(View.VISIBLE);
                findViewById(2131361892).setVisibility(View.VISIBLE);
                findViewById(2131361890).setVisibility(View.VISIBLE);
                findViewById(2131361888).setVisibility(View.VISIBLE);
                findViewById(2131361825).setVisibility(View.VISIBLE);
                findViewById(2131361885).setVisibility(View.VISIBLE);
                findViewById(2131361883).setVisibility(View.VISIBLE);
                findViewById(2131361881).setVisibility(View.VISIBLE);
            }
        }

        // Roaming Mobile Data
        if ((roamingUsage.size() > 0)
                && (roamingUsage.get("isAllowTopup") != null) && (roamingUsage.get("isShowBar") != null)) {
            // The roaming data section runs only when a roaming mobile item stored both flags.
            // Without a bar, the used amount fills both used views. With isAbc, the used label is
            // hidden, and unless mups is "total" the ABC total replaces the used amount.
            if (((Boolean) (roamingUsage.get("isShowBar"))).booleanValue() == false) {
                findViewById(2131363116).setVisibility(View.GONE);
                findViewById(2131361844).setVisibility(View.GONE);
                findViewById(2131361840).setVisibility(View.VISIBLE);

                ((TextView) findViewById(2131361843))
                        .setText(getResources().getString(R.string.capacity_used_border_text));

                ((TextView) findViewById(2131361873))
                        .setText((String) roamingUsage.get("usedMobileData"));
                ((TextView) findViewById(2131361870))
                        .setText((String) roamingUsage.get("usedMobileData"));

                ((TextView) findViewById(2131361842))
                        .setText(isChinese ? (String) roamingUsage.get("titleLevel2Chi") : (String) roamingUsage.get("titleLevel2Eng"));
                ((TextView) findViewById(2131363800)).setText((String) roamingUsage.get("asOfDate"));

                ((TextView) findViewById(2131363105)).setText(isChinese ? (String) roamingUsage.get("titleLevel1Chi") : (String) roamingUsage.get("titleLevel1Eng"));
                ((TextView) findViewById(2131363108)).setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363106)).setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));
                ((TextView) findViewById(2131361896)).setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));

                if (isAbc) {
                    findViewById(2131361843).setVisibility(View.GONE);
                    if (!mups.equalsIgnoreCase("total")) {
                        ((TextView) findViewById(2131361873)).setText((String) abcInfo.get("totalAmt"));
                    } else {
                        findViewById(2131361873).setVisibility(View.GONE);
                    }
                }

            } else {
                // With a bar, the remaining amount fills the template and the shared value view,
                // and the ring is drawn from the stored percent and colour.
                findViewById(2131363116).setVisibility(View.GONE);
                findViewById(2131361844).setVisibility(View.VISIBLE);
                findViewById(2131361840).setVisibility(View.GONE);

                ((TextView) findViewById(2131361843)).setText(getResources().getString(R.string.capacity_usage_border_text));

                TextView roamingRemainingText = (TextView) findViewById(2131363101);
                roamingRemainingText.setText(roamingRemainingText.getText().toString().replaceAll("XX", (String) roamingUsage.get("remainingMobileData")));
                ((TextView) findViewById(2131361873)).setText((String) roamingUsage.get("remainingMobileData"));

                ((TextView) findViewById(2131363100))
                        .setText((String) (isChinese ? roamingUsage.get("titleLevel2Chi") : roamingUsage.get("titleLevel2Eng")));
                ((TextView) findViewById(2131363800)).setText((String) roamingUsage.get("asOfDate"));
                ((TextView) findViewById(2131363103)).setText((String) roamingUsage.get("asOfDate"));

                ((TextView) findViewById(2131363105))
                        .setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363108))
                        .setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));
                ((TextView) findViewById(2131363106))
                        .setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));
                ((TextView) findViewById(2131361896))
                        .setText((String) (isChinese ? roamingUsage.get("titleLevel1Chi") : roamingUsage.get("titleLevel1Eng")));

                TwoLevelCircularProgressBar OpenMobileDataBar = (TwoLevelCircularProgressBar) findViewById(2131361869);

                int barTotal = (int) roamingUsage.get("BarPercent");

                if (((Boolean) (roamingUsage.get("isShowWarning"))).booleanValue()) {
                    findViewById(2131363116).setVisibility(View.VISIBLE);
                }

                // Same ring rule as the local item: 100 minus BarPercent, so 40 gives 60.
                OpenMobileDataBar.setProgressValue(100 - barTotal);
                OpenMobileDataBar.setText((String) roamingUsage.get("barPercentStr"));
                OpenMobileDataBar.setText2(getResources().getString(R.string.capacity_usage_border_text));
                OpenMobileDataBar.setText3((String) roamingUsage.get("remainingMobileData"));

                OpenMobileDataBar.setBGColor(Color.rgb(((Integer) roamingUsage.get("ColorR")).intValue(), ((Integer) roamingUsage.get("ColorG")).intValue(), ((Integer) roamingUsage.get("ColorB")).intValue()));
                OpenMobileDataBar.setProgressColor(getResources().getColor(R.color.darkgray));
                OpenMobileDataBar.reDraw();
            }

            // The roaming top-up button follows isAllowTopup with no override.
            if (!((Boolean) (roamingUsage.get("isAllowTopup")))) {
                ((Button) findViewById(R.id.topupBtnRoam)).setVisibility(View.GONE);
            } else {
                ((Button) findViewById(R.id.topupBtnRoam)).setVisibility(View.VISIBLE);
            }
        }

        // isAbc shows the ABC wrapper and hides three roaming data views. For mups "total" only
        // the latest update time is shown; otherwise the transaction table is rebuilt.
        if (isAbc) {
            (findViewById(R.id.roamingABCWrapperNative)).setVisibility(View.VISIBLE);
            findViewById(2131363116).setVisibility(View.GONE);
            findViewById(2131361844).setVisibility(View.GONE);
            findViewById(2131361840).setVisibility(View.GONE);
            if (mups.equalsIgnoreCase("total")) {
                (findViewById(R.id.abcUsageInfo)).setVisibility(View.VISIBLE);
                findViewById(2131361896).setVisibility(View.GONE); //ABC

                ((TextView) findViewById(R.id.abcLatestUpdateTime)).setText(getResources().getString(R.string.abc_UpdateTitle));

                TextView abcLatestUpdateTimeText = (TextView) findViewById(R.id.abcLatestUpdateTimeText);
                String abc_En = (String) abcInfo.get("latestUpdateTimeEn");
                String abc_Zh = (String) abcInfo.get("latestUpdateTimeZh");
                if (!isChinese) {
                    abcLatestUpdateTimeText.setText(abc_En);
                } else {
                    abcLatestUpdateTimeText.setText(abc_Zh);
                }

            } else {
                (findViewById(R.id.abcUsageInfo)).setVisibility(View.GONE);

                PrintLog.e("isABC", "pass");

                TableLayout trainsList = (TableLayout) findViewById(R.id.abc_tbUsageInfo);
                int childCount = trainsList.getChildCount();

                // Existing TableRow children lose their cells, while the rows themselves stay in
                // the table.
                for (int j = 0; j < childCount; j++) {
                    final View child = trainsList.getChildAt(j);

                    if (child instanceof TableRow) {

                        ((ViewGroup) child).removeAllViews();
                    }
                }

                // Header row with three bold cells: date, type with the ticket-number label on a
                // second line, and result.
                TableRow r = new TableRow(this);

                TextView abcUsageInfo_date = new TextView(this);
                TextView abcUsageInfo_type = new TextView(this);
                // setLines(3) gives the type cell a height of exactly three lines.
                abcUsageInfo_type.setLines(3);
                TextView abcUsageInfo_result = new TextView(this);

                // Cells are 25, 50 and 25 percent of the screen width in pixels and at least 44 dp
                // tall. On a 1080-pixel screen with density 3 that gives 270, 540 and 270 pixels
                // wide and 132 pixels tall.
                int deviceWidth = dm.widthPixels;

                PrintLog.e("deviceWidth", "" + deviceWidth);

                abcUsageInfo_date.setMinimumWidth((int) (0.25 * deviceWidth));
                abcUsageInfo_date.setMaxWidth((int) (0.25 * deviceWidth));
                abcUsageInfo_date.setMinimumHeight((int) (44 * dm.density));

                // setTextSize with one argument uses scaled pixels.
                abcUsageInfo_date.setTextSize(11);
                abcUsageInfo_date.setGravity(Gravity.LEFT);
                abcUsageInfo_date.setTextColor(getResources().getColor(R.color.csl_blue));

                abcUsageInfo_type.setMinimumWidth((int) (0.50 * deviceWidth));
                abcUsageInfo_type.setMaxWidth((int) (0.50 * deviceWidth));
                abcUsageInfo_type.setMinimumHeight((int) (44 * dm.density));
                abcUsageInfo_type.setTextSize(11);
                abcUsageInfo_type.setGravity(Gravity.LEFT);
                abcUsageInfo_type.setTextColor(getResources().getColor(R.color.csl_blue));

                abcUsageInfo_result.setMinimumWidth((int) (0.25 * deviceWidth));
                abcUsageInfo_result.setMaxWidth((int) (0.25 * deviceWidth));
                abcUsageInfo_result.setMinimumHeight((int) (44 * dm.density));
                abcUsageInfo_result.setTextSize(11);
                abcUsageInfo_result.setGravity(Gravity.LEFT);
                abcUsageInfo_result.setTextColor(getResources().getColor(R.color.csl_blue));

                abcUsageInfo_date.setTypeface(abcUsageInfo_date.getTypeface(), Typeface.BOLD);
                abcUsageInfo_type.setTypeface(abcUsageInfo_type.getTypeface(), Typeface.BOLD);
                abcUsageInfo_result.setTypeface(abcUsageInfo_result.getTypeface(), Typeface.BOLD);

                abcUsageInfo_date.setText(getResources().getString(R.string.abc_header_date));
                abcUsageInfo_type.setText(getResources().getString(R.string.abc_header_type) + "\n" + getResources().getString(R.string.abc_header_TicketNo));
                abcUsageInfo_result.setText(getResources().getString(R.string.abc_header_result));


                r.addView(abcUsageInfo_date);
                r.addView(abcUsageInfo_type);
                r.addView(abcUsageInfo_result);

                trainsList.addView(r);
                PrintLog.e("RoamABC size: ", "" + abcInfo.size());

                // The transaction and total rows are added only when parseUsageData stored ABC
                // values.
                if (abcInfo.size() > 0) {

                    String totalAmt = (String) abcInfo.get("totalAmt");
                    String latestUpdateTimeEn = (String) abcInfo.get("latestUpdateTimeEn");
                    String latestUpdateTimeZh = (String) abcInfo.get("latestUpdateTimeZh");
                    String abcTransactionHistoryDTO_string = (String) abcInfo.get("abcTransactionHistoryDTOList");

                    PrintLog.e("abcTransactionHistoryDTO_string", abcTransactionHistoryDTO_string);
                    // The history is absent when parsing stopped after the three text values; then
                    // only the total row follows the header.
                    if (abcTransactionHistoryDTO_string != null) {
                        JSONArray jsonABCswitchcard = new JSONArray(abcTransactionHistoryDTO_string);
                        PrintLog.e("RoamABC: ", "totalAmt:" + totalAmt + ", latestUpdateTimeZh: " + latestUpdateTimeZh + ", latestUpdateTimeZh: " + latestUpdateTimeZh + ", abcTransactionHistoryDTOList: " + jsonABCswitchcard.toString());


                        // Each history entry becomes one row: creation date, pass type with the
                        // zone in brackets on a second line, and price, in the language chosen by
                        // isChinese.
                        for (int k = 0; k < jsonABCswitchcard.length(); k++) {
                            JSONObject jsonABCTransactionList = jsonABCswitchcard.getJSONObject(k);

                            String passTypeEn = jsonABCTransactionList.getString("passTypeEn");
                            String passTypeZh = jsonABCTransactionList.getString("passTypeZh");
                            String createDateEn = jsonABCTransactionList.getString("createDateEn");
                            String createDateZh = jsonABCTransactionList.getString("createDateZh");

                            String activeDateEn = jsonABCTransactionList.getString("activeDateEn");
                            String activeDateZh = jsonABCTransactionList.getString("activeDateZh");
                            String price = jsonABCTransactionList.getString("price");
                            String zoneNameEn = jsonABCTransactionList.getString("zoneNameEn");
                            String zoneNameZh = jsonABCTransactionList.getString("zoneNameZh");

                            TableRow r1 = new TableRow(this);

                            TextView abcUsageInfo_date1 = new TextView(this);
                            TextView abcUsageInfo_type1 = new TextView(this);
                            abcUsageInfo_type1.setLines(3);
                            TextView abcUsageInfo_result1 = new TextView(this);

                            abcUsageInfo_date1.setMinimumWidth((int) (0.25 * deviceWidth));
                            abcUsageInfo_date1.setMaxWidth((int) (0.25 * deviceWidth));
                            abcUsageInfo_date1.setMinimumHeight((int) (44 * dm.density));

                            abcUsageInfo_date1.setTextSize(10);
                            abcUsageInfo_date1.setGravity(Gravity.LEFT);
                            abcUsageInfo_date1.setTextColor(getResources().getColor(R.color.csl_blue));

                            abcUsageInfo_type1.setMinimumWidth((int) (0.50 * deviceWidth));
                            abcUsageInfo_type1.setMaxWidth((int) (0.50 * deviceWidth));
                            abcUsageInfo_type1.setMinimumHeight((int) (44 * dm.density));
                            abcUsageInfo_type1.setTextSize(10);
                            abcUsageInfo_type1.setGravity(Gravity.LEFT);
                            abcUsageInfo_type1.setTextColor(getResources().getColor(R.color.csl_blue));

                            abcUsageInfo_result1.setMinimumWidth((int) (0.25 * deviceWidth));
                            abcUsageInfo_result1.setMaxWidth((int) (0.25 * deviceWidth));
                            abcUsageInfo_result1.setMinimumHeight((int) (44 * dm.density));

                            abcUsageInfo_result1.setTextSize(10);
                            abcUsageInfo_result1.setGravity(Gravity.LEFT);
                            abcUsageInfo_result1.setTextColor(getResources().getColor(R.color.csl_blue));

                            if (isChinese == false) { // not zh
                                abcUsageInfo_date1.setText(createDateEn);
                                abcUsageInfo_type1.setText(passTypeEn + "\n(" + zoneNameEn + ")");
                                abcUsageInfo_result1.setText(price);
                            } else { //zh
                                abcUsageInfo_date1.setText(createDateZh);
                                abcUsageInfo_type1.setText(passTypeZh + "\n(" + zoneNameZh + ")");
                                abcUsageInfo_result1.setText(price);
                            }

                            r1.addView(abcUsageInfo_date1);
                            r1.addView(abcUsageInfo_type1);
                            r1.addView(abcUsageInfo_result1);

                            trainsList.addView(r1);
                        }

                        //Total
                        TableRow r2 = new TableRow(this);

                        TextView abcUsageInfo_date2 = new TextView(this);
                        TextView abcUsageInfo_type2 = new TextView(this);
                        abcUsageInfo_date2.setLines(3);
                        TextView abcUsageInfo_result2 = new TextView(this);

                        abcUsageInfo_date2.setMinimumWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_date2.setMaxWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_date2.setMinimumHeight((int) (44 * dm.density));

                        abcUsageInfo_date2.setTextSize(13);
                        abcUsageInfo_date2.setGravity(Gravity.LEFT);
                        abcUsageInfo_date2.setTextColor(getResources().getColor(R.color.csl_blue));

                        abcUsageInfo_type2.setMinimumWidth((int) (0.50 * deviceWidth));
                        abcUsageInfo_type2.setMaxWidth((int) (0.50 * deviceWidth));
                        abcUsageInfo_type2.setMinimumHeight((int) (44 * dm.density));
                        abcUsageInfo_type2.setTextSize(13);
                        abcUsageInfo_type2.setGravity(Gravity.LEFT);
                        abcUsageInfo_type2.setTextColor(getResources().getColor(R.color.csl_blue));

                        abcUsageInfo_result2.setMinimumWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_result2.setMaxWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_result2.setMinimumHeight((int) (44 * dm.density));
                        abcUsageInfo_result2.setTextSize(13);
                        abcUsageInfo_result2.setGravity(Gravity.LEFT);
                        abcUsageInfo_result2.setTextColor(getResources().getColor(R.color.csl_blue));

                        // Total row: an empty date cell, the total label and totalAmt, all bold.
                        abcUsageInfo_date2.setText("");
                        abcUsageInfo_type2.setText(getResources().getString(R.string.abc_footer_total));
                        abcUsageInfo_result2.setText(totalAmt);

                        abcUsageInfo_date2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_type2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_result2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_type2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_result2.setTypeface(abcUsageInfo_result2.getTypeface(), Typeface.BOLD);
                        /* Add TextView to the row. */
                        r2.addView(abcUsageInfo_date2);
                        r2.addView(abcUsageInfo_type2);
                        r2.addView(abcUsageInfo_result2);

                        trainsList.addView(r2);
                    } else {

                        PrintLog.e("abcTransactionHistoryDTO_string: ", "no record");

                        // With no history, the table gets only the header and total rows.
                        TableRow r2 = new TableRow(this);

                        TextView abcUsageInfo_date2 = new TextView(this);
                        TextView abcUsageInfo_type2 = new TextView(this);
                        abcUsageInfo_date2.setLines(3);
                        TextView abcUsageInfo_result2 = new TextView(this);

                        abcUsageInfo_date2.setMinimumWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_date2.setMaxWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_date2.setMinimumHeight((int) (44 * dm.density));

                        abcUsageInfo_date2.setTextSize(13);
                        abcUsageInfo_date2.setGravity(Gravity.LEFT);
                        abcUsageInfo_date2.setTextColor(getResources().getColor(R.color.csl_blue));

                        abcUsageInfo_type2.setMinimumWidth((int) (0.50 * deviceWidth));
                        abcUsageInfo_type2.setMaxWidth((int) (0.50 * deviceWidth));
                        abcUsageInfo_type2.setMinimumHeight((int) (44 * dm.density));
                        abcUsageInfo_type2.setTextSize(13);
                        abcUsageInfo_type2.setGravity(Gravity.LEFT);
                        abcUsageInfo_type2.setTextColor(getResources().getColor(R.color.csl_blue));

                        abcUsageInfo_result2.setMinimumWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_result2.setMaxWidth((int) (0.25 * deviceWidth));
                        abcUsageInfo_result2.setMinimumHeight((int) (44 * dm.density));
                        abcUsageInfo_result2.setTextSize(13);
                        abcUsageInfo_result2.setGravity(Gravity.LEFT);
                        abcUsageInfo_result2.setTextColor(getResources().getColor(R.color.csl_blue));

                        abcUsageInfo_date2.setText("");
                        abcUsageInfo_type2.setText(getResources().getString(R.string.abc_footer_total));
                        abcUsageInfo_result2.setText(totalAmt);

                        abcUsageInfo_date2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_type2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_result2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_type2.setTypeface(abcUsageInfo_type2.getTypeface(), Typeface.BOLD);
                        abcUsageInfo_result2.setTypeface(abcUsageInfo_result2.getTypeface(), Typeface.BOLD);
                        /* Add TextView to the row. */
                        r2.addView(abcUsageInfo_date2);
                        r2.addView(abcUsageInfo_type2);
                        r2.addView(abcUsageInfo_result2);

                        trainsList.addView(r2);

                    }
                    // The latest update time follows the same language choice as the rows.
                    TextView abcUsageInfo_date_abcDataUsageTime = (TextView) findViewById(R.id.abcLatestUpdateTimeText);
                    if (!isChinese) {
                        abcUsageInfo_date_abcDataUsageTime.setText(latestUpdateTimeEn);
                    } else {
                        abcUsageInfo_date_abcDataUsageTime.setText(latestUpdateTimeZh);
                    }

                }

            }

        } else {
            PrintLog.e("ServiceManager_log", "is not ABC");
            (findViewById(R.id.roamingABCWrapperNative)).setVisibility(View.GONE);
        }

        // Roaming Wifi
        if (wifiUsage.size() > 0) {
            // The wifi item's description and bar objects are read again from the stored
            // JSONObject.
            JSONObject jsonRoamWifi = (JSONObject) wifiUsage.get("Data");
            JSONObject jsonRoamWifiUsageDescriptionDTO = jsonRoamWifi.getJSONObject("usageDescriptionDTO");
            JSONObject jsonRoamWifiUsageBarDTO = jsonRoamWifi.getJSONObject("usageBarDTO");

            String remainingTime, usedTime, totalTime;
            // "mins" is removed and the rest trimmed, so "120 mins" becomes "120".
            remainingTime = jsonRoamWifiUsageDescriptionDTO.getString("qtaRemaining").replaceAll("mins", "").trim();
            usedTime = jsonRoamWifiUsageDescriptionDTO.getString("qtaConsumed").replaceAll("mins", "").trim();
            totalTime = jsonRoamWifiUsageDescriptionDTO.getString("basicEntitlement").replaceAll("mins", "").trim();

            ((LinearLayout) findViewById(R.id.roamingWifiWrapper)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.roamingWifiUsedTime)).setText(usedTime);
            ((TextView) findViewById(R.id.roamingWifiTitle1)).setText(jsonRoamWifi.getString((isChinese ? "titleLevel2Chi" : "titleLevel2Eng")));
            ((TextView) findViewById(R.id.wifiMonthlyEntitlementTxt)).setText(getResources().getString(R.string.wifi_monthlyEntitlement).replaceAll("XX", totalTime));
            ((TextView) findViewById(R.id.wifiRemaininngLabelTxt)).setText(getResources().getString(R.string.wifi_remaining).replaceAll("XX", remainingTime));
            ((TextView) findViewById(R.id.wifiReportStartDate)).setText(jsonRoamWifi.getString((isChinese ? "asOfDateChi" : "asOfDateEng")));

            TwoLevelCircularProgressBar LocalCapacityBar = (TwoLevelCircularProgressBar) findViewById(R.id.rl_capacity_wifi);
            // The cast needs barPercent parsed as an integer value; a string or decimal throws
            // ClassCastException, which onTaskCompleted handles. The ring gets 100 minus it.
            LocalCapacityBar.setProgressValue(100 - ((Integer) jsonRoamWifiUsageBarDTO.get("barPercent")).intValue());
            LocalCapacityBar.setText((String) jsonRoamWifiUsageBarDTO.get("barPercentStr"));
            LocalCapacityBar.setText2(getResources().getString(R.string.capacity_usage_border_text));
            // The third ring text puts the remaining minutes in XX and the total in YY.
            LocalCapacityBar.setText3(getResources().getString(R.string.wifi_remainingTextInCircle).replaceAll("XX", remainingTime).replaceAll("YY", totalTime));
            // The wifi ring takes its colour from roamingUsage when a roaming mobile item with
            // showBar Y was parsed, otherwise from the wifi item's own usage bar.
            LocalCapacityBar.setBGColor(roamingUsage.get("ColorR") != null ? Color.rgb(
                    ((Integer) roamingUsage.get("ColorR")).intValue(),
                    ((Integer) roamingUsage.get("ColorG")).intValue(),
                    ((Integer) roamingUsage.get("ColorB")).intValue())
                    : Color.rgb(jsonRoamWifiUsageBarDTO.getInt("colorR"), jsonRoamWifiUsageBarDTO.getInt("colorG"), jsonRoamWifiUsageBarDTO.getInt("colorB")));
            LocalCapacityBar.setProgressColor(getResources().getColor(R.color.darkgray));
            LocalCapacityBar.reDraw();
        } else {
            ((LinearLayout) findViewById(R.id.roamingWifiWrapper)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(2131363118)).setVisibility(View.GONE);
        }
    }

}
