package com.alvonex.cs.Roaming

import app.binding.WebPageCaptionBinding
import android.util.Log
import android.webkit.WebView
import com.alvonex.cs.R
import general.GeneralActivity
import general.PrintLog
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that shows the roaming tariff of a country. The tariff JSON is turned into an English
 * and a Chinese HTML page.
 */
class Roaming_Tariff_View: GeneralActivity(){
    private lateinit var binding: WebPageCaptionBinding
    private lateinit var webView: WebView
    /**
     * English page HTML. It stays "" until a parse completes, and a failed parse keeps the earlier
     * page.
     */
    private var defaultResponse = ""
    /**
     * Chinese page HTML, assigned in the same step as defaultResponse.
     */
    private var chineseHtml = ""

    /**
     * Builds defaultResponse (English) and chineseHtml (Chinese) from the tariff JSON. answer must
     * not be null, or the !! below throws NullPointerException. Both fields are assigned together
     * at the end, so any exception along the way leaves both at their earlier values.
     */
    private fun parseRoamingTariff (answer: String?) {
        PrintLog.e("FromRoaming: ", answer)
        // A cheap substring test comes before parsing, so an answer without "FromRoaming" shows
        // the error dialog without being parsed. If the text appears only inside a value,
        // getJSONObject below throws and the handler shows the same dialog.
        if (answer!!.contains("FromRoaming")) {
            try {
                // JSONObject throws JSONException on malformed text, and the catch at the end of
                // this block handles it.
                val fromRoamingValue  = JSONObject(answer).getJSONObject("FromRoaming")

                // The landline object is required. Its two numbers fill the total row of the
                // hotline table.
                val landline = fromRoamingValue.getJSONObject("One2FreeLandline")
                val electricVoltage   =  fromRoamingValue.getString("ElectricVoltage")
                val timeDiffWithHk =  fromRoamingValue.getString("TimeDiffWithHK")

                val standardHotlineNumber =  landline.getString("StandardHotlineNumber")
                val tollFreeAccessNumber  =  landline.getString("TollFreeAccessNumber")

                val chiRoamingRegion =  fromRoamingValue.getString("ChiRoamingRegion")
                val chiRoamingCountry = fromRoamingValue.getString("ChiRoamingCountry")
                val engRoamingRegion  = fromRoamingValue.getString("EngRoamingRegion")
                val engRoamingCountry =  fromRoamingValue.getString("EngRoamingCountry")

                // An empty string means no zone, and the table titles then leave the zone out.
                val callZone        =  fromRoamingValue.getString("CallZone")
                val dataZone        =  fromRoamingValue.getString("DataZone")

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
                    // The lookup uses the trimmed text before the first hyphen; for example "Japan
                    // - Tokyo" gives "Japan". trim with it <= ' ' also removes control characters
                    // at both ends. An empty name, or one made only of hyphens, splits to an empty
                    // array, and indexing [0] throws ArrayIndexOutOfBoundsException.
                    countryFlag = chiRoamingCountry!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    // A country not found in coverageMap gives "", which leads to the
                    // roaming_no_community_countries text below. The cast requires a found value
                    // to be a String.
                    countryFlag = (Roaming_Tariff.coverageMap["" + countryFlag] ?: "") as String
                }else {
                    // coverageMap is looked up by the name in the current app language. A country
                    // is found only if the map holds the name in that language.
                    countryFlag = engRoamingCountry!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].trim { it <= ' ' }
                    countryFlag = (Roaming_Tariff.coverageMap["" + countryFlag] ?: "") as String
                }
                // The community country list is built here but is not added to either page
                var communityCountry = ""
                // The community list is built only when isAllow505 is false; otherwise
                // communityCountry stays "".
                if (!isAllow505) {
                    if (countryFlag.isNotEmpty()) {
                        //Drop a trailing comma before splitting the list
                        if (countryFlag.endsWith(",")) {
                            // Removes one trailing comma, so "A,B," becomes "A,B". The split below
                            // also drops trailing empty items, so "A,B,," still ends as the two
                            // entries "A" and "B".
                            countryFlag = countryFlag.substring(0, countryFlag.length - 1)
                        }

                        // Items are not trimmed: "A, B" gives "A" and " B".
                        val communityCountryArray = countryFlag.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        communityCountry = ("<tr valign=top><td><br/></td></tr>"
                                + "<tr valign=top><td><font color=faa61a size=\"3\"><b>"+resources.getString(R.string.roaming_community_countries)+"</b</font></td>"
                                + "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>"
                                + "<tr><td width=\"100&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"+resources.getString(R.string.roaming_tariff_remark)+"</font></span></td></tr>")
                        for (i in communityCountryArray.indices) {
                            // Prints each entry to standard error as it is added.
                            System.err.println(communityCountryArray[i])
                            communityCountry += ("<tr><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white>" + communityCountryArray[i] + "</td></tr>")
                        }
                    } else {
                        // Without a list, this is the plain resource text with no table markup.
                        communityCountry = resources.getString(R.string.roaming_no_community_countries)
                    }
                }

                //call charge table header
                var countryParag = ""
                // An empty CallZone leaves the zone out of the title. The header table below it is
                // the same in all three variants.
                if (callZone != "") {
                    if (getAppLanguage().equals("zh", true)) {
                        // The Chinese title puts the zone before roaming_exchange_rate_zone; the
                        // English one in the else branch puts it after.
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
                    // Every call header variant ends with an open "<tr valign=top>", which the
                    // first operator row fills.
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
                // Holds an empty inner table, then closes the call-charge table opened by
                // countryParag and the row around it. In both pages it comes right after the call
                // rows and before the call remarks.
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
                var dataPara = ""
                // An empty DataZone leaves the zone out of the title. The nine header cells are
                // the same in every variant.
                if (dataZone != "") {
                    if (getAppLanguage().equals("zh", true)) {
                        // The Chinese title puts the zone before roaming_exchange_rate_zone; the
                        // English title below puts it after.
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

                // Closes the data-roaming table opened by dataPara. In both pages it comes after
                // the data rows and before the data remarks.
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

                // Opens a four-column table and leaves it open for operatorChargesString or
                // videoChiString; ending closes it.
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

                // Starts with a cell rather than a row, then closes the table opened by
                // roamingSMSTable and the row around it. The ${303030} template gives the same
                // digits as the concatenation in dataTraffic.
                val ending = "<td colspan=\"4\">"+
                    "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=${303030}>"+
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "</table>"+
                    "</td>"+
                 "</tr>"

                // Opens a five-column table for the services rows and leaves it open; the page
                // assembly closes it after servicesString or servicesChiString.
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

                // Country-level numbers from the landline object read at the top. The toll-free
                // number goes in the 34% column and the standard number in the last 33% column,
                // matching the hotline header order.
                val total = """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell2"><b>"""+resources.getString(R.string.roaming_landline_toll_free)+"""</b></span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4"><font color=white>"""+(tollFreeAccessNumber)+"""</font></span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4"><font color=white>"""+(standardHotlineNumber)+"""</font></span></td></tr>"""
                // Second landline row, with both number cells left blank.
                val total2 = """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell2"><b>"""+resources.getString(R.string.roaming_landline_hotline)+"""</b></span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white>&nbsp;</td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white>&nbsp;</td></tr>"""

                //message
                val subTotal =
                    "</table>"+
                    "</td>"+
                    "</tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">"+resources.getString(R.string.roaming_tariff_message1)+"</font></span></td></tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">"+resources.getString(R.string.roaming_tariff_message3)+"</font></span></td></tr>"

                // Opens the four-column table filled by operatorGPRSStringa or
                // operatorEDGEStringa; the page assembly closes it with a literal "</table>".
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

                // Opens the footer table that the remark rows go into. It becomes a bare "<table>"
                // when either remark list is missing.
                var endRemark =
                    "<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor="+303030+">"+
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">examplecarrier</font></span></td></tr>"+
                    "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+resources.getString(R.string.roaming_other_country_message)+"</font></span></td></tr>"

                // rows of the operator tables; the first of each pair goes to the English page, the second to the Chinese page
                var operatorGeneralOption = ""
                // Pairs as used by the page assembly: operatorGeneralOption/split,
                // operatorRemarkString/callChiRemark, dataChargeString/dataChargeChiString,
                // effectiveDateEngRemark/dataChiRemark, operatorChargesString/videoChiString,
                // operatorMinChargeUnit/videoChiRemark, servicesString/servicesChiString,
                // hotlineString/hotlineChiString, operatorGPRSStringa/operatorEDGEStringa.
                var operatorRemarkString = ""
                var split  = ""
                var callChiRemark = ""
                var dataChargeString = ""
                var effectiveDateEngRemark = ""
                var dataChargeChiString = ""
                var dataChiRemark = ""
                var operatorChargesString = ""
                var operatorMinChargeUnit = ""
                var videoChiString = ""
                var videoChiRemark = ""
                var servicesString = ""
                var servicesChiString = ""
                var hotlineString = ""
                var hotlineChiString = ""
                var operatorGPRSStringa = ""
                var operatorEDGEStringa = ""
                var drRemarkint = 1

                // "Operator" is read twice because it may be an array (several operators) or a
                // single object (one operator). optJSONArray and optJSONObject return null when
                // the value has the other shape, so at most one of the two blocks below runs. If
                // the key is absent both are null, and every operator row string stays empty.
                val operatorList = fromRoamingValue.optJSONArray("Operator")
                val singleOperator = fromRoamingValue.optJSONObject("Operator")


                //more than one operator
                if (operatorList != null) {
                    PrintLog.e("more than one operator", "")
                    var i = 0
                    // Each operator appends one row to every English string and one row to its
                    // Chinese partner, so both pages list operators in the same order. Any missing
                    // key in any operator throws JSONException, and neither page is produced.
                    while (i < operatorList.length()) {
                        val item = operatorList.getJSONObject(i)
                        val operatorChiName    = item.getString("OperatorChiName")
                        val operatorEngName    = item.getString("OperatorEngName")
                        PrintLog.e("OperatorName:", operatorEngName + " , " + operatorChiName)

                        //"OperatorCallCharge" under "Operator"
                        var carValue = item.getJSONObject("OperatorCallCharge")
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

                        // This string follows countryParag in the English page, and every variant
                        // of countryParag ends with an open "<tr valign=top>". Each entry here
                        // ends with "</tr>".
                        operatorGeneralOption += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                        // English call remarks go after dataTraffic, below the closed call table.
                        // callChiRemark takes the same place in the Chinese page.
                        operatorRemarkString += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccEngRemark)+"""</font></span></td></tr>"""

                        // split follows countryParag in the Chinese page, in the same place as
                        // operatorGeneralOption in the English page.
                        split += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                        callChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccChiRemark)+"""</font></span></td></tr>"""

                        carValue = item.getJSONObject("OperatorDataRoamingCharge")
                        var supportGPRS        = carValue.getString("SupportGPRS")
                        // supportEDGE is filled from the SupportDayPass key and shown in the
                        // column headed by roaming_tariff_egprs.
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
                        PrintLog.e("SupportGPRS:", supportGPRS)
                        PrintLog.e("SupportEDGE:", supportEDGE)
                        PrintLog.e("Support3G:", support3G)
                        PrintLog.e("Support4G:", support4G)
                        PrintLog.e("SupportHSDPA:", supportHSDPA)
                        PrintLog.e("Charges:", charges)
                        PrintLog.e("MinChargeUnit:", minChargeUnit)
                        PrintLog.e("ThereafterChargeUnit:", thereafterChargeUnit)
                        PrintLog.e("drRemark:", drChiRemark + " , " + drRemarkint)

                        // Cell order after the name is EDGE, GPRS, 3G, HSDPA, 4G, charges, minimum
                        // charge unit, thereafter unit. This matches the header cells in dataPara;
                        // changing one without the other shifts the columns.
                        dataChargeString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorEngName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                        // English data remarks go after table2g, below the closed data table.
                        // dataChiRemark takes the same place in the Chinese page.
                        effectiveDateEngRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drEngRemark)+"</font></span></td></tr>"
                        dataChargeChiString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorChiName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                        dataChiRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drChiRemark)+"</font></span></td></tr>"

                        // drRemarkint starts at 1 and counts operators whose English data remark
                        // is not empty; it is read by the drRemark log line.
                        if (drEngRemark.length > 0) {
                            drRemarkint++
                        }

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

                        // These four-cell rows fill the four-column table opened by
                        // roamingSMSTable and closed by ending. videoChiString holds the same rows
                        // with the Chinese operator name.
                        operatorChargesString += """<tr valign=top><td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vReceivingCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vLocalCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vCallingHK)+"""</span></td></tr>"""
                        // English video remarks go after ending, below the closed four-column
                        // table.
                        operatorMinChargeUnit += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(vcEngRemark)+"""</font></span></td></tr>"""
                        videoChiString += """<tr valign=top><td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vReceivingCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vLocalCall)+"""</span></td><td width="25&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(vCallingHK)+"""</span></td></tr>"""
                        videoChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(vcChiRemark)+"""</font></span></td></tr>"""

                        carValue = item.getJSONObject("OperatorServicesProvided")
                        var roamingSMS      = carValue.getString("RoamingSMS")
                        var callerNumberDispay = carValue.getString("CallerNumberDispay")
                        var internationalSMS  = carValue.getString("InternationalSMS")
                        var internationalMMS  = carValue.getString("InternationalMMS")
                        // Service codes map 1 to "Yes", 2 to "No", 3 to "Send" and 4 to "Other".
                        // Any other integer keeps its digits, and non-numeric text throws
                        // NumberFormatException.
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

                        // Five cells per row, to fit the five-column table opened by
                        // effectiveTable. The page assembly closes that table with a literal
                        // "</table></td></tr>" right after these rows.
                        servicesString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""
                        servicesChiString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""

                        // Per-operator hotline numbers, shown below the country-level landline
                        // rows.
                        carValue = item.getJSONObject("OperatorOne2FreeHotLine")
                        val operatorStandardHotline = carValue.getString("StandardHotlineNumber")
                        val operatorTollFree        = carValue.getString("TollFreeAccessNumber")

                        PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                        PrintLog.e("TollFreeAccessNumber:", operatorTollFree)

                        // The leading hyphen sets each operator's hotline under the two landline
                        // rows, total and total2, which come first in both pages.
                        hotlineString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorEngName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""
                        hotlineChiString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorChiName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""

                        //OperatorDisplayName under "Operator" under FromRoaming
                        carValue = item.getJSONObject("OperatorGeneralOptionInfo")
                        val operatorSystem = carValue.getString("System")
                        val operatorAccessCode = carValue.getString("InternationalAccessCode")
                        // OperatorDisplayName is read from the operator object itself, not from
                        // OperatorGeneralOptionInfo.
                        val operatorDisplayName = item.getString("OperatorDisplayName")
                        PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                        PrintLog.e("System:", operatorSystem)
                        PrintLog.e("InternationalAccessCode:", operatorAccessCode)

                        // Rows for the four-column table opened by productList.
                        // operatorEDGEStringa holds the same rows with the Chinese operator name.
                        operatorGPRSStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""
                        operatorEDGEStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""

                        PrintLog.e("end of an operator", "")
                        i++
                    }
                }
                //only one operator
                if (singleOperator != null) {
                    PrintLog.e("only one operator", "")
                    val operatorChiName    = singleOperator.getString("OperatorChiName")
                    val operatorEngName    = singleOperator.getString("OperatorEngName")


                    PrintLog.e("OperatorName:", operatorEngName + " , " + operatorChiName)

                    //"OperatorCallCharge" under "Operator"
                    var carValue = singleOperator.getJSONObject("OperatorCallCharge")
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

                    operatorGeneralOption += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                    operatorRemarkString += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccEngRemark)+"""</font></span></td></tr>"""

                    split += """<td width="25&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(receivingCall)+"""</span></td><td width="20&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(localCall)+"""</span></td><td width="17&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callingHKStandard)+"""</span></td></tr>"""
                    callChiRemark += """<tr valign=top><td><span class="iddroaming_remark3"><font size="2" color="darkgrey">"""+(ccChiRemark)+"""</font></span></td></tr>"""

                    // Same data-roaming fields as the array branch, read from the single operator
                    // object.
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
                    PrintLog.e("drRemark:", drChiRemark + " , " + drRemarkint)

                    // Same nine-cell order as the array branch, matching the dataPara header.
                    dataChargeString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorEngName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                    effectiveDateEngRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drEngRemark)+"</font></span></td></tr>"
                    dataChargeChiString += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"+operatorChiName+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportEDGE+"</span></td><td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportGPRS+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support3G+"</span></td><td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+supportHSDPA+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+support4G+"</span></td><td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(charges)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(minChargeUnit)+"</span></td><td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"+(thereafterChargeUnit)+"</span></td></tr>"
                    dataChiRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"+(drChiRemark)+"</font></span></td></tr>"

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
                    // Same 1 to 4 mapping as the array branch; other integers keep their digits.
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

                    servicesString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""
                    servicesChiString += """<tr valign=top><td width="20&#37;" valign="middle" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(roamingSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(callerNumberDispay)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalSMS)+"""</span></td><td width="20&#37;" valign="middle" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(internationalMMS)+"""</span></td></tr>"""

                    carValue = singleOperator.getJSONObject("OperatorOne2FreeHotLine")
                    val operatorStandardHotline = carValue.getString("StandardHotlineNumber")
                    val operatorTollFree        = carValue.getString("TollFreeAccessNumber")

                    PrintLog.e("StandardHotlineNumber:", operatorStandardHotline)
                    PrintLog.e("TollFreeAccessNumber:", operatorTollFree)

                    hotlineString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorEngName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""
                    hotlineChiString += """<tr valign=top><td width="33&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">-  """+operatorChiName+"""</span></td><td width="34&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorTollFree+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorStandardHotline+"""</span></td></tr>"""

                    //OperatorDisplayName under "Operator" under FromRoaming
                    carValue = singleOperator.getJSONObject("OperatorGeneralOptionInfo")
                    val operatorSystem = carValue.getString("System")
                    val operatorAccessCode = carValue.getString("InternationalAccessCode")
                    val operatorDisplayName = singleOperator.getString("OperatorDisplayName")

                    PrintLog.e("OperatorDisplayName:", operatorDisplayName)
                    PrintLog.e("System:", operatorSystem)
                    PrintLog.e("InternationalAccessCode:", operatorAccessCode)

                    operatorGPRSStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorEngName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""
                    operatorEDGEStringa += """<tr valign=top><td width="22&#37;" class="iddroaming_tableCell1" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorChiName+"""</span></td><td width="23&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+operatorDisplayName+"""</span></td><td width="22&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorSystem)+"""</span></td><td width="33&#37;" class="iddroaming_tableCell3" bgcolor=white><span class="iddroaming_tableCell4">"""+(operatorAccessCode)+"""</span></td></tr>"""
                }//end of single operator


                // Both dates are required. A missing key throws JSONException, and neither page is
                // updated.
                val EngLastUpdateDate = fromRoamingValue.getString("EngLastUpdateDate")
                val ChiLastUpdateDate = fromRoamingValue.getString("ChiLastUpdateDate")

                // Each page shows only the date in its own language, just before the footer table.
                val EngLastUpdateDate_added = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>" + EngLastUpdateDate + "</span></td></tr>"
                val ChiLastUpdateDate_added = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>" + ChiLastUpdateDate + "</span></td></tr>"

                // "ChiRemark" and "EngRemark" may arrive either as one object or as an array of
                // objects. Each opt call returns null for the shape that does not match, so at
                // most one of each object/array pair is non-null.
                val _ChiRemark  = fromRoamingValue.optJSONObject("ChiRemark")
                val _EngRemark  = fromRoamingValue.optJSONObject("EngRemark")

                val arraySeq = fromRoamingValue.optJSONArray("ChiRemark")
                val arraySeq2 = fromRoamingValue.optJSONArray("EngRemark")

                var chiRem = ""
                var engRem = ""

                // endRemark is shared by both pages. A missing Chinese remark list replaces it
                // with a bare "<table>" on the English page too. The English check below can do
                // the same to the Chinese page.
                if (arraySeq == null && _ChiRemark == null) {
                    endRemark = "<table>"
                }else {
                    if (_ChiRemark != null) {
                        Log.e("debug_log", "single remark")
                        // isNull is true both for a missing "content" key and for a JSON null.
                        // Such a single Chinese remark adds no row instead of ending the parse.
                        if (!_ChiRemark.isNull("content")) {
                            val content = _ChiRemark.getString("content")
                            val item_remark = _ChiRemark.getString("SEQ")
                            // The parsed number is discarded; the call only requires SEQ to hold
                            // an integer string. A non-numeric SEQ throws NumberFormatException.
                            // That is not a JSONException, so the handler below does not catch it.
                            Integer.parseInt(item_remark)

                            chiRem = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + content + "</span></td></tr>"
                        }
                    }else if (arraySeq != null){
                        // Every array entry is appended as a row, in array order, whichever branch
                        // runs; the three branches differ only in how they update previous_seq and
                        // duplicate. Example with SEQ values 1, 1, 2: the first entry takes the
                        // first branch (previous_seq 0, duplicate -1) and sets duplicate to 10;
                        // the second takes the last branch and sets previous_seq to 1; the third
                        // takes the last branch again and sets it to 2. All three contents become
                        // rows.
                        var duplicate = -1
                        var previous_seq = 0
                        for (j in 0 until arraySeq.length()) {
                            val item2 = arraySeq.getJSONObject(j)
                            val str_content = item2.getString("content")
                            val str_seq = item2.getString("SEQ")
                            // SEQ is parsed before the row is added. A non-numeric SEQ therefore
                            // stops the method with NumberFormatException rather than reaching the
                            // error dialog.
                            val str_seq_int = Integer.parseInt(str_seq)

                            // duplicate goes from -1 to 10 after the first entry, so this branch
                            // runs at most once per array.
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

                // A missing English remark list also replaces the shared endRemark, whatever the
                // Chinese check above decided.
                if (arraySeq2 == null && _EngRemark == null) {
                    endRemark = "<table>"
                }else {
                    if (_EngRemark != null) {
                        Log.e("debug_log", "single remark")
                        // Unlike the single Chinese remark, content is read without an isNull
                        // check. A missing "content" key throws JSONException, and the handler
                        // below shows the error dialog for the whole page.
                        val content = _EngRemark.getString("content")
                        val item_remark = _EngRemark.getString("SEQ")
                        // Same SEQ requirement as the single Chinese remark: the value is parsed
                        // and then dropped.
                        Integer.parseInt(item_remark)

                        engRem = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + content + "</span></td></tr>"
                    }else if (arraySeq2 != null) {
                        // Same walk as the Chinese list above. Every English entry is appended in
                        // array order, and SEQ only changes the bookkeeping values.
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
                // Reached for malformed JSON or any missing required key. defaultResponse and
                // chineseHtml are not updated.
                PrintLog.e("Roaming_Tariff_View JSONException", e.toString())
                showConnectionErrorDialog()
            }
        }else {
            // Same dialog as a failed parse; no page is built.
            showConnectionErrorDialog()
        }
    }
}
