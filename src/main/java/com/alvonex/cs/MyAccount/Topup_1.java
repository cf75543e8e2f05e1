/*
 * Shows a user's mobile data usage and top-up history on one screen, in one of three layouts:
 * local, global or roaming. Each resume clears the cached maps. When a network and a session id
 * are present, it then posts the top-up history request (action 57). That reply is stored in
 * per-login shared preferences, and if no usage reply is stored yet, a usage request (action 36)
 * follows. Whichever reply ends the chain calls loadUsageData, which parses both stored JSON
 * strings into the hashtables and flags and then picks updateMainView or updateRoamingView from
 * the stored offer type. The view methods only read those maps, so they must run after a load on
 * the same pass, and the full layout stays hidden until one of them makes it visible.
 */
package com.alvonex.cs.MyAccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.TimeOutMessageKeys;
import general.TimeOutPageKeys;
import general.TwoLevelCircularProgressBar;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.TimeZone;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both HTTPS tasks it starts, so every reply arrives in onTaskCompleted
 * and is told apart only by its TaskType.
 */
public class Topup_1 extends GeneralActivity implements AsyncTaskListener {

    /**
     * The preferences file name is this prefix with loginMrt appended, so each login keeps its own
     * usage_data, topup_history_data, last_update_time and topup_offer_type entries.
     */
    private final String usagePrefsPrefix = "com.csl.ecare.usage";
    /**
     * loadUsageData fills this with realNextBillDate, the one-second-earlier nextBillDate,
     * startBillDate, the plan object under UserPlan and the parsed history under Topup_History.
     * The view methods read realNextBillDate and Topup_History from it.
     */
    Hashtable billData = new Hashtable();
    /**
     * Holds the keys of the last LOCAL item marked showInMainPage Y. A later matching item
     * overwrites the same keys of an earlier one, so only one local entry is ever shown.
     */
    Hashtable localData = new Hashtable();
    /**
     * Holds the last ROAMING item whose English level-1 title contains "mobile" in any case.
     * updateRoamingView reads everything it draws from here.
     */
    Hashtable roamingData = new Hashtable();
    /**
     * Holds only the raw JSON object of the last ROAMING item whose English level-1 title contains
     * "wifi", stored under the key Data.
     */
    Hashtable wifiData = new Hashtable();
    /**
     * Holds the last GLOBAL item marked showInMainPage Y. Its globalUsageDescriptionDTO entry is
     * an empty array when the item had none, so the description loop can always iterate it.
     */
    Hashtable globalData = new Hashtable();
    /**
     * Each element is an Object array of ten values for a LOCAL item marked show Y: title,
     * remaining quota, basic entitlement, bar percent, red, green and blue parts, as-of date,
     * level-2 title and English text, in that order. An item that is also showInMainPage Y goes to
     * localData instead.
     */
    Vector displayRows = new Vector();
    /**
     * Holds the otherUnbilledUsageSmDTO object under the key Data; hasUsageData is worked out from
     * the same object.
     */
    Hashtable otherUnbilledData = new Hashtable();

    private String sid = null;
    /**
     * Selects the preferences file, and it is re-read from getLoginMrt on every resume before any
     * request or load.
     */
    private String loginMrt = null;
    private String offerType = null;
    /**
     * Taken from the mups intent extra when the intent has extras; otherwise it keeps its last
     * value, empty at first. An empty value makes the capacity-plan text choice fall through to
     * its last branch.
     */
    private String mups = "";

    /**
     * Set on each resume, true only when the app language is "zh" in any case. Parsing uses it to
     * choose the Chi or Eng variant of localised fields, so it must be set before refreshData.
     */
    private boolean isChinese = false;
    /**
     * Set when the nextBillDate string ends with 23:59:59. It decides which entitlement labels
     * both main-view sections show and how hasUsageData is worked out.
     */
    private boolean isBillDateEndOfDay = false;
    private boolean hasUsageData = false;
    private boolean isCapacityPlan = false;
    private boolean isPiggyBankPlan = false;
    private boolean isSpeedPlan = false;
    private boolean isRolloverPlan = false;
    private boolean isStudentPlan = false;
    private boolean isGlobal = false;
    /**
     * Holds the displayOrder of the first item in displayServiceItemSmDTOList only. A value of "5"
     * changes the basic-entitlement wording on capacity plans.
     */
    private String displayOrder = "";
    /**
     * Set when any item carries usageCondition FUP, compared ignoring case. Only refreshData
     * resets it, because the load never sets it back to false.
     */
    private boolean isFup = false;

    /**
     * Works from the two cached replies in preferences rather than from a response object, so
     * either task callback can call it. getString, getJSONObject, getJSONArray and getBoolean
     * throw JSONException when a key is missing, so one absent field ends the whole load. A
     * nextBillDate that does not match the pattern throws ParseException. Callers print the
     * exception, and the screen stays hidden because no view method runs.
     */
    private void loadUsageData() throws ParseException, JSONException {
        SharedPreferences usageSP = getSharedPreferences(usagePrefsPrefix
                + loginMrt, Context.MODE_PRIVATE);
        String usage_data = usageSP.getString("usage_data", null);
        String topup_history_data = usageSP.getString("topup_history_data",
                null);

        PrintLog.e("setupData last_update_time",
                usageSP.getString("last_update_time", null));

        PrintLog.e("User Topup History", topup_history_data);
        // The history string is parsed first, so a malformed history stops the load before any map
        // is touched.
        JSONObject root3 = new JSONObject(topup_history_data);

        JSONObject root = new JSONObject(usage_data);
        root.getJSONObject("returnDto");
        JSONObject dsusmDto = root.getJSONObject("dataUsageSmDTO");
        JSONObject nbdsmDto = dsusmDto.getJSONObject("nextBillDateSmDTO");

        // Only a bill date ending in exactly 23:59:59 counts as end of day. One ending in
        // 00:00:00, for example, leaves the flag false.
        String nextBillDateString = nbdsmDto.getString("nextBillDate");
        if (nextBillDateString.endsWith("23:59:59")) {
            isBillDateEndOfDay = true;
        }

        Date nextBillDate;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        nextBillDate = formatter.parse(nbdsmDto.getString("nextBillDate"));
        this.billData.put("realNextBillDate", nextBillDate);
        // The date is parsed a second time to get a separate Date object, so moving this one back
        // a second leaves realNextBillDate unchanged. A bill date at 00:00:00 gives a nextBillDate
        // of 23:59:59 on the previous day.
        nextBillDate = formatter.parse(nbdsmDto.getString("nextBillDate"));
        nextBillDate.setTime(nextBillDate.getTime() - 1000);
        this.billData.put("nextBillDate", nextBillDate);

        nbdsmDto.getString("startBillDate").equals("");

        // The start bill date is taken as one month before the next bill date
        Calendar startBillDateCal = Calendar.getInstance();
        // Starts from the adjusted nextBillDate, so the start date is also one second before the
        // boundary. Calendar clamps the day when the previous month is shorter, so going back from
        // the 31st lands on that month's last day.
        startBillDateCal.setTime(nextBillDate);
        startBillDateCal.add(Calendar.MONTH, -1);
        Date startBillDate = startBillDateCal.getTime();
        System.err.println(startBillDate.toString());
        this.billData.put("startBillDate", startBillDate);

        JSONObject selfUnbilledData = dsusmDto
                .getJSONObject("otherUnbilledUsageSmDTO");
        JSONObject userPlan = dsusmDto.getJSONObject("dataPackageSmDTO");


        // Each plan flag is assigned directly from the plan object, so no reset is needed between
        // loads. A missing key ends the load.
        isCapacityPlan = userPlan.getBoolean("capacity");
        isPiggyBankPlan = userPlan.getBoolean("piggyBank");
        isRolloverPlan = userPlan.getBoolean("rollover");
        isSpeedPlan = userPlan.getBoolean("speed");
        isStudentPlan = userPlan.getBoolean("studentPlan");

        JSONArray page1 = dsusmDto.getJSONArray("displayServiceItemSmDTOList");

        if (page1 != null && page1.length() > 0) {
            JSONObject temp1 = page1.getJSONObject(0);
            // Only the first item's displayOrder is kept; later items do not change it.
            displayOrder = temp1.getString("displayOrder");
        }

        // Every item must carry usageDescriptionDTO, usageBarDTO, topupQuotaDTO, rolloverVASDTO
        // and region, because getJSONObject and getString throw on a missing key. One incomplete
        // item therefore ends the load even if it would not be shown.
        for (int i = 0; i < page1.length(); i++) {
            JSONObject subObjectinArray = page1.getJSONObject(i);
            JSONObject usageDescriptionDTO = subObjectinArray
                    .getJSONObject("usageDescriptionDTO");
            JSONObject usageBarDTO = subObjectinArray
                    .getJSONObject("usageBarDTO");
            JSONObject topupQuotaDTO = subObjectinArray
                    .getJSONObject("topupQuotaDTO");
            JSONObject rolloverVASDTO = subObjectinArray
                    .getJSONObject("rolloverVASDTO");

            JSONArray globalUsageDescriptionDTO = null;

            // Only the global description array is optional. When it is absent the variable stays
            // null, and the GLOBAL branch stores an empty array in its place.
            if (subObjectinArray.has("globalUsageDescriptionDTO"))
                globalUsageDescriptionDTO = subObjectinArray
                        .getJSONArray("globalUsageDescriptionDTO");

            String globalLocalType = subObjectinArray.getString("region");
            // Any GLOBAL item sets this, whether or not it is shown. After the loop the value is
            // replaced according to the stored offer type.
            if (globalLocalType.equals("GLOBAL")) {
                isGlobal = true;
            }
            if (subObjectinArray.has("usageCondition")) {
                String usageCondition = subObjectinArray.getString("usageCondition");
                if (usageCondition.equalsIgnoreCase("FUP")) {
                    isFup = true;
                }
            }

            if (usageDescriptionDTO != null && usageBarDTO != null
                    && topupQuotaDTO != null && rolloverVASDTO != null) {

                // The branches are tried in order, and each item lands in at most one target:
                // GLOBAL with showInMainPage Y, then LOCAL with showInMainPage Y, then LOCAL with
                // show Y, then ROAMING with "mobile" in its English title, then ROAMING with
                // "wifi". A title containing both words counts as mobile. Items matching none are
                // dropped.
                if (subObjectinArray.getString("region").equals("GLOBAL")
                        && subObjectinArray.getString("showInMainPage").equals(
                        "Y")) {
                    this.globalData.put("globalUsageDescriptionDTO",
                            globalUsageDescriptionDTO != null ? globalUsageDescriptionDTO
                                    : new JSONArray());
                    this.globalData.put("usageType",
                            subObjectinArray.getString("usageType"));
                    this.globalData.put("planType",
                            subObjectinArray.getString("planType"));
                    this.globalData
                            .put("isAllowTopup",
                                    subObjectinArray.getString("allowTopup")
                                            .equals("Y"));
                    this.globalData.put("topupMessage",
                            subObjectinArray.getString("topupMessage"));
                    this.globalData.put("isShowBar",
                            usageBarDTO.getString("showBar").equals("Y"));
                    this.globalData.put("isShowWarning",
                            usageDescriptionDTO.getString("showWarningIcon")
                                    .equals("Y"));
                    this.globalData.put("totalEntitlement",
                            usageDescriptionDTO
                                    .getString("displayEntitlement"));
                    this.globalData.put("textEng",
                            usageDescriptionDTO.getString("textEng"));
                    this.globalData.put("titleLevel1Chi",
                            subObjectinArray.getString("titleLevel1Chi"));
                    this.globalData.put("titleLevel1Eng",
                            subObjectinArray.getString("titleLevel1Eng"));
                    this.globalData.put("titleLevel2Chi",
                            subObjectinArray.getString("titleLevel2Chi"));
                    this.globalData.put("titleLevel2Eng",
                            subObjectinArray.getString("titleLevel2Eng"));
                    // asOfDate is stored in the language chosen at parse time, while both the
                    // Chinese and English level-1 and level-2 titles are kept and picked when
                    // drawn.
                    this.globalData.put("asOfDate",
                            subObjectinArray
                                    .getString(isChinese ? "asOfDateChi"
                                            : "asOfDateEng"));
                    this.globalData.put("barPercentStr",
                            usageBarDTO.getString("barPercentStr"));
                    String addOnEntitlementValue = usageDescriptionDTO
                            .getString("addOnEntitlement");
                    String addOnMaxCarryFwdValue = usageDescriptionDTO
                            .getString("addOnMaxCarryFwd");
                    String maxCarryFwdValue = usageDescriptionDTO
                            .getString("maxCarryFwd");
                    String selfQtaConsumedValue = usageDescriptionDTO.getString("selfQtaConsumed");
                    this.globalData.put("addOnEntitlement",
                            addOnEntitlementValue);
                    this.globalData.put("addOnMaxCarryFwd",
                            addOnMaxCarryFwdValue);
                    this.globalData.put("maxCarryFwd", maxCarryFwdValue);
                    this.globalData.put("selfQtaConsumed", selfQtaConsumedValue);
                    // The colour parts, BarPercent, remainingMobileData and basicEntitlement are
                    // stored only when showBar is Y. The view code casts those keys straight to
                    // Integer or String.
                    boolean isShowBar = (Boolean) this.globalData
                            .get("isShowBar");
                    if (isShowBar == false) {
                        String usedMobileData = usageDescriptionDTO
                                .getString("qtaConsumed");
                        // With the bar hidden, an empty qtaConsumed is stored as "0KB" so the
                        // used-amount label never shows a blank.
                        if (usedMobileData.length() == 0) {
                            usedMobileData = "0KB";
                        }
                        this.globalData.put("usedMobileData", usedMobileData);
                    } else {
                        String remainingMobileData = usageDescriptionDTO
                                .getString("qtaRemaining");
                        this.globalData
                                .put("remainingMobileData", remainingMobileData);
                        this.globalData.put("usedMobileData",
                                usageDescriptionDTO.getString("qtaConsumed"));
                        this.globalData.put("basicEntitlement",
                                usageDescriptionDTO
                                        .getString("basicEntitlement"));
                        this.globalData.put("ColorR",
                                usageBarDTO.getInt("colorR"));
                        this.globalData.put("ColorG",
                                usageBarDTO.getInt("colorG"));
                        this.globalData.put("ColorB",
                                usageBarDTO.getInt("colorB"));
                        this.globalData.put("BarPercent",
                                usageBarDTO.getInt("barPercent"));

                    }
                } else if (subObjectinArray.getString("region").equals("LOCAL")
                        && subObjectinArray.getString("showInMainPage").equals(
                        "Y")) {
                    this.localData
                            .put("isAllowTopup",
                                    subObjectinArray.getString("allowTopup")
                                            .equals("Y"));
                    this.localData.put("isShowBar",
                            usageBarDTO.getString("showBar").equals("Y"));
                    this.localData.put("isShowWarning",
                            usageDescriptionDTO.getString("showWarningIcon")
                                    .equals("Y"));
                    this.localData.put("addOnEntitlement",
                            usageDescriptionDTO.getString("addOnEntitlement"));
                    this.localData.put("totalEntitlement",
                            usageDescriptionDTO
                                    .getString("displayEntitlement"));
                    this.localData.put("dataCarriedFwd",
                            usageDescriptionDTO.getString("dataCarriedFwd"));
                    this.localData.put("textEng",
                            usageDescriptionDTO.getString("textEng"));
                    this.localData.put(
                            "titleLevel2",
                            isChinese ? subObjectinArray
                                    .getString("titleLevel2Chi")
                                    : subObjectinArray
                                    .getString("titleLevel2Eng"));
                    this.localData
                            .put("titleLevel1",
                                    subObjectinArray
                                            .getString(isChinese ? "titleLevel1Chi"
                                                    : "titleLevel1Eng"));
                    this.localData.put("asOfDate", subObjectinArray.getString(
                            isChinese ? "asOfDateChi" : "asOfDateEng"));
                    // effEndDate is passed to MyDate.format with the server pattern and the
                    // language flag. The piggy-bank description adds its sentence only when the
                    // result is non-empty.
                    String effEndDate = rolloverVASDTO.getString("effEndDate");

                    effEndDate = MyDate.format(effEndDate, "yyyy-MM-dd HH:mm:ss",
                            isChinese);

                    this.localData.put("effEndDate", effEndDate);
                    this.localData.put("barPercentStr",
                            usageBarDTO.getString("barPercentStr"));

                    String addOnMaxCarryFwdValue = usageDescriptionDTO
                            .getString("addOnMaxCarryFwd");
                    String maxCarryFwdValue = usageDescriptionDTO
                            .getString("maxCarryFwd");

                    this.localData.put("addOnMaxCarryFwd", addOnMaxCarryFwdValue);
                    this.localData.put("maxCarryFwd", maxCarryFwdValue);

                    boolean isShowBar = (Boolean) this.localData
                            .get("isShowBar");
                    if (isShowBar == false) {
                        String usedMobileData = usageDescriptionDTO
                                .getString("textEng");
                        // With the bar hidden, the used amount is cut from the English text after
                        // its first space, so "Used 1.2GB" gives "1.2GB". Text with no space gives
                        // indexOf -1, and substring(0) then keeps the whole string.
                        usedMobileData = usedMobileData.substring(usedMobileData
                                .indexOf(" ") + 1);
                        this.localData.put("usedMobileData", usedMobileData);
                    } else {
                        String remainingMobileData = usageDescriptionDTO
                                .getString("qtaRemaining");
                        this.localData.put("remainingMobileData",
                                remainingMobileData);
                        this.localData.put("usedMobileData",
                                usageDescriptionDTO.getString("qtaConsumed"));
                        this.localData.put("basicEntitlement",
                                usageDescriptionDTO
                                        .getString("basicEntitlement"));
                        this.localData
                                .put("ColorR", usageBarDTO.getInt("colorR"));
                        this.localData
                                .put("ColorG", usageBarDTO.getInt("colorG"));
                        this.localData
                                .put("ColorB", usageBarDTO.getInt("colorB"));
                        this.localData.put("BarPercent",
                                usageBarDTO.getInt("barPercent"));

                    }
                } else if (subObjectinArray.getString("region").equals("LOCAL")
                        && subObjectinArray.getString("show").equals("Y")) {
                    String title1 = isChinese ? subObjectinArray
                            .getString("titleLevel1Chi") : subObjectinArray
                            .getString("titleLevel1Eng");
                    String qtaRemaining = usageDescriptionDTO
                            .getString("qtaRemaining");
                    String basicEntitlement = usageDescriptionDTO
                            .getString("basicEntitlement");
                    Integer barPercent = usageBarDTO.getInt("barPercent");
                    Integer colorR = usageBarDTO.getInt("colorR");
                    Integer colorG = usageBarDTO.getInt("colorG");
                    Integer colorB = usageBarDTO.getInt("colorB");
                    // The positions in this array are fixed, so a reader must index it in this
                    // order: for example, index 3 is the bar percent and index 9 the English text.
                    Object displayRowData[] = {
                            title1,
                            qtaRemaining,
                            basicEntitlement,
                            barPercent,
                            colorR,
                            colorG,
                            colorB,
                            subObjectinArray.getString(isChinese ? "asOfDateChi"
                                    : "asOfDateEng"),
                            subObjectinArray
                                    .getString(isChinese ? "titleLevel2Chi"
                                            : "titleLevel2Eng"),
                            usageDescriptionDTO.getString("textEng") };
                    this.displayRows.addElement(displayRowData);
                } else if (subObjectinArray.getString("region").equals(
                        "ROAMING")
                        && subObjectinArray.getString("titleLevel1Eng")
                        .toLowerCase().contains("mobile")) {
                    // The mobile and wifi checks always use the English level-1 title lower-cased,
                    // whatever the app language, so they still match for Chinese users.
                    this.roamingData.put("isAllowTopup",
                            subObjectinArray.getString("allowTopup")
                                    .equals("Y"));
                    this.roamingData.put("isShowBar",
                            usageBarDTO.getString("showBar").equals("Y"));
                    this.roamingData.put("isShowWarning",
                            usageDescriptionDTO.getString("showWarningIcon")
                                    .equals("Y"));
                    this.roamingData.put("totalEntitlement",
                            usageDescriptionDTO
                                    .getString("displayEntitlement"));
                    this.roamingData
                            .put("titleLevel2",
                                    isChinese ? subObjectinArray
                                            .getString("titleLevel2Chi")
                                            : subObjectinArray
                                            .getString("titleLevel2Eng"));
                    this.roamingData
                            .put("titleLevel1",
                                    isChinese ? subObjectinArray
                                            .getString("titleLevel1Chi")
                                            : subObjectinArray
                                            .getString("titleLevel1Eng"));
                    this.roamingData
                            .put("asOfDate",
                                    isChinese ? subObjectinArray
                                            .getString("asOfDateChi")
                                            : subObjectinArray
                                            .getString("asOfDateEng"));
                    this.roamingData.put("textEng",
                            usageDescriptionDTO.getString("textEng"));
                    this.roamingData.put("barPercentStr",
                            usageBarDTO.getString("barPercentStr"));
                    boolean isShowBar = (Boolean) this.roamingData
                            .get("isShowBar");
                    if (isShowBar == false) {
                        String usedMobileData = usageDescriptionDTO
                                .getString("qtaConsumed");
                        if (usedMobileData.length() == 0) {
                            // An empty roaming qtaConsumed is stored as "0" with no unit, unlike
                            // the "0KB" used for the global item.
                            usedMobileData = "0";
                        }
                        this.roamingData.put("usedMobileData", usedMobileData);
                    } else {
                        String remainingMobileData = usageDescriptionDTO
                                .getString("qtaRemaining");
                        this.roamingData.put("remainingMobileData",
                                remainingMobileData);
                        // No usedMobileData is stored when the roaming bar is shown;
                        // updateRoamingView hides the used-amount line, so it is not needed.
                        this.roamingData.put("basicEntitlement",
                                usageDescriptionDTO
                                        .getString("basicEntitlement"));
                        this.roamingData.put("ColorR",
                                usageBarDTO.getInt("colorR"));
                        this.roamingData.put("ColorG",
                                usageBarDTO.getInt("colorG"));
                        this.roamingData.put("ColorB",
                                usageBarDTO.getInt("colorB"));
                        this.roamingData.put("BarPercent",
                                usageBarDTO.getInt("barPercent"));

                    }
                } else if (subObjectinArray.getString("region").equals(
                        "ROAMING")
                        && subObjectinArray.getString("titleLevel1Eng")
                        .toLowerCase().contains("wifi")) {
                    // The whole item object is kept here, not individual fields.
                    this.wifiData.put("Data", subObjectinArray);
                }
            }
        }
        this.otherUnbilledData.put("Data", selfUnbilledData);

        // With an end-of-day bill date, usage counts as present only when localBBUsage is
        // non-empty. The email fields are checked only in the other case, where an empty
        // emailEntitlement gives false.
        if (isBillDateEndOfDay
                && selfUnbilledData.getString("localBBUsage").length() > 0) {
            hasUsageData = true;
        } else if (!isBillDateEndOfDay
                && selfUnbilledData.getString("emailEntitlement").length() > 0) {
            // When the bill date does not end at 23:59:59, usage counts as present if the email
            // entitlement is a positive number. Failing that, including for "Unlimit" or
            // "Unlimited", it counts if emailUsage is positive. Entitlement "0" with usage "3"
            // gives true, and "Unlimit" with usage "0" gives false. Both values must parse as
            // integers unless the entitlement is "Unlimit" or "Unlimited", or
            // NumberFormatException ends the load.
            if (!selfUnbilledData.getString("emailEntitlement").equals(
                    "Unlimit")
                    && !selfUnbilledData.getString("emailEntitlement").equals(
                    "Unlimited")
                    && Integer.parseInt(selfUnbilledData
                    .getString("emailEntitlement")) > 0) {
                hasUsageData = true;
            } else if (Integer.parseInt(selfUnbilledData.getString("emailUsage")) > 0) {
                hasUsageData = true;
            } else {
                hasUsageData = false;
            }
        } else {
            hasUsageData = false;
        }

        // The plan and history objects are stored last. The view methods take the history list
        // from Topup_History when they build the rows.
        this.billData.put("UserPlan", userPlan);
        this.billData.put("Topup_History", root3);

        PrintLog.e("put topup history", root3.toString());

        // The offer type is read from preferences, where onResume saves the intent extra. It falls
        // back to "Local" when nothing is stored, and this read replaces any value the field held
        // before.
        offerType = usageSP.getString("topup_offer_type", "Local");

        // Matching ignores case: "local" gives the local main view, "GLOBAL" the global main view,
        // and any other value the roaming view. isGlobal is set here again, so the item regions
        // only decide which maps are filled, and the offer type decides which section is drawn.
        if (offerType.equalsIgnoreCase("Local")) {
            isGlobal = false;
            updateMainView();
        } else if (offerType.equalsIgnoreCase("Global")) {
            isGlobal = true;
            updateMainView();
        } else {
            isGlobal = false;
            updateRoamingView();
        }


    }

    /**
     * Empties every map and resets the three flags that loadUsageData only ever sets to true, so
     * no key or flag from an earlier pass survives into the next load. The plan flags and
     * hasUsageData need no reset because the load assigns them in every case. It then decides
     * whether to fetch.
     */
    private void refreshData() {
        if (this.billData != null) {
            this.billData.clear();
        } else {
            this.billData = new Hashtable();
        }
        if (this.localData != null) {
            this.localData.clear();
        } else {
            this.localData = new Hashtable();
        }
        if (this.roamingData != null) {
            this.roamingData.clear();
        } else {
            this.roamingData = new Hashtable();
        }
        if (this.wifiData != null) {
            this.wifiData.clear();
        } else {
            this.wifiData = new Hashtable();
        }
        if (this.displayRows != null) {
            this.displayRows.clear();
        } else {
            this.displayRows = new Vector();
        }
        if (this.otherUnbilledData != null) {
            this.otherUnbilledData.clear();
        } else {
            this.otherUnbilledData = new Hashtable();
        }
        if (this.globalData != null) {
            this.globalData.clear();
        } else {
            this.globalData = new Hashtable();
        }
        isGlobal = false;
        isFup = false;
        isBillDateEndOfDay = false;
        // getActiveNetworkInfo returns null when no network is active, and that case goes to the
        // dialog in the else branch.
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an active network whose type name is "mobile", "wifi", "ethernet" or "vpn", in any
        // case, leads to a request. Any other active type sends nothing and leaves the screen
        // hidden.
        if (cm.getActiveNetworkInfo() != null) {
            String infoString = cm.getActiveNetworkInfo().getTypeName();
            if (infoString.toLowerCase().equals("mobile")
                    || infoString.toLowerCase().equals("wifi")
                    || infoString.toLowerCase().equals("ethernet")
                    || infoString.toLowerCase().equals("vpn")) {
                // A non-empty sid sends only the history request here. The usage request, when
                // needed, is sent from that request's callback.
                if (sid != null && !sid.equals("")) {
                    this.requestTopupHistory();
                } else {
                    // With an empty or null sid, nothing is sent, and jumpTo is called with 90 and
                    // an empty bundle.
                    jumpTo(90, new Bundle());
                }
            }
        } else {
            // Without an active network the full layout stays hidden, and this dialog is the only
            // thing shown.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(
                    Topup_1.this);
            builder1.setTitle(getResources().getString(2131951885));
            builder1.setMessage(getResources().getString(
                    2131951884));
            // The neutral button opens the system wireless settings and then closes this activity
            // with the same transition the other launches use.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(2130771996,
                            2130771997);
                }
            };
            // Back closes both the dialog and the activity. The listener returns false, so the key
            // event is not consumed. It can run for both the key-down and the key-up of one press.
            builder1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1,
                                     KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        arg0.dismiss();
                        finish();

                    }
                    return false;
                }
            });
            builder1.setNeutralButton(getResources().getString(2131951878),
                    listener);

            builder1.show();
        }
    }

    /**
     * Posts the history request, whose reply returns through onTaskCompleted as ACTION57. lang is
     * "chi" when the app language is "zh" in any case and "eng" otherwise. localRoamType carries
     * offerType as it stands: the intent value on this resume when extras exist, otherwise the
     * value left by an earlier pass, null on a first pass without extras.
     */
    public void requestTopupHistory() {

        HashMap postData = new HashMap();
        postData.put("url", "https://portal.example/cs/cas/mportal_android.jsp");
        postData.put("action", "57");
        postData.put("platform", "android");
        postData.put("brand", brandForAPI());
        postData.put("ver", getBuildNumber());
        postData.put("sid", getSid());
        postData.put("lang", this.getAppLanguage()
                .equalsIgnoreCase("zh") ? "chi" : "eng");
        postData.put("localRoamType", offerType);

        // The session id is left out of the log
        HashMap logData = new HashMap(postData);
        logData.remove("sid");
        PrintLog.e("data_request_usage()", logData.toString());
        new PostHttpsAsyncTask(this, this, TaskType.ACTION57,
                getResources().getString(2131951865)).execute(postData);
    }

    /**
     * Posts the usage request, without localRoamType. In this class it is called from the ACTION57
     * handler only when no usage_data is stored, and its reply returns as ACTION36, which stores
     * it and runs the load.
     */
    public void requestUsageData() {
        HashMap postData = new HashMap();
        postData.put("url", "https://portal.example/cs/cas/mportal_android.jsp");
        postData.put("action", "36");
        postData.put("platform", "android");
        postData.put("brand", brandForAPI());
        postData.put("ver", getBuildNumber());
        postData.put("sid", getSid());
        postData.put("lang", this.getAppLanguage()
                .equalsIgnoreCase("zh") ? "chi" : "eng");

        // The session id is left out of the log
        HashMap logData = new HashMap(postData);
        logData.remove("sid");
        PrintLog.e("data_request_usage()", logData.toString());
        new PostHttpsAsyncTask(this, this, TaskType.ACTION36,
                getResources().getString(2131951865)).execute(postData);
    }

    /**
     * Fills the main layout from the maps built by loadUsageData. The global section is used when
     * isGlobal is set and globalData has entries; otherwise the local section is used when
     * localData has entries. Each section draws the ring, the entitlement labels and the next bill
     * date. The global section, and the local section on all but capacity plans, rebuild the
     * top-up history list. It casts values straight out of the maps, so it must follow a load on
     * the same pass.
     */
    public void updateMainView() throws JSONException {

        if (isCapacityPlan) {
            String showTitle = this.getResources().getString(2131951724);
            // The first letter is upper-cased and the rest lower-cased, so "dATA" becomes "Data".
            // The string needs at least one character, or substring throws.
            showTitle = showTitle.substring(0, 1).toUpperCase() + showTitle.substring(1).toLowerCase();

            this.setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, showTitle);
        } else {

            this.setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(2131951710));
        }


        TextView text = (TextView) findViewById(2131363770);
        text.setText(getResources().getString(
                2131951714));

        Button topup_btn = (Button) findViewById(2131363489);
        Button topup_addon_btn = (Button) findViewById(2131361970);

        // The add-on button is hidden here and nothing later in this method shows it again. Its
        // listener opens TopUpAddOnWebView.
        topup_addon_btn.setVisibility(View.GONE);
        topup_addon_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Exception or Error from starting the web view is printed and dropped, so a
                // failed launch leaves this screen as it is.
                try {
                    Intent myIntent = new Intent();
                    myIntent.setClass(Topup_1.this, TopUpAddOnWebView.class);
                    startActivity(myIntent);
                    overridePendingTransition(2130771996,
                            2130771997);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

        });

        // Topup_2 receives the current offerType under offer_type, the same extra name onResume
        // reads.
        topup_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setClass(Topup_1.this, Topup_2.class);
                PrintLog.e("offer_type", Topup_1.this.offerType);
                myIntent.putExtra("offer_type", Topup_1.this.offerType);


                Topup_1.this.startActivity(myIntent);
                Topup_1.this.overridePendingTransition(
                        2130771996,
                        2130771997);
            }

        });

        RelativeLayout fullLayout = (RelativeLayout) findViewById(2131362744);
        fullLayout.setVisibility(View.VISIBLE);


        // The global section needs both isGlobal and at least one stored GLOBAL entry. Otherwise
        // its two containers are hidden.
        if (this.globalData != null && this.globalData.size() > 0 && isGlobal) {
            findViewById(2131362486).setVisibility(View.VISIBLE);
            findViewById(2131362485).setVisibility(View.VISIBLE);

            // The colour parts exist only when the global item had showBar Y.
            int barColor = Color.rgb((Integer) this.globalData.get("ColorR"),
                    (Integer) this.globalData.get("ColorG"),
                    (Integer) this.globalData.get("ColorB"));

            PrintLog.e("GlobalMobileDataUsage barColor", barColor + "");

            TextView asOfDate = (TextView) findViewById(2131362487);
            asOfDate.setText((String) this.globalData.get("asOfDate"));

            TextView exceedQuota = (TextView) findViewById(2131362490);
            exceedQuota.setText((String) (isChinese ? this.globalData
                    .get("titleLevel1Chi") : this.globalData
                    .get("titleLevel1Eng")));

            TextView curDataQuota = (TextView) findViewById(2131362491);
            // Each template has every XX replaced with the stored value. replaceAll reads that
            // value as a regex replacement string, so a "$" or a backslash in it is taken as a
            // group reference or an escape.
            curDataQuota.setText(getResources().getString(2131951745).replaceAll("XX", (String) this.globalData.get("totalEntitlement")));

            TextView remainingText = (TextView) findViewById(2131362492);
            remainingText.setText(getResources().getString(2131951729).replaceAll("XX", (String) this.globalData.get("remainingMobileData")));

            TextView nextBillDateText = (TextView) findViewById(2131362493);
            nextBillDateText.setText(getResources().getString(2131952952).replaceAll("XX", (String) this.globalData.get("usedMobileData")));

            // Each element is turned back into a JSONObject from its string form, and its
            // localised text is appended with a newline. The empty array stored for an item
            // without descriptions leaves the text empty.
            JSONArray gloabalUsageDTOList = (JSONArray) this.globalData.get("globalUsageDescriptionDTO");
            PrintLog.e("globalUsageDescriptionDTO_string", gloabalUsageDTOList.toString());
            String usageContent = "";
            for (int i = 0; i < gloabalUsageDTOList.length(); i++) {
                JSONObject subObject = new JSONObject(gloabalUsageDTOList.get(i).toString());
                usageContent = usageContent + subObject.getString(isChinese ? "textChi" : "textEng") + "\n";
            }
            TextView usageDesc = (TextView) findViewById(2131362494);
            usageDesc.setText(usageContent);


            TwoLevelCircularProgressBar barView = (TwoLevelCircularProgressBar) findViewById(2131362488);
            int barPercent = (Integer) this.globalData.get("BarPercent");
            PrintLog.e("GlobalMobileDataUsage barPercent", barPercent + "");

            String barPercentStr = (String) this
                    .globalData.get("barPercentStr");

            barView.setProgressColor(getResources().getColor(
                    2131100606));
            barView.setBGColor(barColor);
            barView.setText(barPercentStr);
            barView.setText2(getResources().getString(2131951791));
            // The ring gets the complement of BarPercent, so 30 gives a progress value of 70. The
            // centre shows barPercentStr, a fixed label and the remaining amount. reDraw is called
            // once after all setters.
            barView.setProgressValue(100 - barPercent);
            barView.setText3((String) this.globalData.get("remainingMobileData"));
            barView.reDraw();

            // End-of-day bill dates label the pair with totalEntitlement and set the first view's
            // text. Other dates use addOnEntitlement and leave the first view's existing text. In
            // both cases an empty value hides the pair.
            if (isBillDateEndOfDay) {

                TextView nextUsageDateLabel = (TextView) findViewById(2131362025);
                nextUsageDateLabel.setText(getResources().getString(2131951736));
                TextView nextUsageDate = (TextView) findViewById(2131362027);
                nextUsageDate.setText((String) this.globalData.get("basicEntitlement"));

                if (((String) this.globalData.get("totalEntitlement")).length() > 0) {
                    ((TextView) findViewById(2131361974)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361975)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361974)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361974)).setText(getResources().getString(2131951788));
                    ((TextView) findViewById(2131361975)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361975)).setText((String) this.globalData.get("totalEntitlement"));
                } else {
                    ((TextView) findViewById(2131361974)).setVisibility(View.GONE);
                    ((TextView) findViewById(2131361975)).setVisibility(View.GONE);
                }
            } else {
                TextView nextUsageDate = (TextView) findViewById(2131362027);
                nextUsageDate.setText((String) this.globalData.get("basicEntitlement"));

                if (((String) this.globalData.get("addOnEntitlement")).length() > 0) {
                    ((TextView) findViewById(2131361974)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361975)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361974)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361975)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361975)).setText((String) this.globalData.get("addOnEntitlement"));
                } else {
                    ((TextView) findViewById(2131361974)).setVisibility(View.GONE);
                    ((TextView) findViewById(2131361975)).setVisibility(View.GONE);
                }
            }

            TextView nextBillDateLabel = (TextView) findViewById(2131363499);
            // realNextBillDate is shown here, not the one-second-earlier nextBillDate.
            Date nextBillDate = (Date) this.billData.get("realNextBillDate");
            nextBillDateLabel.setText(getResources().getString(2131951780).replaceAll("XX", MyDate.formatWithTime(nextBillDate, isChinese)));


            ((RelativeLayout) findViewById(2131363501))
                    .setVisibility(View.VISIBLE);
            LinearLayout personal_topup_details_content = (LinearLayout) findViewById(2131363503);
            personal_topup_details_content.removeAllViews();
            JSONObject topup_history = (JSONObject) this.billData
                    .get("Topup_History");
            JSONArray topup_history_list = topup_history
                    .getJSONArray("ecareRechargeHistDTOList");
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Adds one row per entry in ecareRechargeHistDTOList, inflated without a parent, in
            // list order. removeAllViews above clears the rows from an earlier pass first.
            for (int i = 0; i < topup_history_list.length(); i++) {
                JSONObject instance = topup_history_list.getJSONObject(i);
                String transactionDate = instance.getString("transactionDate");
                double rechargeValue = instance.getDouble("rechargeValue");
                RelativeLayout dataLayout = (RelativeLayout) inflater.inflate(2131558694, null);

                // In the isUAT case the row also shows transactionDateTime after the formatted
                // date.
                if (isUAT()) {
                    ((TextView) dataLayout.findViewById(2131363061)).setText(MyDate.format(transactionDate, "dd/MM/yyyy", isChinese) + " - " + instance.getString("transactionDateTime"));
                } else {
                    ((TextView) dataLayout.findViewById(2131363061)).setText(MyDate.format(transactionDate, "dd/MM/yyyy", isChinese));
                }

                // rechargeValue is divided by 1024 once for MB or twice for GB, switching at
                // 1048576. So 524288 shows as "512MB" and 3145728 as "3GB". NumberFormat uses the
                // default locale, so separators and the fraction digits shown follow the device.
                if (rechargeValue >= 1048576) {
                    ((TextView) dataLayout.findViewById(2131363062)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0 / 1024.0) + "GB");
                } else {
                    ((TextView) dataLayout.findViewById(2131363062)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0) + "MB");
                }

                personal_topup_details_content.addView(dataLayout);
            }

            // An empty history gets a single row with a message and its value view hidden.
            if (topup_history_list.length() == 0) {
                RelativeLayout dataLayout = (RelativeLayout) inflater.inflate(
                        2131558694, null);
                ((TextView) dataLayout.findViewById(2131363061))
                        .setText(getResources().getString(2131951782));
                ((TextView) dataLayout.findViewById(2131363062))
                        .setVisibility(View.GONE);
                personal_topup_details_content.addView(dataLayout);
            }
            ((RelativeLayout) findViewById(2131362125)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(2131363004)).setVisibility(View.GONE);


        } else {
            findViewById(2131362486).setVisibility(View.GONE);
            findViewById(2131362485).setVisibility(View.GONE);


        }
        // The local section is drawn only when isGlobal is false and localData has entries.
        // Otherwise its container is hidden.
        if (this.localData != null && this.localData.size() > 0 && !isGlobal) {


            TextView text0 = (TextView) findViewById(2131363770);
            text0.setText((String) this.localData.get("titleLevel1"));
            (findViewById(2131363762)).setVisibility(View.GONE);
            (findViewById(2131361839)).setVisibility(View.VISIBLE);

            TextView quota_and_qta_label = (TextView) findViewById(2131363772);
            // The label's current text serves as the template, so the remaining amount appears
            // only while the text still contains XX. The same holds for the used-amount and quota
            // labels below.
            quota_and_qta_label.setText(quota_and_qta_label.getText().toString().replaceAll("XX", (String) this.localData.get("remainingMobileData")));

            TextView quota_title2 = (TextView) findViewById(2131363771);
            quota_title2.setText((String) this.localData.get("titleLevel2"));
            TextView usage_hrs_as_at_label = (TextView) findViewById(2131363775);
            usage_hrs_as_at_label.setText((String) this.localData.get("asOfDate"));


            if (isPiggyBankPlan) {
                TextView usage_hrs_as_at = (TextView) findViewById(2131363776);
                usage_hrs_as_at.setText(usage_hrs_as_at.getText().toString().replaceAll("XX", (String) this.localData.get("usedMobileData")));
                usage_hrs_as_at.setVisibility(View.VISIBLE);
            } else {
                TextView usage_hrs_as_at = (TextView) findViewById(2131363776);
                usage_hrs_as_at.setText(usage_hrs_as_at.getText().toString().replaceAll("XX", (String) this.localData.get("usedMobileData")));
                usage_hrs_as_at.setVisibility(View.VISIBLE);

                // On capacity plans a zero BarPercent hides the used-amount line just shown.
                int barPercent = (Integer) this.localData.get("BarPercent");
                if (isCapacityPlan && barPercent == 0) {
                    usage_hrs_as_at.setVisibility(View.GONE);
                }
            }


            // These casts need the colour parts and BarPercent, which the load stores only for a
            // local item with showBar Y.
            int barColor = Color.rgb((Integer) this.localData.get("ColorR"),
                    (Integer) this.localData.get("ColorG"),
                    (Integer) this.localData.get("ColorB"));

            TwoLevelCircularProgressBar barView = (TwoLevelCircularProgressBar) findViewById(2131361857);

            int barPercent = (Integer) this.localData.get("BarPercent");
            Boolean isShowWarning = (Boolean) this.localData.get("isShowWarning");

            // The warning view was hidden above and is shown again only when showWarningIcon was
            // Y.
            if (isShowWarning) {
                (findViewById(2131363762)).setVisibility(View.VISIBLE);
            }

            barView.setProgressValue(100 - barPercent);
            String barPercentStr = (String) this.localData.get("barPercentStr");
            barView.setBGColor(barColor);
            barView.setProgressColor(getResources().getColor(2131100606));

            findViewById(2131363768).setVisibility(View.VISIBLE);
            TextView curDataQuota_3 = (TextView) findViewById(2131363768);
            curDataQuota_3.setText(curDataQuota_3.getText().toString().replaceAll("XX", (String) this.localData.get("totalEntitlement")));

            if (this.localData.get("totalEntitlement") == null) {
                PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is null");
                findViewById(2131363768).setVisibility(View.GONE);
            } else {
                PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is not null" + this.localData.get("totalEntitlement"));
            }

            // Capacity plans swap the layout blocks and then branch on a zero bar. In that case
            // the quota line is hidden as well.
            if (isCapacityPlan) {
                barView.setProgressColor(getResources().getColor(
                        2131100606));
                ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(2131362024)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(2131362123)).setVisibility(View.VISIBLE);

                if (isCapacityPlan && barPercent == 0) {
                    curDataQuota_3.setVisibility(View.GONE);
                }

                // A zero bar on a capacity plan changes the progress colour, fixes both font sizes
                // at 14, shows the extra block and replaces the second line of the ring text.
                if (barPercent == 0) {
                    barView.setProgressColor(getResources().getColor(
                            2131099778));
                    ((ImageView) findViewById(2131361832))
                            .setBackgroundColor(Color.rgb(0, 204, 0));


                    ((LinearLayout) findViewById(2131362124))
                            .setVisibility(View.VISIBLE);


                    barView.setFontSize(14);
                    barView.setFontSize2(14);
                    barView.setText2(getResources().getString(
                            2131951742));

                    PrintLog.e("LocalMobileDataUsage.get(\"remainingMobileData\")",
                            "" + this.localData.get("remainingMobileData"));

                    // Only a remaining value of exactly "0MB" blanks the label.
                    if (this.localData.get("remainingMobileData").toString().equals("0MB")) {
                        PrintLog.e("remainingField: isCapacity: 0MB", "");
                        quota_and_qta_label.setText("");
                        quota_and_qta_label.setVisibility(View.INVISIBLE);
                    }

                    TextView basicEntitlement = (TextView) findViewById(2131363761);
                    TextView basicTitle = (TextView) findViewById(2131363492);


                    // The wording is chosen in this order: displayOrder "5" first, then mups equal
                    // to "false" in any case, then the third pair. Only the last two also change
                    // the title.
                    if (this.displayOrder.equals("5")) {
                        basicEntitlement.setText(getResources().getString(
                                2131951771));
                    } else if (this.mups.equalsIgnoreCase("false")) {
                        basicEntitlement.setText(getResources().getString(
                                2131951763));
                        basicTitle.setText(getResources().getString(2131951764));

                    } else {
                        basicEntitlement.setText(getResources().getString(2131951769));
                        basicTitle.setText(getResources().getString(2131951770));
                    }

                    basicEntitlement.setVisibility(View.VISIBLE);

                } else {

                    ((ImageView) findViewById(2131361832)).setBackgroundColor(Color.rgb(0, 204, 0));
                    ((LinearLayout) findViewById(2131362124)).setVisibility(View.GONE);

                    barView.setText(barPercentStr);
                    barView.setText2(getResources().getString(2131951791));
                    barView.setText3((String) this.localData.get("remainingMobileData"));

                    TextView basicEntitlement = (TextView) findViewById(2131363761);
                    TextView basicTitle = (TextView) findViewById(2131363492);
                    // The same order applies for a non-zero bar, except that displayOrder "5"
                    // blanks the line instead of using a resource.
                    if (this.displayOrder.equals("5")) {
                        basicEntitlement.setText("");
                    } else if (this.mups.equalsIgnoreCase("false")) {
                        basicEntitlement.setText(getResources().getString(
                                2131951760));
                        basicTitle
                                .setText(getResources()
                                        .getString(
                                                2131951761));
                    } else {
                        basicEntitlement.setText(getResources()
                                .getString(
                                        2131951766));
                        basicTitle.setText(getResources()
                                .getString(
                                        2131951767));
                    }
                    basicEntitlement.setVisibility(View.VISIBLE);

                }
            } else {

                // On non-capacity plans the FUP block is shown exactly when some item had
                // usageCondition FUP.
                if (this.isFup) {
                    ((RelativeLayout) findViewById(2131362479)).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) findViewById(2131362479)).setVisibility(View.GONE);
                }

                // A FUP plan with a zero bar hides the quota, used-amount and entitlement lines
                // and the title, sets both ring colours to the same resource, and shows one fixed
                // explanation.
                if (isFup && barPercent == 0) {
                    barView.setProgressColor(getResources().getColor(
                            2131099778));
                    barView.setBGColor(getResources().getColor(2131099778));
                    ((LinearLayout) findViewById(2131362124)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
                    curDataQuota_3.setVisibility(View.GONE);
                    quota_and_qta_label.setVisibility(View.GONE);
                    TextView usage_hrs_as_at = (TextView) findViewById(2131363776);
                    usage_hrs_as_at.setVisibility(View.GONE);


                    barView.setFontSize(14);
                    barView.setFontSize2(14);
                    barView.setText2(getResources().getString(2131951748));

                    PrintLog.e("LocalMobileDataUsage.get(\"remainingMobileData\")",
                            "" + this.localData.get("remainingMobileData"));
                    // As on capacity plans, only a remaining value of exactly "0MB" blanks and
                    // hides the quota label.
                    if (this.localData.get("remainingMobileData")
                            .toString().equals("0MB")) {
                        PrintLog.e("remainingField: isCapacity: 0MB", "");
                        quota_and_qta_label.setText("");
                        quota_and_qta_label.setVisibility(View.INVISIBLE);
                    }


                    TextView basicEntitlement = (TextView) findViewById(2131363761);
                    TextView basicTitle = (TextView) findViewById(2131363492);
                    basicTitle.setVisibility(View.GONE);
                    basicEntitlement.setVisibility(View.VISIBLE);
                    basicEntitlement.setText(getResources().getString(2131951749));


                } else {
                    ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
                    // Other plans show the percentage text, a fixed label and the remaining amount
                    // in the ring.
                    barView.setText(barPercentStr);
                    barView.setText2(getResources().getString(2131951791));
                    barView.setText3((String) this.localData.get("remainingMobileData"));
                }
            }

            // One redraw follows all the plan-specific setters above, so the ring reflects
            // whichever branch ran.
            barView.reDraw();


            // The entitlement pair follows the same end-of-day rule as the global section, using
            // the local values.
            if (isBillDateEndOfDay) {

                TextView nextUsageDateLabel = (TextView) findViewById(2131362025);
                nextUsageDateLabel.setText(getResources().getString(2131951736));
                TextView nextUsageDate = (TextView) findViewById(2131362027);
                nextUsageDate.setText((String) this.localData.get("basicEntitlement"));

                if (((String) this.localData.get("totalEntitlement")).length() > 0) {
                    ((TextView) findViewById(2131361974)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361975)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361974)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361974)).setText(getResources().getString(2131951788));
                    ((TextView) findViewById(2131361975)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361975)).setText((String) this.localData.get("totalEntitlement"));
                } else {
                    ((TextView) findViewById(2131361974)).setVisibility(View.GONE);
                    ((TextView) findViewById(2131361975)).setVisibility(View.GONE);
                }
            } else {
                TextView nextUsageDate = (TextView) findViewById(2131362027);
                nextUsageDate.setText((String) this.localData.get("basicEntitlement"));

                if (((String) this.localData.get("addOnEntitlement")).length() > 0) {
                    ((TextView) findViewById(2131361974)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361975)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(2131361974)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361975)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(2131361975)).setText((String) this.localData.get("addOnEntitlement"));
                } else {
                    ((TextView) findViewById(2131361974)).setVisibility(View.GONE);
                    ((TextView) findViewById(2131361975)).setVisibility(View.GONE);
                }
            }

            // Capacity plans then hide the entitlement pair set just above, along with both top-up
            // buttons, and show the next bill date with its time.
            if (isCapacityPlan) {
                PrintLog.e("isCapacityPlan", "true");
                ((RelativeLayout) findViewById(2131363004)).setVisibility(View.GONE);

                ((TextView) findViewById(2131361974)).setVisibility(View.GONE);
                ((TextView) findViewById(2131361975)).setVisibility(View.GONE);

                TextView nextBillDateLabel = (TextView) findViewById(2131363499);
                Date nextBillDate = (Date) this.billData.get("realNextBillDate");
                nextBillDateLabel.setText(getResources().getString(2131951780).replaceAll("XX", MyDate.formatWithTime(nextBillDate, isChinese)));

                topup_btn.setVisibility(View.GONE);
                topup_addon_btn.setVisibility(View.GONE);
            } else if (isPiggyBankPlan) {
                ((RelativeLayout) findViewById(2131362125)).setVisibility(View.GONE);

                // The piggy-bank description is built by appending optional sentences to a base
                // string.
                String datasaving_pig_bank_desc = getResources().getString(2131951695);


                // In Chinese the end-date sentence is appended directly. In other languages a
                // single space goes before it.
                if (((String) this.localData.get("effEndDate")).length() > 0) {
                    if (this.getAppLanguage().equalsIgnoreCase("zh")) {
                        datasaving_pig_bank_desc += getResources().getString(2131951696).replaceAll("XX", (String) this.localData.get("effEndDate"));
                    } else {
                        datasaving_pig_bank_desc += " " + getResources().getString(2131951696).replaceAll("XX", (String) this.localData.get("effEndDate"));
                    }
                }

                // The carry-forward sentence is added unless the value is exactly "0MB"; any other
                // text, including "0GB" or an empty string, adds it.
                if (!this.localData.get("maxCarryFwd").equals("0MB")) {
                    String maxCarryFwdValue = (String) this.localData.get("maxCarryFwd");
                    datasaving_pig_bank_desc += getResources().getString(
                            2131951697).replaceAll("XX", maxCarryFwdValue);
                }

                // The add-on carry-forward sentence follows the same "0MB" rule.
                if (!this.localData.get("addOnMaxCarryFwd").equals("0MB")) {
                    String addOnMaxCarryFwdValue = (String) this.localData.get("addOnMaxCarryFwd");
                    datasaving_pig_bank_desc += getResources().getString(2131951698).replaceAll("XX", addOnMaxCarryFwdValue);
                }

                ((TextView) findViewById(2131363505)).setText(datasaving_pig_bank_desc);

                ((TextView) findViewById(2131363498)).setText((String) this.localData.get("dataCarriedFwd"));

                TextView nextBillDateLabel = (TextView) findViewById(2131363499);
                Date nextBillDate = (Date) this.billData.get("realNextBillDate");
                // Piggy-bank plans show the next bill date through MyDate.format without the time
                // and with a different template from the other plans.
                nextBillDateLabel.setText(getResources().getString(2131951784).replaceAll("XX", MyDate.format(nextBillDate, isChinese)));

            } else {
                ((RelativeLayout) findViewById(2131363004)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(2131362125)).setVisibility(View.GONE);
                TextView nextBillDateLabel = (TextView) findViewById(2131363499);
                Date nextBillDate = (Date) this.billData.get("realNextBillDate");
                nextBillDateLabel.setText(getResources().getString(2131951780).replaceAll("XX", MyDate.formatWithTime(nextBillDate, isChinese)));
            }


            // Capacity plans hide the whole history block. Others rebuild it as in the global
            // section, without the isUAT time suffix, and log each entry's transactionDateTime.
            if (isCapacityPlan) {

                ((RelativeLayout) findViewById(2131363501)).setVisibility(View.GONE);
            } else {
                ((RelativeLayout) findViewById(2131363501)).setVisibility(View.VISIBLE);
                LinearLayout personal_topup_details_content = (LinearLayout) findViewById(2131363503);
                personal_topup_details_content.removeAllViews();
                JSONObject topup_history = (JSONObject) this.billData
                        .get("Topup_History");
                JSONArray topup_history_list = topup_history
                        .getJSONArray("ecareRechargeHistDTOList");
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The rows use the same MB and GB rule as above, so 1048576 is the first value
                // shown as "1GB".
                for (int i = 0; i < topup_history_list.length(); i++) {
                    JSONObject instance = topup_history_list.getJSONObject(i);
                    String transactionDate = instance
                            .getString("transactionDate");
                    double rechargeValue = instance.getDouble("rechargeValue");

                    PrintLog.e("transactionDataTime", i + ":"
                            + instance.getString("transactionDateTime"));

                    RelativeLayout dataLayout = (RelativeLayout) inflater
                            .inflate(2131558694, null);

                    ((TextView) dataLayout
                            .findViewById(2131363061))
                            .setText(MyDate.format(transactionDate, "dd/MM/yyyy", isChinese));
                    if (rechargeValue >= 1048576) {
                        ((TextView) dataLayout
                                .findViewById(2131363062))
                                .setText(NumberFormat.getNumberInstance()
                                        .format(rechargeValue / 1024.0 / 1024.0)
                                        + "GB");
                    } else {
                        ((TextView) dataLayout
                                .findViewById(2131363062))
                                .setText(NumberFormat.getNumberInstance()
                                        .format(rechargeValue / 1024.0) + "MB");
                    }
                    personal_topup_details_content.addView(dataLayout);
                }

                if (topup_history_list.length() == 0) {
                    RelativeLayout dataLayout = (RelativeLayout) inflater
                            .inflate(2131558694, null);
                    ((TextView) dataLayout
                            .findViewById(2131363061))
                            .setText(getResources().getString(
                                    2131951782));
                    ((TextView) dataLayout.findViewById(2131363062))
                            .setVisibility(View.GONE);
                    personal_topup_details_content.addView(dataLayout);
                }

            }
        } else {
            (findViewById(2131361839)).setVisibility(View.GONE);
        }

    }

    /**
     * Fills the same layout from roamingData when the offer type is neither Local nor Global. It
     * needs roamingData to hold the colour parts, BarPercent, remainingMobileData and
     * basicEntitlement. The load stores those only for a ROAMING mobile item with showBar Y.
     */
    public void updateRoamingView() throws JSONException {


        this.setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(2131951710));

        TextView text = (TextView) findViewById(2131363770);
        text.setText(getResources().getString(2131951664));

        Button topup_btn = (Button) findViewById(2131363489);
        Button topup_addon_btn = (Button) findViewById(2131361970);

        // The add-on listener is set even though the button is hidden at the end of this method.
        topup_addon_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent myIntent = new Intent();
                    myIntent.setClass(Topup_1.this, TopUpAddOnWebView.class);
                    startActivity(myIntent);
                    overridePendingTransition(2130771996,
                            2130771997);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

        });

        topup_btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrintLog.e("Topup1 -> topup2 - offertype", offerType);
                Intent myIntent = new Intent();
                myIntent.setClass(Topup_1.this, Topup_2.class);
                myIntent.putExtra("offer_type", offerType);
                Topup_1.this.startActivity(myIntent);
                Topup_1.this.overridePendingTransition(
                        2130771996,
                        2130771997);
            }

        });

        // The layout hidden in onResume is made visible here, before its fields are filled.
        RelativeLayout fullLayout = (RelativeLayout) findViewById(2131362744);
        fullLayout.setVisibility(View.VISIBLE);

        ((TextView) findViewById(2131363770)).setText((String) this.roamingData.get("titleLevel1"));
        (findViewById(2131363762)).setVisibility(View.GONE);
        (findViewById(2131361839)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(2131363770)).setText(getResources().getString(2131951664));
        TextView quota_and_qta_label = (TextView) findViewById(2131363772);
        quota_and_qta_label.setText(quota_and_qta_label.getText().toString().replaceAll("XX", (String) this.roamingData.get("remainingMobileData")));

        TextView quota_title2 = (TextView) findViewById(2131363771);
        quota_title2.setText((String) this.roamingData.get("titleLevel2"));
        TextView usage_hrs_as_at_label = (TextView) findViewById(2131363775);
        usage_hrs_as_at_label.setText((String) this.roamingData.get("asOfDate"));

        // The used-amount line is always hidden in the roaming view.
        TextView usage_hrs_as_at = (TextView) findViewById(2131363776);
        usage_hrs_as_at.setVisibility(View.GONE);

        // The warning view is hidden just above and shown again only when showWarningIcon was Y.
        int barColor = Color.rgb((Integer) this.roamingData.get("ColorR"),
                (Integer) this.roamingData.get("ColorG"),
                (Integer) this.roamingData.get("ColorB"));

        TwoLevelCircularProgressBar barView = (TwoLevelCircularProgressBar) findViewById(2131361857);

        int barPercent = (Integer) this.roamingData.get("BarPercent");
        Boolean isShowWarning = (Boolean) this.roamingData.get("isShowWarning");

        if (isShowWarning) {
            (findViewById(2131363762)).setVisibility(View.VISIBLE);
        }

        barView.setProgressValue(100 - barPercent);
        barView.setText((String) this.roamingData.get("barPercentStr"));
        barView.setText2(getResources().getString(2131951791));
        barView.setText3((String) this.roamingData.get("remainingMobileData"));
        barView.setBGColor(barColor);
        barView.setProgressColor(getResources().getColor(2131100606));
        ((LinearLayout) findViewById(2131362578)).setVisibility(View.GONE);
        barView.reDraw();

        ((TextView) findViewById(2131362025)).setText(getResources().getString(2131951736));
        ((RelativeLayout) findViewById(2131362125)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(2131363004)).setVisibility(View.GONE);

        TextView nextBillDateLabel = (TextView) findViewById(2131363499);

        // A day pass ends at the start of the next day, other plans at the next bill date
        if (((String) this.roamingData.get("titleLevel2")).toLowerCase().contains("day pass") || ((String) this.roamingData.get("titleLevel2")).toLowerCase().contains("日費")) {
            // The day-pass test looks for "day pass" in the lower-cased level-2 title or for "日費".
            // The end shown is tomorrow at 00:00 on the device clock, with seconds and
            // milliseconds left as they are now.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            Date date = cal.getTime();

            // XX is the end time and YY the current moment. getTime returns an instant, so the
            // GMT+8 zone given to getInstance does not travel with the Date, and the text shown
            // depends on MyDate.formatWithTime.
            nextBillDateLabel.setText(getResources().getString(2131951787).replaceAll("XX", MyDate.formatWithTime(date, isChinese)).replaceAll("YY", MyDate.formatWithTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(), isChinese)));
        } else {
            // Other roaming plans end at realNextBillDate, shown with its time.
            Date nextBillDate = (Date) this.billData.get("realNextBillDate");

            nextBillDateLabel.setText(getResources().getString(2131951786).replaceAll("XX", MyDate.formatWithTime(nextBillDate, isChinese)).replaceAll("YY", MyDate.formatWithTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(), isChinese)));
        }

        TextView usageDate = (TextView) findViewById(2131362027);
        usageDate.setText((String) this.roamingData.get("basicEntitlement"));

        ((TextView) findViewById(2131361974)).setVisibility(View.GONE);
        ((TextView) findViewById(2131361975)).setVisibility(View.GONE);

        LinearLayout personal_topup_details_content = (LinearLayout) findViewById(2131363503);
        personal_topup_details_content.removeAllViews();

        JSONObject topup_history = (JSONObject) this.billData
                .get("Topup_History");
        JSONArray topup_history_list = topup_history
                .getJSONArray("ecareRechargeHistDTOList");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Rows use the same MB and GB rule as the main view. An empty history adds no placeholder
        // row here.
        for (int i = 0; i < topup_history_list.length(); i++) {
            JSONObject instance = topup_history_list.getJSONObject(i);
            String transactionDate = instance.getString("transactionDate");
            double rechargeValue = instance.getDouble("rechargeValue");

            PrintLog.e("transactionDataTime",
                    i + ":" + instance.getString("transactionDateTime"));

            RelativeLayout dataLayout = (RelativeLayout) inflater.inflate(
                    2131558694, null);

            ((TextView) dataLayout.findViewById(2131363061))
                    .setText(MyDate.format(transactionDate, "dd/MM/yyyy", isChinese));
            if (rechargeValue >= 1048576) {
                ((TextView) dataLayout.findViewById(2131363062))
                        .setText(NumberFormat.getNumberInstance().format(
                                rechargeValue / 1024.0 / 1024.0)
                                + "GB");
            } else {
                ((TextView) dataLayout.findViewById(2131363062))
                        .setText(NumberFormat.getNumberInstance().format(
                                rechargeValue / 1024.0)
                                + "MB");
            }
            personal_topup_details_content.addView(dataLayout);

        }

        // The add-on button is hidden last, after its listener has been set.
        Button topupAddOnButton = (Button) findViewById(2131361970);
        topupAddOnButton.setVisibility(View.GONE);
    }

    /**
     * Sets the layout, stores this activity in the static instance field and calls fa with three
     * strings. Loading starts in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558691);
        instance = this;

        this.fa("screen_views", "screen_name", "my_acc_usage_detail");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-runs the whole load on each resume that passes the blocker check, first hiding the layout
     * until new data is drawn.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // An empty resumeblocker always passes and is then set to onResumeLockerGetCurrentTime. A
        // non-empty one passes only when onResumeLockerChecker accepts it; otherwise the method
        // returns and the screen stays as it was.
        boolean checkDataValid = resumeblocker.equalsIgnoreCase("")
                || onResumeLockerChecker(resumeblocker);

        if (!checkDataValid) {
            return;
        }

        if (resumeblocker.equalsIgnoreCase("")) {
            resumeblocker = onResumeLockerGetCurrentTime();
        }


        try {
            ((RelativeLayout) findViewById(2131362744)).setVisibility(View.GONE);

            // loginMrt and sid are re-read on every resume, so the preferences file and the
            // session id follow the current login.
            this.loginMrt = this.getLoginMrt();
            this.sid = this.getSid();

            // With extras, offer_type and mups come from the intent, and offer_type is saved where
            // loadUsageData reads it. A missing offer_type gives null, and putString with null
            // removes the entry, so the later read falls back to "Local". Without extras both
            // fields keep their earlier values, and the stored offer type is reused.
            if (this.getIntent() != null
                    && this.getIntent().getExtras() != null) {
                offerType = this.getIntent().getExtras().getString("offer_type");
                mups = getIntent().getExtras().getString("mups");

                SharedPreferences usageSP = this.getSharedPreferences(
                        usagePrefsPrefix + loginMrt, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = usageSP.edit();
                edit.putString("topup_offer_type", offerType);
                // commit writes at once, so the offer type is stored before any reply is loaded.
                edit.commit();

                PrintLog.e("Info", offerType);
            }

            if (this.getAppLanguage().equalsIgnoreCase("zh")) {
                isChinese = true;
            } else {
                isChinese = false;
            }
            // refreshData runs last, after isChinese is set, because parsing picks localised
            // fields by that flag. An exception from any step here is logged, and the screen stays
            // hidden.
            this.refreshData();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }

    /**
     * Holds the most recently created instance; it is set in onCreate and not cleared in this
     * class.
     */
    public static Topup_1 instance;

    /**
     * An empty result shows the connection error dialog. A result containing ERROR, matched
     * case-sensitively, goes to the login timeout handler when it also contains TIMEOUT, and to
     * the error dialog otherwise. All other results are routed by task type.
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskName) {
        PrintLog.e("Usage", "onTaskCompleted");
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    Bundle bundle = new Bundle();
                    this.timeoutHandler(
                            TimeOutMessageKeys.LOGIN_AGAIN,
                            TimeOutPageKeys.LOGIN_PAGE, bundle);
                } else {
                    this.showConnectionErrorDialog();
                }
            } else {
                if (taskName.equals(TaskType.ACTION36)) {
                    PrintLog.e("ACTION36 onTaskCompleted", result);
                    // This catches a result of exactly "error" in lower or mixed case, which the
                    // case-sensitive outer check lets through.
                    if (result.equalsIgnoreCase("error")
                            || result.contains("ERROR")) {
                        this.showConnectionErrorDialog();
                    } else {
                        SharedPreferences usageSP = getSharedPreferences(
                                usagePrefsPrefix + loginMrt,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = usageSP.edit();

                        // Both handlers stamp last_update_time in GMT+8 as dd/MM/yyyy HH:mm:ss, so
                        // whichever reply is stored later sets it.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                                "dd/MM/yyyy HH:mm:ss");
                        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        Date todayDate = new Date();
                        String thisDate = dateFormatter.format(todayDate);
                        // The raw reply is stored and then re-read by loadUsageData from
                        // preferences. A parse failure is only printed, and the screen stays
                        // hidden.
                        edit.putString("usage_data", result);
                        edit.putString("last_update_time", thisDate);
                        edit.commit();
                        PrintLog.e("ACTION36 save time", thisDate + "");
                        try {
                            this.loadUsageData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (taskName.equals(TaskType.ACTION57)) {
                    PrintLog.e("ACTION57 onTaskCompleted", result);
                    SharedPreferences usageSP = getSharedPreferences(
                            usagePrefsPrefix + loginMrt, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = usageSP.edit();

                    SimpleDateFormat dateFormatter = new SimpleDateFormat(
                            "dd/MM/yyyy HH:mm:ss");
                    dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    Date todayDate = new Date();
                    String thisDate = dateFormatter.format(todayDate);
                    // The history is stored before the usage check, so loadUsageData finds it
                    // whichever branch runs it.
                    edit.putString("topup_history_data", result);
                    edit.putString("last_update_time", thisDate);
                    edit.commit();

                    String usage_data = usageSP.getString("usage_data", null);
                    // A usage reply stored on an earlier pass is reused as it is. Only when none
                    // exists is action 36 requested, and its callback then loads both.
                    if (usage_data == null) {
                        this.requestUsageData();
                    } else {
                        try {
                            this.loadUsageData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // An empty reply of either kind shows the connection error dialog and loads nothing.
            this.showConnectionErrorDialog();
        }
    }

}
