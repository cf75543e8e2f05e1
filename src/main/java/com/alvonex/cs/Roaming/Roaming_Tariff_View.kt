/*
 * Turns one country's roaming-tariff JSON, passed in as an intent extra, into two complete HTML
 * pages and shows the one that matches the app language in a WebView. One page carries English
 * operator names and remarks, the other Chinese. onCreate inflates the layout and, if the feature
 * check passes, calls setUpWebView, which picks one of two parsers by brand name. Each parser
 * reads the "FromRoaming" object, builds every section as a string with one row per operator, and
 * assigns defaultResponse and chineseHtml only at the very end. So a parse that throws
 * JSONException leaves both fields as they were, and the load step then finds nothing to show.
 */
package com.alvonex.cs.Roaming

import app.binding.WebPageCaptionBinding
import android.util.Log
import android.webkit.WebView
import com.alvonex.cs.R
import general.GeneralActivity
import general.PrintLog
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import app.binding.BannerView
import app.binding.ToolbarView
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import general.base.view.BaseBandViewImpl

/**
 * Activity that shows the roaming tariff of a country. The tariff JSON is turned into an English
 * and a Chinese HTML page.
 */
class Roaming_Tariff_View: GeneralActivity(){
    /**
     * Inflated in onCreate before anything else reads it. The anonymous band view also reads its
     * toolbar and bottom view from it, so any access earlier than onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WebPageCaptionBinding
    /**
     * Assigned only in setUpWebView from the inflated layout. When checkUserFeatures returns
     * false, setUpWebView never runs and this stays uninitialised.
     */
    private lateinit var webView: WebView
    /**
     * English page HTML. It stays null until a parse completes, and a failed parse keeps the earlier
     * page.
     */
    private var defaultResponse: String? = null
    /**
     * Chinese page HTML, written in the same final step as defaultResponse. setUpWebView loads it
     * instead of defaultResponse when the app language is "zh". Like defaultResponse, it stays
     * null until a parse completes.
     */
    private var chineseHtml: String? = null

    /**
     * Builds both pages for the two brand names tested in setUpWebView. It reads the top-level
     * country fields and prepares the fixed section headers. It then appends one row per operator
     * to paired English and Chinese accumulators, adds the remark lists, and finally concatenates
     * the sections in a fixed order. A missing key throws JSONException, which the catch at the
     * end turns into the connection error dialog. A non-numeric code or SEQ instead throws
     * NumberFormatException, which that catch does not handle, so it leaves the method.
     */
    private fun parseRoamingTariff (answer: String?) {
        // The whole raw response is logged before any check, so the log shows exactly what arrived
        // even when the parse fails.
        PrintLog.e("FromRoaming: ", answer)
        // The !! makes a null response throw NullPointerException here instead of reaching the
        // dialog branch. The substring test only looks at the text; the real structure is enforced
        // by the getJSONObject calls that follow.
        if (answer!!.contains("FromRoaming")) {
            try {
                // If "FromRoaming" appears only inside some text, or names something other than an
                // object, this throws JSONException and the catch shows the error dialog.
                val fromRoamingValue  = JSONObject(answer).getJSONObject("FromRoaming")

                // This object supplies the two landline numbers used in the first fixed hotline
                // row. Like every getJSONObject and getString call in this block, a missing key
                // aborts the whole parse, not just this section.
                val landline = fromRoamingValue.getJSONObject("One2FreeLandline")
                // Android's JSONObject.getString turns numbers into text. A numeric voltage such
                // as 220 therefore arrives as "220", and the header prints it followed by a space
                // and the unit string.
                val electricVoltage   =  fromRoamingValue.getString("ElectricVoltage")
                // Shown next to the hours unit string in the header on both pages, exactly as
                // received.
                val timeDiffWithHk =  fromRoamingValue.getString("TimeDiffWithHK")

                val standardHotlineNumber =  landline.getString("StandardHotlineNumber")
                val tollFreeAccessNumber  =  landline.getString("TollFreeAccessNumber")

                // Both region values are used only in the log below. A missing region key still
                // aborts the parse, because getString throws.
                val chiRoamingRegion =  fromRoamingValue.getString("ChiRoamingRegion")
                // The part of the Chinese country name before the first "-" is also the
                // coverage-map key when the app language is "zh".
                val chiRoamingCountry = fromRoamingValue.getString("ChiRoamingCountry")
                val engRoamingRegion  = fromRoamingValue.getString("EngRoamingRegion")
                val engRoamingCountry =  fromRoamingValue.getString("EngRoamingCountry")

                // These two zone strings choose the section titles built further down. An empty
                // CallZone or DataZone gives a plain title with no zone in it.
                val callZone        =  fromRoamingValue.getString("CallZone")
                val dataZone        =  fromRoamingValue.getString("DataZone")

                // Logging only. The same values feed the HTML strings built next.
                PrintLog.e("------RoamingXML------", "")
                PrintLog.e("ElectricVoltage:", electricVoltage)
                PrintLog.e("TimeDiffWithHK:", timeDiffWithHk)
                PrintLog.e("RoamingRegion:",  engRoamingRegion + " , " + chiRoamingRegion)
                PrintLog.e("RoamingCountry:", engRoamingCountry + " , " + chiRoamingCountry)
                PrintLog.e("StandardHotlineNumber:", standardHotlineNumber)
                PrintLog.e("TollFreeAccessNumber:", tollFreeAccessNumber)

                //country
                val countryString =
                    "<html>"+
                    "<head>"+
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" />"+
                    "<meta name=\"viewport\" content=\"user-scralable=no, width=\"300\">"+
                    "<STYLE TYPE=\"text/css\"><!--TD{font-family: Arial; font-size:10;}--></STYLE>"+
                    "</head>"+
                    "<body style=\"background-color:262626;\">"+
                    "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"+
                    "<tr>"+
                    "<td width=\"50&#37;\">&nbsp;</td>"+
                    "<table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>"+
                    "<tr valign=top>"+
                    "<td><span class=\"iddroaming_countryName\"><font color=faa61a size=\"4\"><b>" + engRoamingCountry + "</b></font></span></td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"+
                    "<tr>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+resources.getString(R.string.roaming_webpage_voltage)+"</font></span></td>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+(electricVoltage)+" "+resources.getString(R.string.roaming_webpage_v)+"</font></span></td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+resources.getString(R.string.roaming_webpage_timeDiffWithHK)+"</font></span></td>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+(timeDiffWithHk)+" "+resources.getString(R.string.roaming_webpage_hours)+"</font></span></td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<br></tr></tr>"

                //country
                val countryStringForChi =
                    "<html>"+
                    "<head>"+
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" />"+
                    "<meta name=\"viewport\" content=\"user-scralable=no, width=\"300\">"+
                    "<STYLE TYPE=\"text/css\"><!--TD{font-family: Arial; font-size:10;}--></STYLE>"+
                    "</head>"+
                    "<body style=\"background-color:262626;\">"+
                    "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"+
                    "<tr>"+
                    "<td width=\"50&#37;\">&nbsp;</td>"+
                    "<table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>"+
                    "<tr valign=top>"+
                    "<td><span class=\"iddroaming_countryName\"><font color=faa61a size=\"4\"><b>" +chiRoamingCountry+ "</b></font></span></td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"+
                    "<tr>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+resources.getString(R.string.roaming_webpage_voltage)+"</font></span></td>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+(electricVoltage)+" "+resources.getString(R.string.roaming_webpage_v)+"</font></span></td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+resources.getString(R.string.roaming_webpage_timeDiffWithHK)+"</font></span></td>"+
                    "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"+(timeDiffWithHk)+" "+resources.getString(R.string.roaming_webpage_hours)+"</font></span></td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<br></tr></tr>"

                //country code
                var countryFlag = "-"
                //Look up the coverage list by the country name before the first "-"
                if (getAppLanguage().equals("zh", true)) {
                    // Keeps the text before the first "-" and trims it, so "Japan - Tokyo" splits
                    // into "Japan " and " Tokyo" and gives "Japan". dropLastWhile removes trailing
                    // empty pieces. An empty name therefore leaves no pieces, and the [0] index
                    // throws ArrayIndexOutOfBoundsException, which the JSONException handler does
                    // not catch.
                    countryFlag = chiRoamingCountry!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    // The map value for that name, or "" when there is none, becomes the comma
                    // list handled below. The "" prefix only makes the key a String.
                    countryFlag = (Roaming_Tariff.coverageMap["" + countryFlag] ?: "") as String
                }else {
                    // The same lookup using the English name. The "zh" comparison ignores case, so
                    // every other language, and only those, takes this branch.
                    countryFlag = engRoamingCountry!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    countryFlag = (Roaming_Tariff.coverageMap["" + countryFlag] ?: "") as String
                }
                // The community country list is built here but is not added to either page
                var communityCountry = ""
                // When isAllow505 is true, this whole step is skipped and communityCountry stays
                // empty.
                if (!isAllow505) {
                    if (countryFlag.isNotEmpty()) {
                        //Drop a trailing comma before splitting the list
                        if (countryFlag.endsWith(",")) {
                            // Example: "Macau,Taiwan," becomes "Macau,Taiwan", so the split below
                            // gives two entries.
                            countryFlag = countryFlag.substring(0, countryFlag.length - 1)
                        }

                        // dropLastWhile removes empty pieces only from the end. Empty pieces
                        // between two commas stay and each produces its own row.
                        val communityCountryArray = countryFlag.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        communityCountry = ("<tr valign=top><td><br/></td></tr>"
                                + "<tr valign=top><td><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_community_countries)+"</b</font></td>"
                                + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>"
                                + "<tr><td width=\"100&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_tariff_remark)+"</font></span></td></tr>")
                        // One row per entry. Each name is also printed to standard error as it is
                        // added.
                        for (i in communityCountryArray.indices) {
                            System.err.println(communityCountryArray[i])
                            communityCountry += ("<tr><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white>" + communityCountryArray[i] + "</td></tr>")
                        }
                    } else {
                        // When the coverage map has no entry, the text becomes the
                        // no-community-countries message instead of a table.
                        communityCountry = resources.getString(R.string.roaming_no_community_countries)
                    }
                }

                //call charge table header
                var countryParag = ""
                // A non-empty CallZone puts the zone into the call section title. The word order
                // depends on the language, so the title is built in two branches.
                if (callZone != "") {
                    if (getAppLanguage().equals("zh", true)) {
                        // Chinese order is heading, "-  ", zone, then the zone label. The header
                        // ends with an open <tr valign=top>. That open row is filled by the first
                        // operator's call cells, because those cells are appended without a <tr>
                        // of their own.
                        countryParag = "<tr valign=top><td><br></td></tr><tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_international_call)+"-  "+callZone+" "+resources.getString(R.string.roaming_exchange_rate_zone)+" </b></font></span></td></tr>"+
                                "<tr valign=top><td></b></font></span></td></tr>"+
                                "<tr valign=top>"+
                                "<td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                                "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_hk)+"</font></span></td>"+
                                "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_other_roaming_countries)+"</font></span></td>"+
                                "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_hk_home_country)+"</font></span></td>"+
                                "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_to_other_roaming_countries)+"</font></span></td>"+
                                "</tr>"+
                                "<tr><td width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_or_to_hk)+"</font></span></td></tr>"+
                                "<tr valign=top>"
                    } else {
                        // English order is heading, "-  ", zone label, a space, then the zone, so
                        // CallZone "3" ends the title with the label followed by " 3". The two-row
                        // table header under the title is the same as in the Chinese branch.
                        countryParag = "<tr valign=top><td><br></td></tr><tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_international_call)+"-  "+resources.getString(R.string.roaming_exchange_rate_zone)+" "+callZone +"</b></font></span></td></tr>"+
                                "<tr valign=top><td></b></font></span></td></tr>"+
                                "<tr valign=top>"+
                                "<td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                                "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_hk)+"</font></span></td>"+
                                "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_other_roaming_countries)+"</font></span></td>"+
                                "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_hk_home_country)+"</font></span></td>"+
                                "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_to_other_roaming_countries)+"</font></span></td>"+
                                "</tr>"+
                                "<tr><td width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_or_to_hk)+"</font></span></td></tr>"+
                                "<tr valign=top>"
                    }
                } else {
                    // With an empty CallZone the title is just the heading. The table header is
                    // the same in all three branches and also ends with the open row for the first
                    // call cells.
                    countryParag = "<tr valign=top><td><br></td></tr><tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_international_call)+" </b></font></span></td></tr>"+
                            "<tr valign=top><td></b></font></span></td></tr>"+
                            "<tr valign=top>"+
                            "<td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                            "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_hk)+"</font></span></td>"+
                            "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_other_roaming_countries)+"</font></span></td>"+
                            "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_from_hk_home_country)+"</font></span></td>"+
                            "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_to_other_roaming_countries)+"</font></span></td>"+
                            "</tr>"+
                            "<tr><td width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_webpage_or_to_hk)+"</font></span></td></tr>"+
                            "<tr valign=top>"

                }
                // Appended after the operator call cells and before their remarks, so those
                // remarks sit below the closed call table. The Int 303030 is concatenated as its
                // decimal digits, so the attribute text matches the quoted "303030" used
                // elsewhere.
                val dataTraffic =
                    "<tr valign=top>"+
                    "<td colspan=\"7\">"+
                    "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor="+303030+">"+
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                    "</tr>"
                // Holds the data section title and its nine-column header row. The operator data
                // rows that follow fill the columns in the same order.
                var dataPara = ""
                // Same choice as for the call section: an empty DataZone gives a title with no
                // zone in it.
                if (dataZone != "") {
                    if (getAppLanguage().equals("zh", true)) {
                        // In the Chinese title the zone comes directly before the zone label, with
                        // no space between them. The English title below puts the label first and
                        // a space before the zone.
                        dataPara = "<tr valign=top><td><br></td></tr><tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_otherData)+"-    " + dataZone +resources.getString(R.string.roaming_exchange_rate_zone)+"</b></font></span></td></tr>" +
                                "<tr valign=top><td></b></font></span></td></tr>" +
                                "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" +
                                "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_name) + "</font></span></td>" +
                                "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_egprs) + "</font></span></td>" +
                                "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>GPRS</font></span></td>" +
                                "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>3G</font></span></td>" +
                                "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>HSDPA</font></span></td>" +
                                "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>4G</font></span></td>" +
                                "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_cost) + "</font></span></td>" +
                                "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_min_charge_unit) + "</font></span></td>" +
                                "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_charging_unit) + "</font></span></td>" +
                                "</tr>"
                    } else {
                        // Same header row as the Chinese branch; only the order of label and zone
                        // in the title differs.
                        dataPara = "<tr valign=top><td><br></td></tr><tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_otherData)+"-  "+resources.getString(R.string.roaming_exchange_rate_zone)+"  " + dataZone +"</b></font></span></td></tr>" +
                                "<tr valign=top><td></b></font></span></td></tr>" +
                                "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" +
                                "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_name) + "</font></span></td>" +
                                "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_egprs) + "</font></span></td>" +
                                "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>GPRS</font></span></td>" +
                                "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>3G</font></span></td>" +
                                "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>HSDPA</font></span></td>" +
                                "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>4G</font></span></td>" +
                                "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_cost) + "</font></span></td>" +
                                "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_min_charge_unit) + "</font></span></td>" +
                                "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_charging_unit) + "</font></span></td>" +
                                "</tr>"

                    }
                } else {
                    // The header columns are: name, the EDGE label string, GPRS, 3G, HSDPA, 4G,
                    // cost, minimum charge unit and charging unit. Each operator's data row fills
                    // them in exactly that order.
                    dataPara = "<tr valign=top><td><br></td></tr><tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_otherData)+"</b></font></span></td></tr>" +
                            "<tr valign=top><td></b></font></span></td></tr>" +
                            "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" +
                            "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_name) + "</font></span></td>" +
                            "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_egprs) + "</font></span></td>" +
                            "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>GPRS</font></span></td>" +
                            "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>3G</font></span></td>" +
                            "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>HSDPA</font></span></td>" +
                            "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>4G</font></span></td>" +
                            "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_cost) + "</font></span></td>" +
                            "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_min_charge_unit) + "</font></span></td>" +
                            "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>" + resources.getString(R.string.roaming_tariff_charging_unit) + "</font></span></td>" +
                            "</tr>"

                }

                // Closes the data-charge table after the operator rows, just as dataTraffic closes
                // the call table. The data remarks appended next therefore sit below it.
                val table2g =
                    "<tr valign=top>"+
                    "<td colspan=\"7\">"+
                    "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor="+303030+">"+
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                "</tr>"

                // Opens a four-column table under the international SMS title. In both pages it is
                // filled with the video-call rows: name, receiving, local and calling HK, which
                // are also four cells each.
                val roamingSMSTable =
                    "<tr valign=top>"+
                    "<td><br></td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_tariff_international_sms)+"</b></font></span></td>"+
                    "</tr>"+
                    "<tr valign=top>"+
                    "<td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                    "<tr>"+
                    "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.description)+"</font></span></td>"+
                    "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.SMS_send_receive)+"</font></span></td>"+
                    "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.CLIP)+"</font></span></td>"+
                    "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.International_SMS)+"</font></span></td>"+
                    "</tr>"

                // Starts with a bare <td> and closes that four-column table after the video rows.
                // The video remarks follow it.
                val ending = "<td colspan=\"4\">"+
                    "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=${303030}>"+
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                 "</tr>"

                // Table header with five columns from the effective-date remark strings. In both
                // pages it is filled with the services rows, which each have five cells: the
                // operator plus four service values.
                val effectiveTable =
                        "<tr valign=top><td><br></td></tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_from_hk_effective_date)+"</b></font></span></td></tr>"+
                    "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                    "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_effective_date_remark_1)+"</font></span></td>"+
                    "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_effective_date_remark_2)+"</font></span></td>"+
                    "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_effective_date_remark_3)+"</font></span></td>"+
                    "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_effective_date_remark_4)+"</font></span></td>"+
                    "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_effective_date_remark_5)+"</font></span></td>"+
                    "</tr>"

                //hotline table header
                val hotlineTable =
                    "<tr><td><br></td></tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_hotline_title)+"</b></font></span></td></tr>"+
                    "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                    "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_hotline_operator)+"</font></span></td>"+
                    "<td width=\"34&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_hotline_toll_free_number)+"</font></span></td>"+
                    "<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_hotline_standard_number)+"</font></span></td>"+
                    "</tr>"

                // First fixed hotline row, shared by both pages. It holds the landline toll-free
                // and standard numbers read at the start and comes before any operator hotline
                // row.
                val total = """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell2"><b>"""+resources.getString(R.string.roaming_landline_toll_free)+"""</b></span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4"><font color=white>"""+(tollFreeAccessNumber)+"""</font></span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4"><font color=white>"""+(standardHotlineNumber)+"""</font></span></td></tr>"""
                // Second fixed row: a label and two blank cells. The operator hotline rows, each
                // name prefixed with "-  ", follow it.
                val total2 = """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell2"><b>"""+resources.getString(R.string.roaming_landline_hotline)+"""</b></span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white>&nbsp;</td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white>&nbsp;</td></tr>"""

                //message
                val subTotal =
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">"+resources.getString(R.string.roaming_tariff_message1)+"</font></span></td></tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">"+resources.getString(R.string.roaming_tariff_message3)+"</font></span></td></tr>"

                // Header of the last operator table. Each operator row gives the English or
                // Chinese name, then the display name, System and international access code.
                val productList =
                    "<tr valign=top><td><br></td></tr>"+
                            "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_other_countries)+"</b></font></span></td></tr>"+
                            "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"+
                    "<tr valign=top>"+
                    "<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_country)+"</font></span></td>"+
                    "<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_country_name)+"</font></span></td>"+
                    "<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_country_initial_code)+"</font></span></td>"+
                    "<td width=\"23&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_internation_code)+"<BR>Access Code</font></span></td>"+
                    "</tr>"

                // A var because it is replaced by a bare "<table>" when either remark list is
                // absent. The same value is then used in both pages.
                var endRemark =
                    "<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor="+303030+">"+
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">examplecarrier</font></span></td></tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+resources.getString(R.string.roaming_other_country_message)+"</font></span></td></tr>"

                // rows of the operator tables; the first of each pair goes to the English page, the second to the Chinese page
                var operatorGeneralOption = ""
                // Holds one remark row per operator for the English call section. It is placed
                // after dataTraffic, below the call table.
                var operatorRemarkString = ""
                var split  = ""
                var callChiRemark = ""
                var dataChargeString = ""
                var effectiveDateEngRemark = ""
                var dataChargeChiString = ""
                var dataChiRemark = ""
                // Receives the English video-call rows. operatorMinChargeUnit receives the
                // matching English video remarks, and videoChiString and videoChiRemark hold the
                // Chinese ones.
                var operatorChargesString = ""
                var operatorMinChargeUnit = ""
                var videoChiString = ""
                var videoChiRemark = ""
                // The services rows for the five-column table under the effective-date header. Its
                // Chinese counterpart follows.
                var servicesString = ""
                var servicesChiString = ""
                // Operator hotline rows, appended after the two fixed landline rows.
                var hotlineString = ""
                var hotlineChiString = ""
                // These two receive the System and access-code rows for the last table: this one
                // with English names, operatorEDGEStringa with Chinese names.
                var operatorGPRSStringa = ""
                var operatorEDGEStringa = ""
                // Starts at 1 and grows once for each operator whose English data remark is not
                // empty. It is only written to the log.
                var drRemarkint = 1

                // When "Operator" is present, exactly one of these two is non-null: optJSONArray
                // returns null for an object, and optJSONObject returns null for an array. When
                // the key is missing, both are null, and every operator section keeps its header
                // with no rows.
                val operatorList = fromRoamingValue.optJSONArray("Operator")
                val singleOperator = fromRoamingValue.optJSONObject("Operator")


                //more than one operator
                if (operatorList != null) {
                    PrintLog.e("more than one operator", "")
                    // Plain index loop over the array. Every element must be an object, otherwise
                    // getJSONObject throws and the whole parse aborts.
                    var i = 0
                    while (i < operatorList.length()) {
                        // All fields for this operator are read from item, and rows are appended
                        // in array order, so the table rows follow the order of the response.
                        val item = operatorList.getJSONObject(i)
                        val operatorChiName    = item.getString("OperatorChiName")
                        val operatorEngName    = item.getString("OperatorEngName")
                        PrintLog.e("OperatorName:", operatorEngName + " , " + operatorChiName)

                        //"OperatorCallCharge" under "Operator"
                        var carValue = item.getJSONObject("OperatorCallCharge")
                        // carValue is reassigned to each sub-object in turn, so each group of
                        // getString calls has to stay directly after its own assignment.
                        val receivingCall  = carValue.getString("ReceivingCall")
                        val localCall      = carValue.getString("LocalCall")
                        val callingHKStandard = carValue.getString("CallingHKStandard")
                        val callingHKHomeCall = carValue.getString("CallingHKHomeCall")
                        val ccChiRemark    = carValue.getString("ChiRemark")
                        val ccEngRemark    = carValue.getString("EngRemark")

                        PrintLog.e("ReceivingCall:", receivingCall)
                        PrintLog.e("LocalCall:", localCall)
                        PrintLog.e("CallingHKStandard:", callingHKStandard)
                        PrintLog.e("CallingHKHomeCall:", callingHKHomeCall)
                        PrintLog.e("ccRemark:", ccChiRemark + " , " + ccEngRemark)

                        // English call cells: name, receiving call, local call and calling HK
                        // standard, closed with </tr>. There is no opening <tr>, so the first
                        // operator's cells fill the row the section header left open.
                        operatorGeneralOption += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                        // One remark row per operator, added even when the remark is empty, so
                        // operators without a remark still produce a blank row.
                        operatorRemarkString += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccEngRemark)+"""</font></span></td></tr>"""

                        // The same cells with the Chinese operator name. split is the Chinese
                        // page's accumulator for call rows.
                        split += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                        // Chinese call remark rows, placed below the closed call table in the
                        // Chinese page.
                        callChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccChiRemark)+"""</font></span></td></tr>"""

                        // Data-roaming sub-object. Here the value shown in the EDGE column is read
                        // from "SupportDayPass".
                        carValue = item.getJSONObject("OperatorDataRoamingCharge")
                        var supportGPRS        = carValue.getString("SupportGPRS")
                        var supportEDGE        = carValue.getString("SupportDayPass")
                        var support3G          = carValue.getString("Support3G")
                        var support4G          = carValue.getString("Support4G")
                        var supportHSDPA       = carValue.getString("SupportHSDPA")
                        val charges            = carValue.getString("Charges")
                        val minChargeUnit      = carValue.getString("MinChargeUnit")
                        val thereafterChargeUnit = carValue.getString("ThereafterChargeUnit")
                        val drChiRemark        = carValue.getString("ChiRemark")
                        val drEngRemark        = carValue.getString("EngRemark")

                        //supportGPRS
                        when (supportGPRS.toInt()) {
                            // 1 becomes "Yes" and 2 becomes "No". Any other integer, such as "3",
                            // is left as its own text. A non-numeric value such as "Y" makes toInt
                            // throw NumberFormatException, which is not caught here.
                            1 -> supportGPRS = "Yes"
                            2 -> supportGPRS = "No"
                        }
                        //supportEDGE
                        when (supportEDGE.toInt()) {
                            // The same two-code mapping for the value read from "SupportDayPass".
                            1 -> supportEDGE = "Yes"
                            2 -> supportEDGE = "No"
                        }
                        //support3G
                        when (support3G.toInt()) {
                            1 -> support3G = "Yes"
                            2 -> support3G = "No"
                        }
                        //support4G
                        when (support4G.toInt()) {
                            1 -> support4G = "Yes"
                            2 -> support4G = "No"
                        }
                        //supportHSDPA
                        when (supportHSDPA.toInt()) {
                            1 -> supportHSDPA = "Yes"
                            2 -> supportHSDPA = "No"
                        }
                        // Logs the mapped text, so the log shows "Yes" or "No" instead of the
                        // codes.
                        PrintLog.e("SupportGPRS:", supportGPRS)
                        PrintLog.e("SupportEDGE:", supportEDGE)
                        PrintLog.e("Support3G:", support3G)
                        PrintLog.e("Support4G:", support4G)
                        PrintLog.e("SupportHSDPA:", supportHSDPA)
                        PrintLog.e("Charges:", charges)
                        PrintLog.e("MinChargeUnit:", minChargeUnit)
                        PrintLog.e("ThereafterChargeUnit:", thereafterChargeUnit)
                        // Logs the Chinese data remark together with the counter value, not the
                        // English remark.
                        PrintLog.e("drRemark:", drChiRemark + " , " + drRemarkint)

                        // Nine cells in header order: name, EDGE, GPRS, 3G, HSDPA, 4G, charges,
                        // minimum unit and thereafter unit. The Chinese row below differs only in
                        // the name cell.
                        dataChargeString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorEngName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                        // Holds the English data-roaming remark rows, which appear under the
                        // closed data table in the English page.
                        effectiveDateEngRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drEngRemark)+"</font></span></td></tr>"
                        dataChargeChiString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorChiName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                        // Chinese data remark rows, placed after table2g in the Chinese page.
                        dataChiRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drChiRemark)+"</font></span></td></tr>"

                        // Only a non-empty English remark moves the counter. With three operators
                        // whose remarks are "", "x" and "y", it ends at 3.
                        if (drEngRemark.length > 0) {
                            drRemarkint++
                        }

                        // Video-call sub-object. Its rows go into the table under the
                        // international SMS title.
                        carValue = item.getJSONObject("OperatorVideoCallCharge")
                        val vReceivingCall   = carValue.getString("ReceivingCall")
                        val vLocalCall      = carValue.getString("LocalCall")
                        val vCallingHK      = carValue.getString("CallingHK")
                        val vcChiRemark      = carValue.getString("ChiRemark")
                        val vcEngRemark      = carValue.getString("EngRemark")

                        PrintLog.e("vReceivingCall:", vReceivingCall)
                        PrintLog.e("vLocalCall:", vLocalCall)
                        PrintLog.e("vCallingHK:", vCallingHK)
                        PrintLog.e("vcRemark:", vcChiRemark + " , " + vcEngRemark)

                        operatorChargesString += """<tr valign=top><td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vReceivingCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vLocalCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vCallingHK)+"""</span></td></tr>"""
                        operatorMinChargeUnit += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(vcEngRemark)+"""</font></span></td></tr>"""
                        videoChiString += """<tr valign=top><td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vReceivingCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vLocalCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vCallingHK)+"""</span></td></tr>"""
                        videoChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(vcChiRemark)+"""</font></span></td></tr>"""

                        // The services fields use four codes instead of the two used by the data
                        // flags.
                        carValue = item.getJSONObject("OperatorServicesProvided")
                        var roamingSMS      = carValue.getString("RoamingSMS")
                        var callerNumberDispay = carValue.getString("CallerNumberDispay")
                        var internationalSMS  = carValue.getString("InternationalSMS")
                        var internationalMMS  = carValue.getString("InternationalMMS")
                        when (roamingSMS.toInt()) {
                            // 1 becomes "Yes", 2 "No", 3 "Send" and 4 "Other". Any other integer
                            // stays as its digits, and non-numeric text throws
                            // NumberFormatException.
                            1 -> roamingSMS = "Yes"
                            2 -> roamingSMS = "No"
                            3 -> roamingSMS = "Send"
                            4 -> roamingSMS = "Other"
                        }
                        when (callerNumberDispay.toInt()) {
                            1 -> callerNumberDispay = "Yes"
                            2 -> callerNumberDispay = "No"
                            3 -> callerNumberDispay = "Send"
                            4 -> callerNumberDispay = "Other"
                        }
                        when (internationalSMS.toInt()) {
                            1 -> internationalSMS = "Yes"
                            2 -> internationalSMS = "No"
                            3 -> internationalSMS = "Send"
                            4 -> internationalSMS = "Other"
                        }
                        when (internationalMMS.toInt()) {
                            1 -> internationalMMS = "Yes"
                            2 -> internationalMMS = "No"
                            3 -> internationalMMS = "Send"
                            4 -> internationalMMS = "Other"
                        }
                        PrintLog.e("RoamingSMS:", roamingSMS)
                        PrintLog.e("CallerNumberDispay:", callerNumberDispay)
                        PrintLog.e("InternationalSMS:", internationalSMS)
                        PrintLog.e("InternationalMMS:", internationalMMS)

                        // Five cells, one for each column of the effective-date header: name,
                        // roaming SMS, caller number display, international SMS and international
                        // MMS.
                        servicesString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""
                        servicesChiString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""

                        // Per-operator hotline numbers, listed under the two fixed landline rows.
                        carValue = item.getJSONObject("OperatorOne2FreeHotLine")
                        val operatorStandardHotline = carValue.getString("StandardHotlineNumber")
                        val operatorTollFree        = carValue.getString("TollFreeAccessNumber")

                        PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                        PrintLog.e("TollFreeAccessNumber:", operatorTollFree)

                        // The toll-free number comes before the standard number, matching the
                        // header columns. The "-  " before the name sets operator rows apart from
                        // the two fixed rows.
                        hotlineString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorEngName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""
                        hotlineChiString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorChiName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""

                        //OperatorDisplayName under "Operator" under FromRoaming
                        carValue = item.getJSONObject("OperatorGeneralOptionInfo")
                        // System and access code come from the general-option object, while
                        // OperatorDisplayName below is read from the operator object itself.
                        val operatorSystem = carValue.getString("System")
                        val operatorAccessCode = carValue.getString("InternationalAccessCode")
                        val operatorDisplayName = item.getString("OperatorDisplayName")
                        PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                        PrintLog.e("System:", operatorSystem)
                        PrintLog.e("InternationalAccessCode:", operatorAccessCode)

                        // Column order: English name, display name, System and access code. The
                        // Chinese row below differs only in the first cell.
                        operatorGPRSStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""
                        operatorEDGEStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""

                        PrintLog.e("end of an operator", "")
                        // Incremented last, so a throw anywhere in the body ends the whole parse,
                        // not just this operator.
                        i++
                    }
                }
                //only one operator
                if (singleOperator != null) {
                    // The single-object form repeats the array body with the same keys and appends
                    // once. A change to the rows in one branch must be made in the other too, or
                    // countries with one operator and countries with several render differently.
                    PrintLog.e("only one operator", "")
                    val operatorChiName    = singleOperator.getString("OperatorChiName")
                    val operatorEngName    = singleOperator.getString("OperatorEngName")


                    PrintLog.e("OperatorName:", operatorEngName + " , " + operatorChiName)

                    //"OperatorCallCharge" under "Operator"
                    var carValue = singleOperator.getJSONObject("OperatorCallCharge")
                    // As in the array branch, carValue moves through the sub-objects, so each
                    // group of reads must stay next to its own assignment.
                    val receivingCall  = carValue.getString("ReceivingCall")
                    val localCall      = carValue.getString("LocalCall")
                    val callingHKStandard = carValue.getString("CallingHKStandard")
                    val callingHKHomeCall = carValue.getString("CallingHKHomeCall")
                    val ccChiRemark    = carValue.getString("ChiRemark")
                    val ccEngRemark    = carValue.getString("EngRemark")

                    PrintLog.e("ReceivingCall:", receivingCall)
                    PrintLog.e("LocalCall:", localCall)
                    PrintLog.e("CallingHKStandard:", callingHKStandard)
                    PrintLog.e("CallingHKHomeCall:", callingHKHomeCall)
                    PrintLog.e("ccRemark:", ccChiRemark + " , " + ccEngRemark)

                    // Same call cells without an opening <tr>. They fill the row the section
                    // header left open.
                    operatorGeneralOption += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                    operatorRemarkString += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccEngRemark)+"""</font></span></td></tr>"""

                    split += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                    callChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccChiRemark)+"""</font></span></td></tr>"""

                    // The EDGE column again takes its value from "SupportDayPass".
                    carValue = singleOperator.getJSONObject("OperatorDataRoamingCharge")
                    var supportGPRS    = carValue.getString("SupportGPRS")
                    var supportEDGE    = carValue.getString("SupportDayPass")
                    var support3G      = carValue.getString("Support3G")
                    var supportHSDPA   = carValue.getString("SupportHSDPA")
                    var support4G      = carValue.getString("Support4G")
                    val charges        = carValue.getString("Charges")
                    val minChargeUnit  = carValue.getString("MinChargeUnit")
                    val thereafterChargeUnit = carValue.getString("ThereafterChargeUnit")
                    val drChiRemark    = carValue.getString("ChiRemark")
                    val drEngRemark    = carValue.getString("EngRemark")

                    //supportGPRS
                    when (supportGPRS.toInt()) {
                        // Same 1/2 mapping as the array branch. The when blocks come in a
                        // different order, which does not change the result.
                        1 -> supportGPRS = "Yes"
                        2 -> supportGPRS = "No"
                    }
                    //supportEDGE
                    when (supportEDGE.toInt()) {
                        1 -> supportEDGE = "Yes"
                        2 -> supportEDGE = "No"
                    }
                    //support3G
                    when (support3G.toInt()) {
                        1 -> support3G = "Yes"
                        2 -> support3G = "No"
                    }
                    //supportHSDPA
                    when (supportHSDPA.toInt()) {
                        1 -> supportHSDPA = "Yes"
                        2 -> supportHSDPA = "No"
                    }
                    //support4G
                    when (support4G.toInt()) {
                        1 -> support4G = "Yes"
                        2 -> support4G = "No"
                    }
                    PrintLog.e("SupportGPRS:", supportGPRS)
                    PrintLog.e("SupportEDGE:", supportEDGE)
                    PrintLog.e("Support3G:", support3G)
                    PrintLog.e("SupportHSDPA:", supportHSDPA)
                    PrintLog.e("Charges:", charges)
                    PrintLog.e("MinChargeUnit:", minChargeUnit)
                    PrintLog.e("ThereafterChargeUnit:", thereafterChargeUnit)
                    // The remark counter is not updated on this path, so the log always shows 1
                    // here.
                    PrintLog.e("drRemark:", drChiRemark + " , " + drRemarkint)

                    // Same nine-cell layout as the array branch.
                    dataChargeString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorEngName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                    effectiveDateEngRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drEngRemark)+"</font></span></td></tr>"
                    dataChargeChiString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorChiName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                    dataChiRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drChiRemark)+"</font></span></td></tr>"

                    // Video-call values, laid out like the array branch.
                    carValue = singleOperator.getJSONObject("OperatorVideoCallCharge")
                    val vReceivingCall   = carValue.getString("ReceivingCall")
                    val vLocalCall      = carValue.getString("LocalCall")
                    val vCallingHK     = carValue.getString("CallingHK")
                    val vcChiRemark    = carValue.getString("ChiRemark")
                    val vcEngRemark    = carValue.getString("EngRemark")

                    PrintLog.e("vReceivingCall:", vReceivingCall)
                    PrintLog.e("vLocalCall:", vLocalCall)
                    PrintLog.e("vCallingHK:", vCallingHK)
                    PrintLog.e("vcRemark:", vcChiRemark + " , " + vcEngRemark)

                    operatorChargesString += """<tr valign=top><td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vReceivingCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vLocalCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vCallingHK)+"""</span></td></tr>"""
                    operatorMinChargeUnit += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(vcEngRemark)+"""</font></span></td></tr>"""
                    videoChiString += """<tr valign=top><td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vReceivingCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vLocalCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vCallingHK)+"""</span></td></tr>"""
                    videoChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(vcChiRemark)+"""</font></span></td></tr>"""

                    carValue = singleOperator.getJSONObject("OperatorServicesProvided")
                    var roamingSMS = carValue.getString("RoamingSMS")
                    var callerNumberDispay = carValue.getString("CallerNumberDispay")
                    var internationalSMS   = carValue.getString("InternationalSMS")
                    var internationalMMS   = carValue.getString("InternationalMMS")
                    // Same four-code mapping. Non-numeric text throws NumberFormatException.
                    when (roamingSMS.toInt()) {
                        1 -> roamingSMS = "Yes"
                        2 -> roamingSMS = "No"
                        3 -> roamingSMS = "Send"
                        4 -> roamingSMS = "Other"
                    }
                    when (callerNumberDispay.toInt()) {
                        1 -> callerNumberDispay = "Yes"
                        2 -> callerNumberDispay = "No"
                        3 -> callerNumberDispay = "Send"
                        4 -> callerNumberDispay = "Other"
                    }
                    when (internationalSMS.toInt()) {
                        1 -> internationalSMS = "Yes"
                        2 -> internationalSMS = "No"
                        3 -> internationalSMS = "Send"
                        4 -> internationalSMS = "Other"
                    }
                    when (internationalMMS.toInt()) {
                        1 -> internationalMMS = "Yes"
                        2 -> internationalMMS = "No"
                        3 -> internationalMMS = "Send"
                        4 -> internationalMMS = "Other"
                    }
                    PrintLog.e("RoamingSMS:", roamingSMS)
                    PrintLog.e("CallerNumberDispay:", callerNumberDispay)
                    PrintLog.e("InternationalSMS:", internationalSMS)
                    PrintLog.e("InternationalMMS:", internationalMMS)

                    // Five cells matching the effective-date header, as in the array branch.
                    servicesString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""
                    servicesChiString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""

                    carValue = singleOperator.getJSONObject("OperatorOne2FreeHotLine")
                    val operatorStandardHotline = carValue.getString("StandardHotlineNumber")
                    val operatorTollFree        = carValue.getString("TollFreeAccessNumber")

                    PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                    PrintLog.e("TollFreeAccessNumber:", operatorTollFree)

                    // Operator hotline row with the "-  " prefix, placed after the fixed landline
                    // rows.
                    hotlineString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorEngName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""
                    hotlineChiString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorChiName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""

                    //OperatorDisplayName under "Operator" under FromRoaming
                    carValue = singleOperator.getJSONObject("OperatorGeneralOptionInfo")
                    val operatorSystem = carValue.getString("System")
                    val operatorAccessCode = carValue.getString("InternationalAccessCode")
                    // Display name read from the operator object, as in the array branch.
                    val operatorDisplayName = singleOperator.getString("OperatorDisplayName")

                    PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                    PrintLog.e("System:", operatorSystem)
                    PrintLog.e("InternationalAccessCode:", operatorAccessCode)

                    // Last table row for this single operator, in the same four-column order.
                    operatorGPRSStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""
                    operatorEDGEStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""
                }//end of single operator


                // Both dates are inserted as received. A missing key here aborts the parse even
                // after all operator rows are built.
                val EngLastUpdateDate = fromRoamingValue.getString("EngLastUpdateDate")
                val ChiLastUpdateDate = fromRoamingValue.getString("ChiLastUpdateDate")

                // Placed after the closing tags of the main page table and before endRemark, so
                // the date appears under all the tables.
                val EngLastUpdateDate_added = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>" + EngLastUpdateDate + "</span></td></tr>"
                val ChiLastUpdateDate_added = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>" + ChiLastUpdateDate + "</span></td></tr>"

                // Like "Operator", each remark key may hold an object or an array. For each
                // language, exactly one of the object and array lookups is non-null when the key
                // exists.
                val _ChiRemark  = fromRoamingValue.optJSONObject("ChiRemark")
                val _EngRemark  = fromRoamingValue.optJSONObject("EngRemark")

                val arraySeq = fromRoamingValue.optJSONArray("ChiRemark")
                val arraySeq2 = fromRoamingValue.optJSONArray("EngRemark")

                var chiRem = ""
                var engRem = ""

                // With neither form present, endRemark becomes a bare "<table>", which the closing
                // "</table>" at the end of the page completes. Because endRemark is shared, this
                // removes its header table from both pages.
                if (arraySeq == null && _ChiRemark == null) {
                    endRemark = "<table>"
                }else {
                    if (_ChiRemark != null) {
                        Log.e("debug_log", "single remark")
                        // isNull is true for a missing key or a JSON null. In either case chiRem
                        // stays empty.
                        if (!_ChiRemark.isNull("content")) {
                            val content = _ChiRemark.getString("content")
                            val item_remark = _ChiRemark.getString("SEQ")
                            // The result is discarded. Its only effect is that a non-numeric SEQ
                            // throws NumberFormatException out of the method.
                            Integer.parseInt(item_remark)

                            chiRem = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + content + "</span></td></tr>"
                        }
                    }else if (arraySeq != null){
                        // Tracking state: duplicate stays -1 until the first entry is written, and
                        // previous_seq holds the last SEQ that differed.
                        var duplicate = -1
                        var previous_seq = 0
                        for (j in 0 until arraySeq.length()) {
                            val item2 = arraySeq.getJSONObject(j)
                            val str_content = item2.getString("content")
                            val str_seq = item2.getString("SEQ")
                            val str_seq_int = Integer.parseInt(str_seq)

                            // All three branches append the same row, so every entry appears once,
                            // in array order, whatever its SEQ. With SEQ "0", "0", "1", the
                            // entries take the first branch, the equal branch and the new-SEQ
                            // branch in turn, giving three plain rows.
                            if (previous_seq == 0 && duplicate == -1) {
                                chiRem = chiRem + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + str_content + "</span></td></tr>"
                                duplicate = 10
                            } else if (previous_seq == str_seq_int) {
                                chiRem = chiRem + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + str_content + "</span></td></tr>"
                            } else {
                                previous_seq = str_seq_int
                                chiRem = chiRem + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + str_content + "</span></td></tr>"
                            }
                        }
                    }
                }

                // Same presence test for English. Since endRemark is shared, missing English
                // remarks also remove the header table from the Chinese page.
                if (arraySeq2 == null && _EngRemark == null) {
                    endRemark = "<table>"
                }else {
                    if (_EngRemark != null) {
                        Log.e("debug_log", "single remark")
                        // content is required here: a missing key throws JSONException and aborts
                        // the parse.
                        val content = _EngRemark.getString("content")
                        val item_remark = _EngRemark.getString("SEQ")
                        // As in the Chinese case, the result is discarded. It only throws on a
                        // non-numeric SEQ.
                        Integer.parseInt(item_remark)

                        engRem = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + content + "</span></td></tr>"
                    }else if (arraySeq2 != null) {
                        // Same tracking as the Chinese loop. Each entry appends exactly one
                        // unnumbered row.
                        var duplicate  = -1
                        var previous_seq = 0
                        for (j in 0 until arraySeq2.length()) {
                            val item2 = arraySeq2.getJSONObject(j)
                            val str_content = item2.getString("content")
                            val str_seq = item2.getString("SEQ")
                            val str_seq_int = Integer.parseInt(str_seq)

                            if (previous_seq == 0 && duplicate == -1) {
                                engRem = engRem + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + str_content + "</span></td></tr>"
                                duplicate = 10
                            } else if (previous_seq == str_seq_int) {
                                engRem = engRem + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + str_content + "</span></td></tr>"
                            } else {
                                previous_seq = str_seq_int
                                engRem = engRem + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + str_content + "</span></td></tr>"
                            }
                        }
                    }
                }

                //English page
                defaultResponse =
                    countryString+
                    countryParag+
                    operatorGeneralOption+
                    dataTraffic+
                    operatorRemarkString+
                    dataPara+
                    dataChargeString+
                    table2g+
                    effectiveDateEngRemark+
                    roamingSMSTable+
                    operatorChargesString+
                    ending+
                    operatorMinChargeUnit+
                    effectiveTable+
                    servicesString+
                    "</table></td></tr>"+
                    hotlineTable+
                    total+
                    total2+
                    hotlineString+
                    subTotal+
                    productList+
                    operatorGPRSStringa+
                    "</table>"+
                    "</td>"+
                    "<td width=\"50&#37;\">&nbsp;</td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                    "</tr></table>"+
                    EngLastUpdateDate_added+
                    endRemark+
                    engRem+
                    "</table></body></html>"

                //Chinese page
                chineseHtml =
                    countryStringForChi+
                    countryParag+
                    split+
                    dataTraffic+
                    callChiRemark+
                    dataPara+
                    dataChargeChiString+
                    table2g+
                    dataChiRemark+
                    roamingSMSTable+
                    videoChiString+
                    ending+
                    videoChiRemark+
                    effectiveTable+
                    servicesChiString+
                    "</table></td></tr>"+
                    hotlineTable+
                    total+
                    total2+
                    hotlineChiString+
                    subTotal+
                    productList+
                    operatorEDGEStringa+
                    "</table>"+
                    "</td>"+
                    "<td width=\"50&#37;\">&nbsp;</td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                    "</tr></table>"+
                    ChiLastUpdateDate_added+
                    endRemark+
                    chiRem+
                    "</table></body></html>"
            }
            catch (e: JSONException) {
                // Every missing key or wrong type in the try block ends up here. The page fields
                // are assigned only at the end of the try, so they keep their previous values
                // (null on the first call) and setUpWebView loads nothing.
                PrintLog.e("Roaming_Tariff_View JSONException", e.toString())
                // The dialog is the only sign the user sees that the parse failed.
                showConnectionErrorDialog()
            }
        }else {
            // A response without the text "FromRoaming" gets the same dialog, and no JSON parsing
            // is attempted.
            showConnectionErrorDialog()
        }
    }

    /**
     * Builds both pages for every brand not handled by parseRoamingTariff, from the same
     * "FromRoaming" layout with some differences. The landline and per-operator hotline objects
     * use other key names, and EDGE is read from "SupportEDGE". The update date comes from the
     * "content" of a nested object, and remarks are numbered by SEQ. Resource strings are looked
     * up by numeric id. As in the other parser, the two page fields are assigned only after
     * everything has parsed.
     */
    private fun parseTariff(response: String?) {
        // Logs the raw response before any check, just like the other parser.
        PrintLog.e("FromRoaming: ", response)

        // !! makes a null response throw NullPointerException. Otherwise the text test decides
        // between parsing and the error dialog.
        if (response!!.contains("FromRoaming")) {
            try {
                val jsonObject = JSONObject(response)
                // Throws JSONException, and so shows the dialog, when "FromRoaming" is not a JSON
                // object.
                val roamingIn = jsonObject.getJSONObject("FromRoaming")

                // This landline key differs from the one read by parseRoamingTariff, so the two
                // parsers expect different response layouts.
                val landlineDict = roamingIn.getJSONObject("CSL1010Landline")
                val electricVoltage = roamingIn.getString("ElectricVoltage")
                // Holds the TimeDiffWithHK value, shown with an hours unit string in both headers.
                val dateDiffHK = roamingIn.getString("TimeDiffWithHK")
                val standardHotline = landlineDict.getString("StandardHotlineNumber")
                val tollFreeNumber = landlineDict.getString("TollFreeAccessNumber")
                // The region values are used only for logging. Missing keys still throw.
                val chiRoamingRegionStr = roamingIn.getString("ChiRoamingRegion")
                val chiRoamingCountryStr = roamingIn.getString("ChiRoamingCountry")
                val engRoamingRegionStr = roamingIn.getString("EngRoamingRegion")
                val engRoamingCountryStr = roamingIn.getString("EngRoamingCountry")
                // As in the other parser, an empty zone gives plain section titles.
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

                // Same header as the English one, except that the country name is the Chinese one.
                // The resource strings come from the same resources for both pages.
                val chiHeaderStr =
                    "<html>" + "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" />" + "<meta name=\"viewport\" content=\"user-scralable=no, width=\"300\">" + "<STYLE TYPE=\"text/css\"><!--" + "TD{font-family: Arial; font-size:10;}--></STYLE></head>" + "<body style=\"background-color:262626;\">" + "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + "<tr><td width=\"50&#37;\">&nbsp;</td><table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>" + "<tr valign=top><td><span class=\"iddroaming_countryName\"><font color=ffdd00 size=\"4\"><b>" + chiRoamingCountryStr + "</b></font>" + "</span></td></tr>" + "<tr valign=top><td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + "<tr><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + resources.getString(2131952830) + "</font></span></td>" + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + electricVoltage + " " + resources.getString(2131952831) + "</font></span></td>" + "</tr><tr valign=top><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + resources.getString(2131952809) + "</font></span></td>" + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + dateDiffHK + " " + resources.getString(2131952800) + "</font></span></td>" + "</tr></table></td></tr><tr valign=top><br></tr></tr>"

                val getLocale = Locale.getDefault()
                val lanName = getLocale.displayName

                // Look up the roaming region by the country name before the first "-"
                var roamingRegionStr: String?
                if (appLanguage.equals("zh", ignoreCase = true)) {
                    // With limit 0 the split has no limit. The first piece, trimmed, is the key,
                    // so "France - Paris" gives "France". An empty country name leaves no pieces,
                    // and [0] throws outside the JSONException handler.
                    val countryName = Regex("-").split(chiRoamingCountryStr, 0)
                        .dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    // A missing entry becomes "" instead of null, so the !! further down does not
                    // fail on this value.
                    if (Roaming_Tariff.coverageMap[countryName] != null) {
                        roamingRegionStr = Roaming_Tariff.coverageMap[countryName] as String?
                    } else {
                        roamingRegionStr = ""
                    }
                } else {
                    // The English name is the key for every language other than "zh".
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
                            // Example: "A,B," becomes "A,B".
                            roamingRegionStr = roamingRegionStr.substring(0, roamingRegionStr.length - 1)
                        }
                        // "A,B" splits into "A" and "B", one row each. Trailing empty pieces are
                        // dropped by dropLastWhile.
                        val regions = Regex(",").split(roamingRegionStr, 0)
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        var roamingRemarkStr =
                            "<tr valign=top><td><br/></td></tr>" + "<tr valign=top><td><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952272) + "</b</font></td>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>" + "<tr><td width=\"100&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952271) + "</font></span></td></tr>"

                        for (item in regions) {
                            System.err.println(item)
                            roamingRemarkStr += "<tr><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333>" + item + "</td></tr>"
                        }
                    } else {
                        resources.getString(2131952270)
                    }
                }

                val callChargeHeader: String
                // equals("", ignoreCase = true) is only an emptiness test. A non-empty CallZone
                // puts the zone into the title.
                if (!callZone.equals("", ignoreCase = true)) {
                    if (appLanguage.equals("zh", ignoreCase = true)) {
                        // Chinese order: heading, "-  ", zone, then the zone label with no space.
                        // The two-row header ends with an open <tr valign=top> for the first call
                        // cells.
                        callChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952776) + "-  " + callZone + resources.getString(2131952767) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952777) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952778) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952779) + "</font></span></td>" + "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952780) + "</font></span></td>" + "</tr><tr><td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + resources.getString(2131952781) + "</font></span></td>" + "</tr><tr valign=top>"
                    } else {
                        // English order: heading, "-  ", zone label, a space, then the zone.
                        callChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952776) + "-  " + resources.getString(2131952767) + " " + callZone + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952777) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952778) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952779) + "</font></span></td>" + "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952780) + "</font></span></td>" + "</tr><tr><td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + resources.getString(2131952781) + "</font></span></td>" + "</tr><tr valign=top>"
                    }
                } else {
                    // Without a zone the title is just the heading. The table header below is the
                    // same in all three cases.
                    callChargeHeader =
                        "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952776) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952777) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952778) + "</font></span></td>" + "<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952779) + "</font></span></td>" + "<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952780) + "</font></span></td>" + "</tr><tr><td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + resources.getString(2131952781) + "</font></span></td>" + "</tr><tr valign=top>"
                }

                // Appended after the operator call cells and before their remarks, so the remarks
                // sit below the closed call table.
                val roamingZoneStr1 =
                    "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=" + "303030" + "></table></td></tr></table></td></tr>"

                // The data charge title depends on the data zone being set
                val dataChargeHeader: String
                // The data title tests dataZone. With dataZone empty, the plain title is used.
                if (!dataZone.equals("", ignoreCase = true)) {
                    // The same "zh" test as for the call title, so both section titles follow one
                    // word order.
                    if (appLanguage.equals("zh", ignoreCase = true)) {
                        // In the Chinese data title the zone comes directly before the zone label.
                        dataChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952790) + "-  " + dataZone + resources.getString(2131952767) + "</b></font></span></td></tr>" + "<tr valign=top><td></b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952791) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952769) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952792) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952793) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952794) + "</font></span></td>" + "</tr>"
                    } else {
                        // The English data title puts the zone label first and a space before the
                        // zone.
                        dataChargeHeader =
                            "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952790) + "-  " + resources.getString(2131952767) + " " + dataZone + "</b></font></span></td></tr>" + "<tr valign=top><td></b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952791) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952769) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952792) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952793) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952794) + "</font></span></td>" + "</tr>"
                    }
                } else {
                    // Without a data zone the title is just the heading. The nine-column header
                    // row is the same in all three cases.
                    dataChargeHeader =
                        "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952790) + "</b></font></span></td></tr>" + "<tr valign=top><td></b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952791) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952769) + "</font></span></td>" + "<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" + "<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952792) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952793) + "</font></span></td>" + "<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952794) + "</font></span></td>" + "</tr>"
                }

                // Closes the data table after the operator data rows. The data remarks follow it.
                val roamingZoneStr2 =
                    "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=" + "303030" + "></table></td></tr></table></td></tr>"
                // Four-column header under the SMS title. Both pages fill it with video-call rows.
                val smsHeaderStr =
                    "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952825) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr><td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952826) + "</font></span></td>" + "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952827) + "</font></span></td>" + "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952828) + "</font></span></td>" + "<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952829) + "</font></span></td>" + "</tr>"
                // Starts with a bare <td> and closes the four-column table after the video rows.
                val smsStr =
                    "<td colspan=\"4\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=" + "303030" + "></table></td></tr></table></td></tr>"
                // Five-column services header, matching the five cells of each services row.
                val servicesHeaderStr =
                    "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952803) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952804) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952805) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952806) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952807) + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952808) + "</font></span></td>" + "</tr>"
                // Hotline header: operator, toll-free number and standard number, in the same
                // order as the fixed rows and operator rows below it.
                val hotlineHeaderStr =
                    "<tr><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952782) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952783) + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952784) + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952785) + "</font></span></td>" + "</tr>"
                // First fixed hotline row, holding the landline toll-free and standard numbers
                // read at the start. It is shared by both pages.
                val rowTwoStr =
                    "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + resources.getString(2131952788) + "</font></b></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + tollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + standardHotline + "</font></span></td></tr>"
                // Label-only second fixed row with two blank cells.
                val rowThreeStr =
                    "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + resources.getString(2131952789) + "</font></b></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>&nbsp;</td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>&nbsp;</td></tr>"
                // Closes the hotline table and adds two note rows from resources.
                val remarkOneStr =
                    "</table></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + resources.getString(2131952786) + "</font></span></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + resources.getString(2131952787) + "</font></span></td></tr>"
                // Four-column header for the last operator table. The last heading is a resource
                // string followed by a literal "<BR>Access Code" on both pages.
                val generalHeaderStr =
                    "<tr valign=top><td><br></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + resources.getString(2131952795) + "</b></font></span></td></tr>" + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952796) + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952797) + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952798) + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + resources.getString(2131952799) + "<BR>Access Code" + "</font></span></td>" + "</tr>"
                // A var because a missing remark list replaces it with a bare "<table>". The same
                // value is used in both pages.
                var remarkTableStr =
                    "<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor=303030>" + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">examplecarrier</font></span></td></tr>" + "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + resources.getString(2131952802) + "</font></span></td></tr>"

                // "Operator" holds either an array of operators or a single operator object
                val operatorArray = roamingIn.optJSONArray("Operator")
                // When "Operator" is present, exactly one of these two is non-null. When it is
                // absent, both are null and every operator section has a header but no rows.
                val operatorObject = roamingIn.optJSONObject("Operator")
                // Each eng/chi pair below gets exactly one row per operator, including the remark
                // accumulators, which add a row even for an empty remark.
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
                // Starts at 1 and grows for each operator with a non-empty English data remark. It
                // is only logged.
                var noteNumInt = 1

                if (operatorArray != null) {
                    PrintLog.e("more than one operator", "")
                    // The count is read once before the loop, so rows come out in array order.
                    val operatorCount = operatorArray.length()

                    // Every getJSONObject(index) call in this body returns the same element, so
                    // all reads are from one operator object.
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
                        // Call cells without an opening <tr>, as in the other parser. The first
                        // operator's cells fill the row left open by callChargeHeader.
                        engCallChargeStr +=
                            "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" + "<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + callingHKStandard + "</font></span></td></tr>"
                        // One remark row per operator, even when the remark is empty.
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
                        // This parser takes the EDGE column from "SupportEDGE".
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
                            // Integers other than 1 and 2 stay as their digits. Non-numeric text
                            // makes parseInt throw NumberFormatException, which the handler below
                            // does not catch.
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
                        // Nine cells in the same column order as dataChargeHeader.
                        engDataStr +=
                            "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"" + "bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportEDGE + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportGPRS + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support3G + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportHSDPA + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support4G + "</font></span></td>" + "<td width=\"15&#37;\"" + "class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" + "<td width=\"15&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereafterChargeUnit + "</font></span></td></tr>"
                        engDataRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataEngRemark + "</font></span></td></tr>"
                        // Same cells with the Chinese operator name.
                        chiDataStr +=
                            "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"" + "bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportEDGE + "</font></span></td>" + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportGPRS + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support3G + "</font></span></td>" + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + supportHSDPA + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + support4G + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereafterChargeUnit + "</font></span></td></tr>"
                        chiDataRemarkStr +=
                            "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChiRemark + "</font></span></td></tr>"
                        dataChiRemark.length
                        // With three operators whose English remarks are "", "x" and "y",
                        // noteNumInt ends at 3.
                        if (dataEngRemark.length > 0) {
                            ++noteNumInt
                        }

                        // Video-call values. They fill the four-column table under the SMS title.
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
                        var callerNumberDisplay = servicesProvided.getString("CallerNumberDispay")
                        var internationalSMS = servicesProvided.getString("InternationalSMS")
                        var internationalMMS = servicesProvided.getString("InternationalMMS")
                        // Four codes: 1 "Yes", 2 "No", 3 "Send", 4 "Other". Other integers stay as
                        // digits, and non-numeric text throws.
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
                        // Five cells, one for each services header column.
                        engServicesStr +=
                            "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</span></td></tr>"
                        chiServicesStr +=
                            "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>"

                        // Per-operator hotline object, read under a key different from the one
                        // parseRoamingTariff uses.
                        val hotline = operatorArray.getJSONObject(index).getJSONObject("OperatorCSL1010HotLine")
                        val operatorStandardHotline = hotline.getString("StandardHotlineNumber")
                        val operatorTollFreeNumber = hotline.getString("TollFreeAccessNumber")
                        PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                        PrintLog.e("TollFreeAccessNumber:", operatorTollFreeNumber)
                        // Toll-free before standard, with the name prefixed by "-  " under the
                        // fixed landline rows.
                        engHotlineStr +=
                            "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorTollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorStandardHotline + "</font></span></td></tr>"
                        chiHotlineStr +=
                            "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorTollFreeNumber + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorStandardHotline + "</font></span></td></tr>"

                        val generalOption = operatorArray.getJSONObject(index).getJSONObject("OperatorGeneralOptionInfo")
                        val operatorSystem = generalOption.getString("System")
                        val operatorIntlCode = generalOption.getString("InternationalAccessCode")
                        // Display name read from the operator object, not from the general-option
                        // object.
                        val operatorDisplayName = operatorArray.getJSONObject(index).getString("OperatorDisplayName")
                        PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                        PrintLog.e("System:", operatorSystem)
                        PrintLog.e("InternationalAccessCode:", operatorIntlCode)
                        // Four cells: English name, display name, System and access code.
                        engGeneralStr +=
                            "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                        chiGeneralStr +=
                            "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                        PrintLog.e("end of an operator", "")
                    }
                }

                // The single-object form repeats the array body once with the same keys. Rows must
                // be kept identical across both branches.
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
                    // Same call cells, again without an opening <tr>.
                    engCallChargeStr +=
                        "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + receivingCall + "</font></span></td>" + "<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" + "<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>"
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
                    // "SupportEDGE" again feeds the EDGE column.
                    var supportEDGE = dataCharge.getString("SupportEDGE")
                    var support3G = dataCharge.getString("Support3G")
                    var supportHSDPA = dataCharge.getString("SupportHSDPA")
                    val charges = dataCharge.getString("Charges")
                    val minChargeUnit = dataCharge.getString("MinChargeUnit")
                    val thereafterChargeUnit = dataCharge.getString("ThereafterChargeUnit")
                    val dataChiRemark = dataCharge.getString("ChiRemark")
                    val dataEngRemark = dataCharge.getString("EngRemark")
                    var support4G = dataCharge.getString("Support4G")
                    // Same 1/2 mapping. A non-numeric code throws NumberFormatException.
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
                    // noteNumInt is not updated on this path, so it logs as 1.
                    PrintLog.e("drRemark:", dataChiRemark + " , " + noteNumInt)
                    // Same nine-cell layout as the array branch.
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

                    // Video-call values for the single operator.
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
                    var callerNumberDisplay = servicesProvided.getString("CallerNumberDispay")
                    var internationalSMS = servicesProvided.getString("InternationalSMS")
                    var internationalMMS = servicesProvided.getString("InternationalMMS")
                    // Same four-code mapping as the array branch.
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
                    // Five-cell services row, as in the array branch.
                    engServicesStr +=
                        "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>"
                    chiServicesStr +=
                        "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" + "<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>"

                    // The same hotline key as the array branch.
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
                    // Display name read from the operator object itself.
                    val operatorDisplayName = operatorObject.getString("OperatorDisplayName")
                    PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                    PrintLog.e("System:", operatorSystem)
                    PrintLog.e("InternationalAccessCode:", operatorIntlCode)
                    // Last table row for the single operator.
                    engGeneralStr +=
                        "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameEng + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                    chiGeneralStr +=
                        "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayNameChi + "</font></span></td>" + "<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" + "<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorSystem + "</font></span></td>" + "<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorIntlCode + "</font></span></td></tr>"
                }

                // Remarks come either as a single object or as an array of objects
                val chiRemarkObject = roamingIn.optJSONObject("ChiCSL1010Remark")
                // Each remark key may hold an object or an array, so both lookups are made for
                // each language.
                val engRemarkObject = roamingIn.optJSONObject("EngCSL1010Remark")
                val chiRemarkArray = roamingIn.optJSONArray("ChiCSL1010Remark")
                val engRemarkArray = roamingIn.optJSONArray("EngCSL1010Remark")
                // LastUpdateDate must be an object with a "content" member. A plain string there
                // throws JSONException.
                val lastUpdateDate = roamingIn.getJSONObject("LastUpdateDate").getString("content")
                // Set the remark string HTML
                val engLastUpdateStr =
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + "As of " + lastUpdateDate + "</span></td></tr>"
                // The Chinese date row is a resource string followed directly by the date. The
                // English row uses the literal "As of ".
                val chiLastUpdateStr =
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + resources.getString(2131952901) + lastUpdateDate + "</span></td></tr>"
                var engRemarkStr = ""
                var chiRemarkStr = ""

                // With neither form present, remarkTableStr becomes a bare "<table>". Because it
                // is shared, a missing remark list in either language removes the remark header
                // table from both pages.
                if (chiRemarkArray == null && chiRemarkObject == null) {
                    remarkTableStr = "<table>"
                } else if (chiRemarkObject != null) {
                    // A single remark object gives one numbered row.
                    val remark = chiRemarkObject.getString("content")
                    val remarkSeq = chiRemarkObject.getString("SEQ")
                    // The displayed number is SEQ + 1, so SEQ "0" shows "1. ". A non-numeric SEQ
                    // throws NumberFormatException out of the method.
                    val remarkNum = Integer.parseInt(remarkSeq) + 1
                    chiRemarkStr =
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                } else {
                    // The !! cannot fail here: the first branch handled both forms missing and the
                    // second handled the object, so the array is present.
                    val remarkCount = chiRemarkArray!!.length()
                    // lastSeq holds the SEQ of the last numbered entry. firstFlag stays -1 until
                    // the first entry is written.
                    var lastSeq = 0
                    var firstFlag = -1

                    // Only the first line of each SEQ gets a number
                    for (i in 0 until remarkCount) {
                        val remarkDict = chiRemarkArray.getJSONObject(i)
                        // Entries whose content is null or missing are skipped completely and
                        // leave the tracking unchanged.
                        if (!remarkDict.isNull("content")) {
                            val remark = chiRemarkArray.getJSONObject(i).getString("content")
                            val remarkSeq = chiRemarkArray.getJSONObject(i).getString("SEQ")
                            PrintLog.e("->RemarkChi:", remark + " , seq:" + remarkSeq)
                            val remarkNum = Integer.parseInt(remarkSeq) + 1
                            // Example: SEQ "0", "0", "1" gives "1. a", then "b" unnumbered, then
                            // "2. c". SEQ "2", "3" gives "3. a" and "4. b".
                            if (lastSeq == 0 && firstFlag == -1) {
                                chiRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                                // firstFlag only has to move off -1 so this branch runs once.
                                // lastSeq takes the first SEQ, so a following entry with the same
                                // SEQ continues without a number.
                                lastSeq = Integer.parseInt(remarkSeq)
                                firstFlag = 10
                            } else if (lastSeq == Integer.parseInt(remarkSeq)) {
                                // Same SEQ as the last numbered entry, so this line continues that
                                // remark without a number.
                                chiRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remark + "</span></td></tr>"
                            } else {
                                // A new SEQ is numbered and becomes lastSeq. A SEQ that returns to
                                // an earlier value is numbered again, so "0", "1", "0" gives three
                                // numbered rows.
                                lastSeq = Integer.parseInt(remarkSeq)
                                chiRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                            }
                        }
                    }
                }

                // Same test for English. It can also replace remarkTableStr after the Chinese
                // branch kept it.
                if (engRemarkArray == null && engRemarkObject == null) {
                    remarkTableStr = "<table>"
                } else if (engRemarkObject != null) {
                    // A single English remark object, numbered SEQ + 1 like the Chinese one.
                    val remark = engRemarkObject.getString("content")
                    val remarkSeq = engRemarkObject.getString("SEQ")
                    engRemarkStr =
                        "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + (Integer.parseInt(remarkSeq) + 1) + ". " + remark + "</span></td></tr>"
                } else {
                    // Present here for the same reason as in the Chinese branch.
                    val remarkCount = engRemarkArray!!.length()
                    var lastSeq = 0
                    var firstFlag = -1

                    for (i in 0 until remarkCount) {
                        val remarkDict = engRemarkArray.getJSONObject(i)
                        if (!remarkDict.isNull("content")) {
                            val remark = engRemarkArray.getJSONObject(i).getString("content")
                            val remarkSeq = engRemarkArray.getJSONObject(i).getString("SEQ")
                            PrintLog.e("->RemarkEng:", remark + " , seq:" + remarkSeq)
                            val remarkNum = Integer.parseInt(remarkSeq) + 1
                            // The same numbering rule as the Chinese loop, so both pages number
                            // their remarks the same way when the SEQ values match.
                            if (lastSeq == 0 && firstFlag == -1) {
                                engRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkNum + ". " + remark + "</span></td></tr>"
                                lastSeq = Integer.parseInt(remarkSeq)
                                firstFlag = 10
                            } else if (lastSeq == Integer.parseInt(remarkSeq)) {
                                engRemarkStr +=
                                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remark + "</span></td></tr>"
                            } else {
                                // A new SEQ is numbered and replaces lastSeq.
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
                // As in the other parser, the page fields keep their previous values because
                // assignment comes after every read.
                PrintLog.e("JSONException", e.toString())
                showConnectionErrorDialog()
            }
        } else {
            // A response without the text "FromRoaming" gets the dialog without any JSON parsing.
            showConnectionErrorDialog()
        }
    }


    /**
     * Applies the toolbar, parses the "RESPONSE" extra with the parser chosen by brand, then loads
     * the page for the app language. It must run after setContentView, because it finds the
     * WebView in the inflated layout, and parsing must come first because loading reads the page
     * fields.
     */
    fun setUpWebView() {
        // The toolbar is set up before parsing, so its title is shown even when the parse fails
        // and the error dialog appears.
        setupCSLStyle(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
            resources.getString(R.string.order_details),
            "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION", 0)

        // extras!! throws when the activity was started without extras. A missing "RESPONSE" key
        // gives null, which the parser's !! turns into NullPointerException.
        val response = intent.extras!!.getString("RESPONSE")

        // Both comparisons ignore case. The two brand names listed go to parseRoamingTariff, and
        // every other brand goes to parseTariff.
        if (getBrandName().equals("csl", true) || getBrandName().equals("cspp", true)){
            parseRoamingTariff(response)
        }else{
            parseTariff(response)
        }



        // Both HTML fields start null; when the parse step left the needed one unset, nothing is
        // loaded and the error dialog stays. Parsing must stay before loading.
        webView = findViewById<View>(R.id.simple_message_html) as WebView
        // webSettings and webView.settings refer to the same settings.
        val webSettings = webView.settings
        // Built-in zoom on with its on-screen controls hidden allows pinch zoom without showing
        // zoom buttons.
        webView.settings.displayZoomControls = false
        webSettings.builtInZoomControls = true
        // JavaScript is enabled for the WebView. The pages built here contain no script of their
        // own.
        webSettings.javaScriptEnabled = true

        // The same "zh" test the parsers use for title order, so the page loaded matches the
        // titles inside it.
        if (getAppLanguage().equals("zh", true)){
            // With a null base URL, WebView uses about:blank as the page's origin. ?: return
            // leaves setUpWebView when the page is null, which also skips setInitialScale.
            webView.loadDataWithBaseURL(null, chineseHtml ?: return, "text/html", "UTF-8", null)
        }else{
            // All non-"zh" languages get the English page.
            webView.loadDataWithBaseURL(null, defaultResponse ?: return, "text/html", "UTF-8", null)
        }


        // setInitialScale takes a percentage, so 300 starts the page at three times its default
        // scale. It is reached only after a page was handed to the WebView.
        webView.setInitialScale(300)
    }

    /**
     * Sets the content view, installs the band view that supplies the toolbar and bottom view, and
     * builds the page only when the feature check passes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The binding has to exist before the band view object below, whose getters read its
        // views.
        binding = WebPageCaptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The anonymous band view has no scroll view and no banner (both null). Its toolbar is
        // binding.sectionTwo and its bottom view is binding.clContent.
        baseBandWebView = object : BaseBandViewImpl(){
            override fun getScrollView(): NestedScrollView? {
                return null
            }

            override fun getToolbar(): ToolbarView? {
                return binding.sectionTwo
            }

            override fun getBottomView(): View {
                return binding.clContent
            }

            override fun getBanner(): BannerView? {
                return null
            }

        }

        // Only when checkUserFeatures() returns true is the page parsed and loaded. Otherwise
        // webView stays uninitialised and nothing is loaded.
        if (checkUserFeatures())
            setUpWebView()

    }

    /**
     * Only calls super.onResume(); the page is built once in onCreate and is not reloaded here.
     */
    override  fun onResume() {
        super.onResume()

    }

    /**
     * Only calls super.onPause().
     */
    override fun onPause() {
        super.onPause()
    }
}
