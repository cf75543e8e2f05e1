package com.alvonex.cs.Roaming

import android.webkit.WebView
import app.binding.WebPageCaptionBinding
import general.GeneralActivity
import general.PrintLog
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns one roaming tariff JSON response into two complete HTML documents, English and Chinese,
 * built from shared headers and per-language rows.
 */
class Roaming_Tariff_View : GeneralActivity() {

    private lateinit var webView: WebView
    private lateinit var binding: WebPageCaptionBinding

    // English tariff page
    private var defaultResponse: String? = null
    // Chinese tariff page
    private var chineseHtml: String? = null

    /**
     * Builds the English page into defaultResponse and the Chinese page into chineseHtml from one
     * JSON response. Both fields are assigned only after every section has parsed. A JSONException
     * on any required key therefore leaves both pages as they were, which is null before the first
     * successful parse. response must not be null, because the !! below throws. Only JSONException
     * is handled. A NumberFormatException from the numeric code fields or SEQ values leaves this
     * method.
     */
    private fun parseTariff(response: String?) {
        PrintLog.e("FromRoaming: ", response)

        // A plain substring test, so any text containing the word passes. A body that passes but
        // is not the expected JSON still ends at the same error dialog through the JSONException
        // path.
        if (response!!.contains("FromRoaming")) {
            try {
                // Every get call below throws JSONException when the key is missing or has the
                // wrong type, so each field read here is required.
                val jsonObject = JSONObject(response)
                val roamingIn = jsonObject.getJSONObject("FromRoaming")

                val landlineDict = roamingIn.getJSONObject("CSL1010Landline")
                val electricVoltage = roamingIn.getString("ElectricVoltage")
                val dateDiffHK = roamingIn.getString("TimeDiffWithHK")
                val standardHotline = landlineDict.getString("StandardHotlineNumber")
                val tollFreeNumber = landlineDict.getString("TollFreeAccessNumber")
                val chiRoamingRegionStr = roamingIn.getString("ChiRoamingRegion")
                val chiRoamingCountryStr = roamingIn.getString("ChiRoamingCountry")
                val engRoamingRegionStr = roamingIn.getString("EngRoamingRegion")
                val engRoamingCountryStr = roamingIn.getString("EngRoamingCountry")
                val callZone = roamingIn.getString("CallZone")
                val dataZone = roamingIn.getString("DataZone")

                PrintLog.e("------RoamingXML------", "")
                PrintLog.e("ElectricVoltage:", electricVoltage)
                PrintLog.e("TimeDiffWithHK:", dateDiffHK)
                PrintLog.e("RoamingRegion:", engRoamingRegionStr + " , " + chiRoamingRegionStr)
                PrintLog.e("RoamingCountry:", engRoamingCountryStr + " , " + chiRoamingCountryStr)
                PrintLog.e("StandardHotlineNumber:", standardHotline)
                PrintLog.e("TollFreeAccessNumber:", tollFreeNumber)

                // Set header HTML data
                val engHeaderStr =
                    "<html>" + "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" />" + "<meta name=\"viewport\" content=\"user-scralable=no, width=\"300\">" + "<STYLE TYPE=\"text/css\"><!--" + "TD{font-family: Arial; font-size:10;}--></STYLE></head>" + "<body style=\"background-color:262626;\">" + "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + "<tr><td width=\"50&#37;\">&nbsp;</td><table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>" + "<tr valign=top><td><span class=\"iddroaming_countryName\"><font color=ffdd00 size=\"4\"><b>" + engRoamingCountryStr + "</b></font>" + "</span></td></tr>" + "<tr valign=top><td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + "<tr><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + resources.getString(2131952830) + "</font></span></td>" + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + electricVoltage + " " + resources.getString(2131952831) + "</font></span></td>" + "</tr><tr valign=top><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + resources.getString(2131952809) + "</font></span></td>" + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + dateDiffHK + " " + resources.getString(2131952800) + "</font></span></td>" + "</tr></table></td></tr><tr valign=top><br></tr></tr>"

                // Identical to the English header except for the country name. The labels come
                // from resources, so their language follows the app resources, not appLanguage.
                val chiHeaderStr =
                    "<html>" + "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" />" + "<meta name=\"viewport\" content=\"user-scralable=no, width=\"300\">" + "<STYLE TYPE=\"text/css\"><!--" + "TD{font-family: Arial; font-size:10;}--></STYLE></head>" + "<body style=\"background-color:262626;\">" + "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + "<tr><td width=\"50&#37;\">&nbsp;</td><table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>" + "<tr valign=top><td><span class=\"iddroaming_countryName\"><font color=ffdd00 size=\"4\"><b>" + chiRoamingCountryStr + "</b></font>" + "</span></td></tr>" + "<tr valign=top><td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + "<tr><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + resources.getString(2131952830) + "</font></span></td>" + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + electricVoltage + " " + resources.getString(2131952831) + "</font></span></td>" + "</tr><tr valign=top><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + resources.getString(2131952809) + "</font></span></td>" + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + dateDiffHK + " " + resources.getString(2131952800) + "</font></span></td>" + "</tr></table></td></tr><tr valign=top><br></tr></tr>"

                val getLocale = Locale.getDefault()
                val lanName = getLocale.displayName

                // Look up the roaming region by the country name before the first "-"
                var roamingRegionStr: String?
                if (appLanguage.equals("zh", ignoreCase = true)) {
                    // Takes the text before the first "-" and trims it. For example, "Japan -
                    // Tokyo" gives "Japan", and a name with no "-" is used whole after trimming.
                    // An empty country string splits to an empty array after dropLastWhile, and
                    // indexing [0] then throws ArrayIndexOutOfBoundsException.
                    val countryName = Regex("-").split(chiRoamingCountryStr, 0)
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    // A country with no coverageMap entry gets "", which skips the region list
                    // below.
                    if (Roaming_Tariff.coverageMap[countryName] != null) {
                        roamingRegionStr = Roaming_Tariff.coverageMap[countryName] as String?
                    } else {
                        roamingRegionStr = ""
                    }
                } else {
                    val countryName = Regex("-").split(engRoamingCountryStr, 0)
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    if (Roaming_Tariff.coverageMap[countryName] != null) {
                        roamingRegionStr = Roaming_Tariff.coverageMap[countryName] as String?
                    } else {
                        roamingRegionStr = ""
                    }
                }

                // Region list table; the result is not part of the pages
                if (!isAllow505) {
                    if (roamingRegionStr!!.length > 0) {
                        // Drop a trailing comma before splitting the region list
                        if (roamingRegionStr.endsWith(",")) {
                            // Only one trailing comma is removed. The split then drops any
                            // remaining trailing empty pieces. For example, "Asia,Europe," gives
                            // ["Asia", "Europe"]. "Asia,,Europe" keeps an empty middle item, which
                            // becomes an empty row.
                            roamingRegionStr = roamingRegionStr.substring(0, roamingRegionStr.length - 1)
                        }
                        // Splits the region string on each comma. Every piece, including an empty
                        // middle one, becomes one row in the loop below.
                        val regions = Regex(",").split(roamingRegionStr, 0)
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        // Starts the region table with a title row and one header cell. The loop
                        // appends a row per region.
                        var roamingRemarkStr =
                            "<tr valign=top><td><br/></td></tr>" + "<tr valign=top><td><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952272) + "</b</font></td>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>" + "<tr><td width=\"100&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952271) + "</font></span></td></tr>"

                        // One table row per region, also printed to standard error.
                        for (item in regions) {
                            System.err.println(item)
                            roamingRemarkStr += "<tr><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333>" + item + "</td></tr>"
                        }
                    } else {
                        resources.getString(2131952270)
                    }
                }

                // Every variant ends by opening a row with "<tr valign=top>", and the first
                // appended call-charge cells fill it. Keep that trailing open row if the header
                // changes, since the operator strings start with <td>.
                val callChargeHeader: String
                // Comparing to "" ignoring case is an emptiness test. A value of only spaces
                // counts as set and produces a zone title. The Chinese form puts the zone before
                // the suffix string, and the English form puts the suffix string, a space, then
                // the zone.
                if (!callZone.equals("", ignoreCase = true)) {
                    if (appLanguage.equals("zh", ignoreCase = true)) {
                        callChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952776) + "-  " + callZone + resources.getString(2131952767) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952777) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952778) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952779) + "</font></span></td>" + "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952780) + "</font></span></td>" + "</tr><tr><td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + resources.getString(2131952781) + "</font></span></td>" + "</tr><tr valign=top>"
                    } else {
                        callChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952776) + "-  " + resources.getString(2131952767) + " " + callZone + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952777) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952778) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952779) + "</font></span></td>" + "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952780) + "</font></span></td>" + "</tr><tr><td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + resources.getString(2131952781) + "</font></span></td>" + "</tr><tr valign=top>"
                    }
                } else {
                    callChargeHeader =
                        "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952776) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952777) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952778) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952779) + "</font></span></td>" + "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952780) + "</font></span></td>" + "</tr><tr><td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + resources.getString(2131952781) + "</font></span></td>" + "</tr><tr valign=top>"
                }

                // Closes the call charge table opened by callChargeHeader. In the final page it
                // must follow the call rows and come before the call remarks.
                val roamingZoneStr1 =
                    "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=" + "303030" + "></table></td></tr></table></td></tr>"

                // The data charge title also depends on the call zone being set
                val dataChargeHeader: String
                // The data title tests callZone, not dataZone. With callZone set and dataZone
                // empty, the title still shows the dash and the zone suffix string with no zone
                // value. With callZone empty, the plain title is used even when dataZone has a
                // value.
                if (!callZone.equals("", ignoreCase = true)) {
                    if (appLanguage.equals("zh", ignoreCase = true)) {
                        dataChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952790) + "-  " + dataZone + resources.getString(2131952767) + "</b></font></span></td></tr>" + "<tr valign=top><td></b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952791) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952769) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952792) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952793) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952794) + "</font></span></td>" + "</tr>"
                    } else {
                        dataChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952790) + "-  " + resources.getString(2131952767) + " " + dataZone + "</b></font></span></td></tr>" + "<tr valign=top><td></b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952791) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952769) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952792) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952793) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952794) + "</font></span></td>" + "</tr>"
                    }
                } else {
                    dataChargeHeader =
                        "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952790) + "</b></font></span></td></tr>" + "<tr valign=top><td></b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952791) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952769) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952792) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952793) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952794) + "</font></span></td>" + "</tr>"
                }

                // Closes the data charge table and must follow the data rows.
                val roamingZoneStr2 =
                    "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=" + "303030" + "></table></td></tr></table></td></tr>"
                // Despite its name, this four-column header sits above the video call rows in both
                // pages. Its four labels line up with the name, receiving, local and calling cells
                // of each video row.
                val smsHeaderStr =
                    "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952825) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952826) + "</font></span></td>" + "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952827) + "</font></span></td>" + "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952828) + "</font></span></td>" + "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952829) + "</font></span></td>" + "</tr>"
                // Closes the video call table opened by smsHeaderStr. The page layout depends on
                // it coming straight after the video rows.
                val smsStr =
                    "<td colspan=\"4\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=" + "303030" + "></table></td></tr></table></td></tr>"
                // Five labels, matching the five cells in each services row: name, roaming SMS,
                // caller number display, international SMS and international MMS.
                val servicesHeaderStr =
                    "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952803) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952804) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952805) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952806) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952807) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952808) + "</font></span></td>" + "</tr>"
                val hotlineHeaderStr =
                    "<tr><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952782) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952783) + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952784) + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952785) + "</font></span></td>" + "</tr>"
                // The first two hotline rows use the top-level landline numbers read at the start,
                // toll-free before standard. Per-operator hotline rows follow them in the final
                // page.
                val rowTwoStr =
                    "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + resources.getString(2131952788) + "</font></b></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + tollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + standardHotline + "</font></span></td></tr>"
                val rowThreeStr =
                    "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + resources.getString(2131952789) + "</font></b></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>&nbsp;</td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>&nbsp;</td></tr>"
                // Begins by closing the hotline table, so it must follow the last hotline row in
                // the page.
                val remarkOneStr =
                    "</table></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + resources.getString(2131952786) + "</font></span></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + resources.getString(2131952787) + "</font></span></td></tr>"
                // The fourth label always gets the fixed English text "Access Code" after a line
                // break, in both pages.
                val generalHeaderStr =
                    "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952795) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952796) + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952797) + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952798) + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952799) + "<BR>Access Code" + "</font></span></td>" + "</tr>"
                // The opening of the remark table. It is replaced by a bare "<table>" below when a
                // language has no remarks, so the final concatenation always has a table for the
                // remark rows to go into.
                var remarkTableStr =
                    "<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor=303030>" + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">examplecarrier</font></span></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + resources.getString(2131952802) + "</font></span></td></tr>"

                // "Operator" holds either an array of operators or a single operator object
                val operatorArray = roamingIn.optJSONArray("Operator")
                val operatorObject = roamingIn.optJSONObject("Operator")
                var engCallChargeStr = ""
                var engCallChargeRemarkStr = ""
                var chiCallChargeStr = ""
                var chiCallChargeRemarkStr = ""
                var engDataStr = ""
                var engDataRemarkStr = ""
                var chiDataStr = ""
                var chiDataRemarkStr = ""
                var engVideoStr = ""
                var engVideoRemarkStr = ""
                var chiVideoStr = ""
                var chiVideoRemarkStr = ""
                var engServicesStr = ""
                var chiServicesStr = ""
                var engHotlineStr = ""
                var chiHotlineStr = ""
                var engGeneralStr = ""
                var chiGeneralStr = ""
                // Starts at 1 and grows by one for each operator in the array with a non-empty
                // English data remark. It appears only in the "drRemark:" log line.
                var noteNumInt = 1

                if (operatorArray != null) {
                    PrintLog.e("more than one operator", "")
                    val operatorCount = operatorArray.length()

                    // Every element must be an object with all the keys read below. One missing
                    // key throws JSONException and discards the whole parse, including operators
                    // already processed.
                    for (index in 0 until operatorCount) {
                        val operatorDisplayNameChi = operatorArray.getJSONObject(index).getString("OperatorChiName")
                        val operatorDisplayNameEng = operatorArray.getJSONObject(index).getString("OperatorEngName")
                        PrintLog.e("OperatorName:", operatorDisplayNameEng + " , " + operatorDisplayNameChi)

                        val callCharge = operatorArray.getJSONObject(index).getJSONObject("OperatorCallCharge")
                        val receivingCall = callCharge.getString("ReceivingCall")
                        val localCall = callCharge.getString("LocalCall")
                        val callingHKStandard = callCharge.getString("CallingHKStandard")
                        val callingHKHomeCall = callCharge.getString("CallingHKHomeCall")
                        val callChiRemark = callCharge.getString("ChiRemark")
                        val callEngRemark = callCharge.getString("EngRemark")
                        PrintLog.e("ReceivingCall:", receivingCall)
                        PrintLog.e("LocalCall:", localCall)
                        PrintLog.e("CallingHKStandard:", callingHKStandard)
                        PrintLog.e("CallingHKHomeCall:", callingHKHomeCall)
                        PrintLog.e("ccRemark:", callChiRemark + " , " + callEngRemark)
                        // Four cells per operator: name, receiving call, local call and the
                        // calling-HK standard charge. The remark goes into a separate string
                        // placed after roamingZoneStr1.
                        engCallChargeStr +=
                            "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" + "<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + callingHKStandard + "</font></span></td></tr>"
                        engCallChargeRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callEngRemark + "</font></span></td></tr>"
                        chiCallChargeStr +=
                            "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" + "<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>"
                        chiCallChargeRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChiRemark + "</font></span></td></tr>"
                        callChiRemark.length
                        callEngRemark.length

                        val dataCharge = operatorArray.getJSONObject(index).getJSONObject("OperatorDataRoamingCharge")
                        var supportGPRS = dataCharge.getString("SupportGPRS")
                        var supportEDGE = dataCharge.getString("SupportEDGE")
                        var support3G = dataCharge.getString("Support3G")
                        var supportHSDPA = dataCharge.getString("SupportHSDPA")
                        val charges = dataCharge.getString("Charges")
                        val minChargeUnit = dataCharge.getString("MinChargeUnit")
                        val thereafterChargeUnit = dataCharge.getString("ThereafterChargeUnit")
                        val dataChiRemark = dataCharge.getString("ChiRemark")
                        val dataEngRemark = dataCharge.getString("EngRemark")
                        var support4G = dataCharge.getString("Support4G")
                        // 1 means supported, 2 means not supported
                        when (Integer.parseInt(supportGPRS)) {
                            1 -> supportGPRS = "Yes"
                            2 -> supportGPRS = "No"
                        }
                        when (Integer.parseInt(supportEDGE)) {
                            1 -> supportEDGE = "Yes"
                            2 -> supportEDGE = "No"
                        }
                        when (Integer.parseInt(support3G)) {
                            1 -> support3G = "Yes"
                            2 -> support3G = "No"
                        }
                        when (Integer.parseInt(support4G)) {
                            1 -> support4G = "Yes"
                            2 -> support4G = "No"
                        }
                        when (Integer.parseInt(supportHSDPA)) {
                            1 -> supportHSDPA = "Yes"
                            2 -> supportHSDPA = "No"
                        }
                        PrintLog.e("SupportGPRS:", supportGPRS)
                        PrintLog.e("SupportEDGE:", supportEDGE)
                        PrintLog.e("Support3G:", support3G)
                        PrintLog.e("SupportHSDPA:", supportHSDPA)
                        PrintLog.e("Charges:", charges)
                        PrintLog.e("MinChargeUnit:", minChargeUnit)
                        PrintLog.e("ThereafterChargeUnit:", thereafterChargeUnit)
                        PrintLog.e("drRemark:", dataChiRemark + " , " + noteNumInt)
                        PrintLog.e("Support4G:", support4G)
                        PrintLog.e("ChiRemark:", dataChiRemark)
                        PrintLog.e("EngRemark:", dataEngRemark)
                        // Cells run in the order name, EDGE, GPRS, 3G, HSDPA, 4G, charges, minimum
                        // unit, thereafter unit. The header columns are name, a resource label,
                        // GPRS, 3G, HSDPA, 4G and three resource labels. Reorder both together.
                        engDataStr +=
                            "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"" + "bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportEDGE + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportGPRS + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support3G + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportHSDPA + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support4G + "</font></span></td>" + "<td width=\"15&#37;\"" + "class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" + "<td width=\"15&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereafterChargeUnit + "</font></span></td></tr>"
                        engDataRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataEngRemark + "</font></span></td></tr>"
                        // Same cell order as the English data row, with the Chinese operator name
                        // first.
                        chiDataStr +=
                            "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"" + "bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportEDGE + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportGPRS + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support3G + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportHSDPA + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support4G + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereafterChargeUnit + "</font></span></td></tr>"
                        chiDataRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChiRemark + "</font></span></td></tr>"
                        dataChiRemark.length
                        // Counts English data remarks for the log line. Empty remarks do not
                        // advance it.
                        if (dataEngRemark.length > 0) {
                            ++noteNumInt
                        }

                        val videoCallCharge = operatorArray.getJSONObject(index).getJSONObject("OperatorVideoCallCharge")
                        val videoReceivingCall = videoCallCharge.getString("ReceivingCall")
                        val videoLocalCall = videoCallCharge.getString("LocalCall")
                        val videoCallingHK = videoCallCharge.getString("CallingHK")
                        val videoChiRemark = videoCallCharge.getString("ChiRemark")
                        val videoEngRemark = videoCallCharge.getString("EngRemark")
                        PrintLog.e("vReceivingCall:", videoReceivingCall)
                        PrintLog.e("vLocalCall:", videoLocalCall)
                        PrintLog.e("vCallingHK:", videoCallingHK)
                        PrintLog.e("vcRemark:", videoChiRemark + " , " + videoEngRemark)
                        engVideoStr +=
                            "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoReceivingCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoLocalCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoCallingHK + "</font></span></td></tr>"
                        engVideoRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + videoEngRemark + "</font></span></td></tr>"
                        chiVideoStr +=
                            "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoReceivingCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoLocalCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoCallingHK + "</font></span></td></tr>"
                        chiVideoRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + videoChiRemark + "</font></span></td></tr>"
                        videoChiRemark.length
                        videoEngRemark.length

                        val servicesProvided = operatorArray.getJSONObject(index).getJSONObject("OperatorServicesProvided")
                        var roamingSMS = servicesProvided.getString("RoamingSMS")
                        // The key is spelled "CallerNumberDispay" and must match the feed exactly.
                        // getString throws JSONException if it is missing.
                        var callerNumberDisplay = servicesProvided.getString("CallerNumberDispay")
                        var internationalSMS = servicesProvided.getString("InternationalSMS")
                        var internationalMMS = servicesProvided.getString("InternationalMMS")
                        // Service codes map 1 to "Yes", 2 to "No", 3 to "Send" and 4 to "Other".
                        // Other integers are shown unchanged, and text that is not an integer
                        // throws NumberFormatException.
                        when (Integer.parseInt(roamingSMS)) {
                            1 -> roamingSMS = "Yes"
                            2 -> roamingSMS = "No"
                            3 -> roamingSMS = "Send"
                            4 -> roamingSMS = "Other"
                        }
                        when (Integer.parseInt(callerNumberDisplay)) {
                            1 -> callerNumberDisplay = "Yes"
                            2 -> callerNumberDisplay = "No"
                            3 -> callerNumberDisplay = "Send"
                            4 -> callerNumberDisplay = "Other"
                        }
                        when (Integer.parseInt(internationalSMS)) {
                            1 -> internationalSMS = "Yes"
                            2 -> internationalSMS = "No"
                            3 -> internationalSMS = "Send"
                            4 -> internationalSMS = "Other"
                        }
                        when (Integer.parseInt(internationalMMS)) {
                            1 -> internationalMMS = "Yes"
                            2 -> internationalMMS = "No"
                            3 -> internationalMMS = "Send"
                            4 -> internationalMMS = "Other"
                        }
                        PrintLog.e("RoamingSMS:", roamingSMS)
                        PrintLog.e("CallerNumberDispay:", callerNumberDisplay)
                        PrintLog.e("InternationalSMS:", internationalSMS)
                        PrintLog.e("InternationalMMS:", internationalMMS)
                        engServicesStr +=
                            "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</span></td></tr>"
                        chiServicesStr +=
                            "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>"

                        val hotline = operatorArray.getJSONObject(index).getJSONObject("OperatorCSL1010HotLine")
                        val operatorStandardHotline = hotline.getString("StandardHotlineNumber")
                        val operatorTollFreeNumber = hotline.getString("TollFreeAccessNumber")
                        PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                        PrintLog.e("TollFreeAccessNumber:", operatorTollFreeNumber)
                        // Each operator row is prefixed with "-  " and lists toll-free then
                        // standard, matching the column order of hotlineHeaderStr and rowTwoStr.
                        engHotlineStr +=
                            "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorTollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorStandardHotline + "</font></span></td></tr>"
                        chiHotlineStr +=
                            "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorTollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorStandardHotline + "</font></span></td></tr>"

                        val generalOption = operatorArray.getJSONObject(index).getJSONObject("OperatorGeneralOptionInfo")
                        val operatorSystem = generalOption.getString("System")
                        val operatorIntlCode = generalOption.getString("InternationalAccessCode")
                        // A third operator name, read from the operator itself. It fills the
                        // second column of the general table in both languages.
                        val operatorDisplayName = operatorArray.getJSONObject(index).getString("OperatorDisplayName")
                        PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                        PrintLog.e("System:", operatorSystem)
                        PrintLog.e("InternationalAccessCode:", operatorIntlCode)
                        engGeneralStr +=
                            "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                        chiGeneralStr +=
                            "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                        PrintLog.e("end of an operator", "")
                    }
                }

                // Runs only when "Operator" is a single object. The array branch above and this
                // one never both add rows. This branch builds the same rows as the array loop,
                // except that noteNumInt is not incremented here.
                if (operatorObject != null) {
                    PrintLog.e("only one operator", "")
                    val operatorDisplayNameChi = operatorObject.getString("OperatorChiName")
                    val operatorDisplayNameEng = operatorObject.getString("OperatorEngName")
                    PrintLog.e("OperatorName:", operatorDisplayNameEng + " , " + operatorDisplayNameChi)

                    val callCharge = operatorObject.getJSONObject("OperatorCallCharge")
                    val receivingCall = callCharge.getString("ReceivingCall")
                    val localCall = callCharge.getString("LocalCall")
                    val callingHKStandard = callCharge.getString("CallingHKStandard")
                    val callingHKHomeCall = callCharge.getString("CallingHKHomeCall")
                    val callChiRemark = callCharge.getString("ChiRemark")
                    val callEngRemark = callCharge.getString("EngRemark")
                    PrintLog.e("ReceivingCall:", receivingCall)
                    PrintLog.e("LocalCall:", localCall)
                    PrintLog.e("CallingHKStandard:", callingHKStandard)
                    PrintLog.e("CallingHKHomeCall:", callingHKHomeCall)
                    PrintLog.e("ccRemark:", callChiRemark + " , " + callEngRemark)
                    engCallChargeStr +=
                        "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + receivingCall + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" + "<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>"
                    engCallChargeRemarkStr +=
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callEngRemark + "</font></span></td></tr>"
                    chiCallChargeStr +=
                        "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + receivingCall + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" + "<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>"
                    chiCallChargeRemarkStr +=
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChiRemark + "</font></span></td></tr>"
                    callChiRemark.length
                    callEngRemark.length

                    val dataCharge = operatorObject.getJSONObject("OperatorDataRoamingCharge")
                    var supportGPRS = dataCharge.getString("SupportGPRS")
                    var supportEDGE = dataCharge.getString("SupportEDGE")
                    var support3G = dataCharge.getString("Support3G")
                    var supportHSDPA = dataCharge.getString("SupportHSDPA")
                    val charges = dataCharge.getString("Charges")
                    val minChargeUnit = dataCharge.getString("MinChargeUnit")
                    val thereafterChargeUnit = dataCharge.getString("ThereafterChargeUnit")
                    val dataChiRemark = dataCharge.getString("ChiRemark")
                    val dataEngRemark = dataCharge.getString("EngRemark")
                    var support4G = dataCharge.getString("Support4G")
                    when (Integer.parseInt(supportGPRS)) {
                        1 -> supportGPRS = "Yes"
                        2 -> supportGPRS = "No"
                    }
                    when (Integer.parseInt(supportEDGE)) {
                        1 -> supportEDGE = "Yes"
                        2 -> supportEDGE = "No"
                    }
                    when (Integer.parseInt(support3G)) {
                        1 -> support3G = "Yes"
                        2 -> support3G = "No"
                    }
                    when (Integer.parseInt(supportHSDPA)) {
                        1 -> supportHSDPA = "Yes"
                        2 -> supportHSDPA = "No"
                    }
                    when (Integer.parseInt(support4G)) {
                        1 -> support4G = "Yes"
                        2 -> support4G = "No"
                    }
                    PrintLog.e("SupportGPRS:", supportGPRS)
                    PrintLog.e("SupportEDGE:", supportEDGE)
                    PrintLog.e("Support3G:", support3G)
                    PrintLog.e("SupportHSDPA:", supportHSDPA)
                    PrintLog.e("Support4G:", support4G)
                    PrintLog.e("Charges:", charges)
                    PrintLog.e("MinChargeUnit:", minChargeUnit)
                    PrintLog.e("ThereafterChargeUnit:", thereafterChargeUnit)
                    PrintLog.e("drRemark:", dataChiRemark + " , " + noteNumInt)
                    engDataStr +=
                        "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"" + "bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportEDGE + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportGPRS + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support3G + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportHSDPA + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support4G + "</font></span></td>" + "<td width=\"15&#37;\"" + "class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" + "<td width=\"15&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereafterChargeUnit + "</font></span></td></tr>"
                    engDataRemarkStr +=
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataEngRemark + "</font></span></td></tr>"
                    chiDataStr +=
                        "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"" + "bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportEDGE + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportGPRS + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support3G + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportHSDPA + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support4G + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereafterChargeUnit + "</font></span></td></tr>"
                    chiDataRemarkStr +=
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChiRemark + "</font></span></td></tr>"
                    dataChiRemark.length
                    dataEngRemark.length

                    val videoCallCharge = operatorObject.getJSONObject("OperatorVideoCallCharge")
                    val videoReceivingCall = videoCallCharge.getString("ReceivingCall")
                    val videoLocalCall = videoCallCharge.getString("LocalCall")
                    val videoCallingHK = videoCallCharge.getString("CallingHK")
                    val videoChiRemark = videoCallCharge.getString("ChiRemark")
                    val videoEngRemark = videoCallCharge.getString("EngRemark")
                    PrintLog.e("vReceivingCall:", videoReceivingCall)
                    PrintLog.e("vLocalCall:", videoLocalCall)
                    PrintLog.e("vCallingHK:", videoCallingHK)
                    PrintLog.e("vcRemark:", videoChiRemark + " , " + videoEngRemark)
                    engVideoStr +=
                        "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoReceivingCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoLocalCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoCallingHK + "</font></span></td></tr>"
                    engVideoRemarkStr +=
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + videoEngRemark + "</font></span></td></tr>"
                    chiVideoStr +=
                        "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoReceivingCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoLocalCall + "</font></span></td>" + "<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + videoCallingHK + "</font></span></td></tr>"
                    chiVideoRemarkStr +=
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + videoChiRemark + "</font></span></td></tr>"
                    videoChiRemark.length
                    videoEngRemark.length

                    val servicesProvided = operatorObject.getJSONObject("OperatorServicesProvided")
                    var roamingSMS = servicesProvided.getString("RoamingSMS")
                    // Same key spelling as in the array branch. Correcting it here alone would
                    // make this lookup throw for feeds that use the spelling as it stands.
                    var callerNumberDisplay = servicesProvided.getString("CallerNumberDispay")
                    var internationalSMS = servicesProvided.getString("InternationalSMS")
                    var internationalMMS = servicesProvided.getString("InternationalMMS")
                    when (Integer.parseInt(roamingSMS)) {
                        1 -> roamingSMS = "Yes"
                        2 -> roamingSMS = "No"
                        3 -> roamingSMS = "Send"
                        4 -> roamingSMS = "Other"
                    }
                    when (Integer.parseInt(callerNumberDisplay)) {
                        1 -> callerNumberDisplay = "Yes"
                        2 -> callerNumberDisplay = "No"
                        3 -> callerNumberDisplay = "Send"
                        4 -> callerNumberDisplay = "Other"
                    }
                    when (Integer.parseInt(internationalSMS)) {
                        1 -> internationalSMS = "Yes"
                        2 -> internationalSMS = "No"
                        3 -> internationalSMS = "Send"
                        4 -> internationalSMS = "Other"
                    }
                    when (Integer.parseInt(internationalMMS)) {
                        1 -> internationalMMS = "Yes"
                        2 -> internationalMMS = "No"
                        3 -> internationalMMS = "Send"
                        4 -> internationalMMS = "Other"
                    }
                    PrintLog.e("RoamingSMS:", roamingSMS)
                    PrintLog.e("CallerNumberDispay:", callerNumberDisplay)
                    PrintLog.e("InternationalSMS:", internationalSMS)
                    PrintLog.e("InternationalMMS:", internationalMMS)
                    engServicesStr +=
                        "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>"
                    chiServicesStr +=
                        "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>"

                    val hotline = operatorObject.getJSONObject("OperatorCSL1010HotLine")
                    val operatorStandardHotline = hotline.getString("StandardHotlineNumber")
                    val operatorTollFreeNumber = hotline.getString("TollFreeAccessNumber")
                    PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                    PrintLog.e("TollFreeAccessNumber:", operatorTollFreeNumber)
                    engHotlineStr +=
                        "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorTollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorStandardHotline + "</font></span></td></tr>"
                    chiHotlineStr +=
                        "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorTollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorStandardHotline + "</font></span></td></tr>"

                    val generalOption = operatorObject.getJSONObject("OperatorGeneralOptionInfo")
                    val operatorSystem = generalOption.getString("System")
                    val operatorIntlCode = generalOption.getString("InternationalAccessCode")
                    val operatorDisplayName = operatorObject.getString("OperatorDisplayName")
                    PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                    PrintLog.e("System:", operatorSystem)
                    PrintLog.e("InternationalAccessCode:", operatorIntlCode)
                    engGeneralStr +=
                        "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                    chiGeneralStr +=
                        "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                }

                // Remarks come either as a single object or as an array of objects
                val chiRemarkObject = roamingIn.optJSONObject("ChiCSL1010Remark")
                val engRemarkObject = roamingIn.optJSONObject("EngCSL1010Remark")
                val chiRemarkArray = roamingIn.optJSONArray("ChiCSL1010Remark")
                val engRemarkArray = roamingIn.optJSONArray("EngCSL1010Remark")
                // LastUpdateDate must be an object with a "content" key. A plain string there
                // throws JSONException, and neither page is built.
                val lastUpdateDate = roamingIn.getJSONObject("LastUpdateDate").getString("content")
                // Set the remark string HTML
                val engLastUpdateStr =
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + "As of " + lastUpdateDate + "</span></td></tr>"
                val chiLastUpdateStr =
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + resources.getString(2131952901) + lastUpdateDate + "</span></td></tr>"
                var engRemarkStr = ""
                var chiRemarkStr = ""

                // remarkTableStr is shared by both pages. If either language has neither an array
                // nor an object of remarks, it becomes a bare "<table>" for both pages. That drops
                // its title rows from the English page even when only the Chinese remarks are
                // missing.
                if (chiRemarkArray == null && chiRemarkObject == null) {
                    remarkTableStr = "<table>"
                } else if (chiRemarkObject != null) {
                    val remark = chiRemarkObject.getString("content")
                    val remarkSeq = chiRemarkObject.getString("SEQ")
                    // SEQ counts from zero, so "0" is shown as "1. ". A SEQ that is not an integer
                    // throws NumberFormatException, which the JSONException handler at the end
                    // does not catch.
                    val remarkNum = Integer.parseInt(remarkSeq) + 1
                    chiRemarkStr =
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                } else {
                    val remarkCount = chiRemarkArray!!.length()
                    var lastSeq = 0
                    var firstFlag = -1

                    // Only the first line of each SEQ gets a number
                    for (i in 0 until remarkCount) {
                        val remarkDict = chiRemarkArray.getJSONObject(i)
                        // isNull is true both for a missing "content" key and for a JSON null.
                        // Such entries are skipped entirely, and their SEQ never reaches lastSeq.
                        if (!remarkDict.isNull("content")) {
                            val remark = chiRemarkArray.getJSONObject(i).getString("content")
                            val remarkSeq = chiRemarkArray.getJSONObject(i).getString("SEQ")
                            PrintLog.e("->RemarkChi:", remark + " , seq:" + remarkSeq)
                            val remarkNum = Integer.parseInt(remarkSeq) + 1
                            // Numbering rule for a remark list: the first entry with content
                            // always gets "SEQ+1. ". After that, an entry whose SEQ equals lastSeq
                            // is a continuation line with no number, and any other SEQ starts a
                            // new numbered item. Example: SEQ 0, 0, 1, 1, 2 with texts a to e
                            // gives "1. a", "b", "2. c", "d", "3. e".
                            if (lastSeq == 0 && firstFlag == -1) {
                                chiRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                                // firstFlag only has to move off -1 so this branch runs once.
                                // lastSeq is not updated here, so when the first entry has SEQ 2,
                                // the next SEQ 2 entry takes the else branch and is numbered "3."
                                // again.
                                firstFlag = 10
                            } else if (lastSeq == Integer.parseInt(remarkSeq)) {
                                chiRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remark + "</span></td></tr>"
                            } else {
                                lastSeq = Integer.parseInt(remarkSeq)
                                chiRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                            }
                        }
                    }
                }

                // This check runs after the Chinese one and can only shrink remarkTableStr
                // further. Once either check has replaced it, the original title rows do not come
                // back.
                if (engRemarkArray == null && engRemarkObject == null) {
                    remarkTableStr = "<table>"
                } else if (engRemarkObject != null) {
                    val remark = engRemarkObject.getString("content")
                    val remarkSeq = engRemarkObject.getString("SEQ")
                    // Same numbering as the Chinese single object: SEQ "0" gives "1. " before the
                    // text.
                    engRemarkStr =
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + (Integer.parseInt(remarkSeq) + 1) + ". " + remark + "</span></td></tr>"
                } else {
                    val remarkCount = engRemarkArray!!.length()
                    var lastSeq = 0
                    var firstFlag = -1

                    for (i in 0 until remarkCount) {
                        val remarkDict = engRemarkArray.getJSONObject(i)
                        // Entries without content are skipped here too, so they neither print nor
                        // change the numbering of later entries.
                        if (!remarkDict.isNull("content")) {
                            val remark = engRemarkArray.getJSONObject(i).getString("content")
                            val remarkSeq = engRemarkArray.getJSONObject(i).getString("SEQ")
                            PrintLog.e("->RemarkEng:", remark + " , seq:" + remarkSeq)
                            val remarkNum = Integer.parseInt(remarkSeq) + 1
                            // Same numbering as the Chinese loop above: first entry numbered,
                            // equal SEQ continues unnumbered, a new SEQ starts a numbered item.
                            if (lastSeq == 0 && firstFlag == -1) {
                                engRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                                firstFlag = 10
                            } else if (lastSeq == Integer.parseInt(remarkSeq)) {
                                engRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remark + "</span></td></tr>"
                            } else {
                                lastSeq = Integer.parseInt(remarkSeq)
                                engRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                            }
                        }
                    }
                }

                // Set English HTML
                defaultResponse =
                    engHeaderStr + callChargeHeader + engCallChargeStr + roamingZoneStr1 + engCallChargeRemarkStr +
                        dataChargeHeader + engDataStr + roamingZoneStr2 + engDataRemarkStr +
                        smsHeaderStr + engVideoStr + smsStr + engVideoRemarkStr +
                        servicesHeaderStr + engServicesStr + "</table></td></tr>" +
                        hotlineHeaderStr + rowTwoStr + rowThreeStr + engHotlineStr + remarkOneStr +
                        generalHeaderStr + engGeneralStr +
                        "</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>" +
                        engLastUpdateStr + remarkTableStr + engRemarkStr + "</table></body></html>"
                // Set chinese HTML
                chineseHtml =
                    chiHeaderStr + callChargeHeader + chiCallChargeStr + roamingZoneStr1 + chiCallChargeRemarkStr +
                        dataChargeHeader + chiDataStr + roamingZoneStr2 + chiDataRemarkStr +
                        smsHeaderStr + chiVideoStr + smsStr + chiVideoRemarkStr +
                        servicesHeaderStr + chiServicesStr + "</table></td></tr>" +
                        hotlineHeaderStr + rowTwoStr + rowThreeStr + chiHotlineStr + remarkOneStr +
                        generalHeaderStr + chiGeneralStr +
                        "</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>" +
                        chiLastUpdateStr + remarkTableStr + chiRemarkStr + "</table></body></html>"
            } catch (e: JSONException) {
                // Logs the parse failure and shows the same dialog as a response without
                // "FromRoaming". The previous pages are left unchanged.
                PrintLog.e("JSONException", e.toString())
                showConnectionErrorDialog()
            }
        } else {
            // Reached when "FromRoaming" does not occur in the text. Nothing is logged beyond the
            // raw response printed on entry.
            showConnectionErrorDialog()
        }
    }
}
