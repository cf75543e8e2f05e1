/*
 * Shows a list of handset suppliers in a WebView. When checkUserFeatures passes, onCreate titles
 * the toolbar from the "target" extra, configures the WebView and starts an HTTPS request.
 * GetHttpsAsyncTask reports back through onTaskCompleted, which screens out empty, error and
 * timeout responses and passes the rest to parseSuppliers. parseSuppliers turns the JSON into an
 * HTML page with one table per supplier and loads it into the WebView. It relies on setupWebView
 * having run first, which the call order in onCreate ensures.
 */
package com.alvonex.cs.ContactUs

import app.binding.BannerView
import app.binding.ToolbarView
import app.binding.WebPageCaptionBinding

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.core.widget.NestedScrollView

import com.alvonex.cs.R

import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.base.view.BaseBandViewImpl
import general.https_async.AsyncTaskListener
import general.https_async.GetHttpsAsyncTask
import general.https_async.TaskType

import java.util.ArrayList
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class HandsetSuppliers : GeneralActivity(), AsyncTaskListener {

    /**
     * Set by setupWebView and dereferenced with !! in parseSuppliers.
     */
    private var webView: WebView? = null

    /* ViewBinding*/
    private lateinit var binding: WebPageCaptionBinding

    /**
     * Called when the activity is first created.
     * Init layout elements and listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageCaptionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Uses sectionTwo as the toolbar and clContent as the bottom view, with no scroll view and
        // no banner.
        baseBandWebView = object : BaseBandViewImpl() {
            override fun getScrollView(): NestedScrollView? {
                return null
            }

            override fun getToolbar(): ToolbarView? {
                return binding.sectionTwo
            }

            override fun getBanner(): BannerView? {
                return null
            }

            override fun getBottomView(): View {
                return binding.clContent

            }


        }

        // When this check fails nothing is requested, and the page stays empty.
        if (checkUserFeatures()) {
            val intent = intent
            // Defaults to -1 when the extra is absent, and that value is passed to getTitleString
            // unchanged.
            val target = intent.getIntExtra("target", -1)
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
                getTitleString(target),
                "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION",
                0)

            setupWebView()
            requestSuppliers()

        }
    }


    override fun onPause() {
        super.onPause()
        System.gc()
    }


    /**
     * Builds the query and starts the task. For example, with appLanguage "zh_CN" and an empty sid
     * the query is "?action=195&lang=sch&brand=<brand>&platform=android&ver=<buildNumber>".
     */
    fun requestSuppliers() {
        try {
            PrintLog.e("data_request_handset_suppliers", "pass")
            // The mapping ignores case: "zh" gives "chi", "zh_CN" gives "sch", and every other
            // language keeps "eng".
            var mdmsId_lang = "eng"
            val mdmsId_brand = brandForAPI()
            // This local shadows the sid property, so the same value is used for the query and for
            // the masking in the log.
            val sid = sid

            if (appLanguage.equals("zh", true)) {
                mdmsId_lang = "chi"
            } else if (appLanguage.equals("zh_CN", true)) {
                mdmsId_lang = "sch"
            }
            val urlDetails = "195"

            var service_url: String = "https://portal.example/cs/cas/mportal_android.jsp"

            // Values are concatenated into the query as they are, in a fixed order.
            service_url += "?" + "action=" + urlDetails

            //append Language parameter to url
            service_url += "&lang=" + mdmsId_lang

            //append Brand parameter to url
            service_url += "&brand=" + mdmsId_brand

            service_url += "&platform=" + "android"

            //append SID parameter to url
            if (!sid.equals("", true)) {
                // The sid parameter is left out entirely when the session id is empty.
                service_url += "&sid=" + sid
            }
            service_url += "&ver=" + buildNumber
            // the session id is masked in the log
            PrintLog.e("data_request_roamingtariff request", service_url.replace("&sid=" + sid, "&sid=***"))
            // The activity is passed both as the context and as the AsyncTaskListener.
            // TaskType.ACTION195 tags the result so that onTaskCompleted can recognise it.
            val mTask =
                GetHttpsAsyncTask(
                    this,
                    this,
                    TaskType.ACTION195,
                    resources.getString(R.string.connecting)
                )
            mTask.execute(service_url)
        } catch (e: Exception) {
            // Any failure while building or starting the request is only logged; no dialog is
            // shown.
            PrintLog.e("data_request_handset_suppliers Exception", e.toString())
        }

    }

    override fun onResume() {
        super.onResume()

    }


    fun setupWebView() {
        webView = binding.webView

        // setInitialScale takes a percentage, so 300 starts the page at three times its size.
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.setJavaScriptEnabled(true)
        webView!!.setInitialScale(300)
    }


    /**
     * The checks run in order: an empty response shows a connection error; a response containing
     * "ERROR" and "TIMEOUT" sends the user to log in again; any other "ERROR" shows a connection
     * error. Only after these is the task type checked, and only ACTION195 is handled.
     */
    override fun onTaskCompleted(response: String, taskType: TaskType) {
        PrintLog.e("Handset Suppliers", "onTaskCompleted")
        if (response.equals("", true)) {
            //Fail to get response from server
            showConnectionErrorDialog()
        } else if (response.contains("ERROR")) {
            if (response.contains("TIMEOUT")) {
                val bundle = Bundle()
                timeoutHandler(
                    TimeOutMessageKeys.LOGIN_AGAIN,
                    TimeOutPageKeys.LOGIN_PAGE,
                    bundle)
            } else {
                showConnectionErrorDialog()
            }
        } else {
            //Receive data and operation
            if (taskType === TaskType.ACTION195) {
                PrintLog.e("ACTION195 onTaskCompleted", response)
                // Upper-case "ERROR" was already filtered out above, so here this test matches
                // only a response that equals "error" in some other case, such as "Error".
                if (response.equals("error", true) || response.contains("ERROR")) {
                    //Error
                    showConnectionErrorDialog()
                } else {
                    try {

                        // parseSuppliers handles JSONException itself, logging it and showing a
                        // dialog. Only other exceptions reach this catch.
                        parseSuppliers(response)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        showConnectionErrorDialog()
                    }

                }
            }
        }
    }

    /**
     * Each element of HANDSET_SUPPLIER must carry all eight string keys, because getString throws
     * JSONException for any missing key and the page is then not loaded. An empty array still
     * loads a page that has only the header span.
     */
    private fun parseSuppliers(onlyOneElementInJsonArray: String?) {
        var return_data = ""

        try {
            val json_data = JSONObject(onlyOneElementInJsonArray)
            val newsArray = json_data
                .getJSONObject("HANDSET_SUPPLIER_INFO")
                .getJSONArray("HANDSET_SUPPLIER")
            val list = ArrayList<String>()

            val lang = Locale.getDefault().displayName


            for (i in 0 until newsArray.length()) {
                val tempObj = newsArray.getJSONObject(i)
                var suppliername: String? = null
                suppliername = tempObj.getString("NAME_C")
                var suppliername_en: String? = null
                suppliername_en = tempObj.getString("NAME_E")
                var addresss: String? = null
                addresss = tempObj.getString("ADDRESS_C")
                var addresss_en: String? = null
                addresss_en = tempObj.getString("ADDRESS_E")
                var suppliername_lat: String? = null
                suppliername_lat = tempObj.getString("LATITUDE")
                var suppliername_long: String? = null
                suppliername_long = tempObj.getString("LONGITUDE")
                var suppliername_opening: String? = null
                suppliername_opening = tempObj.getString("OPENING")
                var suppliername_tel: String? = null
                suppliername_tel = tempObj.getString("TELEPHONE")

                // Only "zh" keeps the Chinese name and address; "zh_CN" and all other languages
                // use the English fields. Opening hours and telephone have a single field each and
                // are used in every language.
                if (appLanguage.equals("zh", true)) {
                    // Chinese name and address are used as they are
                } else {
                    addresss = addresss_en
                    suppliername = suppliername_en
                }


                // Each supplier adds a bordered table with four rows: name, address plus map link,
                // opening hours, and telephone. Every server value is HTML-escaped first. "&#37"
                // renders as "%", so widths read 30% and 82%.
                return_data =
                    return_data + ("<br>" + "<td colspan=\"2\" valign=\"top\"> " + "<table width=\"100%\" border=\"1\" cellpadding=\"1\" cellspacing=\"1\">" +
                            "<tr>" + "<td width=\"30&#37" + "\" height=\"28\" valign=\"top\" bgcolor=\"#FFEEEE\" > " + "<div align=\"center" +
                            "\"><font color=\"black\"><b><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + resources.getString(
                        R.string.information_13
                    ) + "</font></font></div></td>" +
                            "<td width=\"82&#37" + "\" height=\"28\" valign=\"top\" bgcolor=\"#F3F3F3\"> " + "<div align=\"center\">" +
                            "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif\"><strong>"
                            + htmlText(suppliername) + "<a name=\"f1" + "\">" + "</strong>" + "</font></div></td>" + "</tr>" + "<tr>" + "<td width=\"30&#37" + "\" height=\"42\" valign=\"top\" bgcolor=\"#FFEEEE\" > " + "<div align=\"center" + "\"><font color=\"black\"><b><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + resources.getString(
                        R.string.information_12
                    ) + "</font></b></font></div></td>" + "<td width=\"40&#37" + "\" valign=\"top\" bgcolor=\"#F3F3F3\">" +
                            "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif\"></font>" +
                            "<font color=\"black" + "\" size=\"2\">" +
                            "<strong><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + htmlText(addresss) + "</font></strong><br/>" +
                            "<a href=\"http://maps.google.com/?z=20&" + "hl=en&ll=" + htmlText(suppliername_lat) + "," + htmlText(suppliername_long) + "&q=" + htmlText(suppliername_lat) + "," + htmlText(suppliername_long) + "\">" + resources.getString(
                        R.string.handset_link
                    ) + "</a>" + "</font>" + "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\"></font></font></td>" + "</tr>" +
                            "<tr>" + "<td width=\"30&#37" + "\" height=\"42\" valign=\"top\" bgcolor=\"#FFEEEE\" > " + "<div align=\"center" + "\"><font color=\"black\"><b><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + resources.getString(
                        R.string.handset_info_hour
                    ) + "</font></b></font></div></td>" +
                            "<td width=\"40&#37" + "\" valign=\"top\" bgcolor=\"#F3F3F3\">" + "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif\"></font>" + "<font color=\"black" + "\" size=\"2\">" + "<strong><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + htmlText(suppliername_opening) + "</font></strong>" + "</font>" + "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\"></font></font></td>" + "</tr>" +
                            "<tr>" + "<td width=\"30&#37" + "\" height=\"42\" valign=\"top\" bgcolor=\"#FFEEEE\" > " +
                            "<div align=\"center" + "\"><font color=\"black\"><b><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + resources.getString(
                        R.string.information_14
                    ) + "</font></b></font></div></td>" +
                            "<td width=\"40&#37" + "\" valign=\"top\" bgcolor=\"#F3F3F3\">" +
                            "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif\"></font>" + "<font color=\"black" + "\" size=\"2\">" +
                            "<strong><font size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\">" + htmlText(suppliername_tel) + "</font></strong>" +
                            "</font>" + "<font color=\"black" + "\" size=\"2\" face=\"Inter, Liberation Sans, sans-serif" + "\"></font></font></td>" +
                            "</tr>" + "</table>" + "</td>")


            }

            // Wraps the tables in a page with a fixed viewport width of 300, a style rule for
            // table cells and an empty span floated to the right.
            var html =
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" />" +
                        "<meta name=\"viewport\" content=\"user-scralable=no, width=300\">" +
                        "<STYLE TYPE=\"text/css\">" +
                        "<!--TD{font-family: Arial; font-size:26;}-->" +
                        "</STYLE>" +
                        "</head><body>" +
                        "<span style='float:right;font-size:8pt'>" +
                        "<font face=\"Inter, Liberation Sans, sans-serif" + "\">" + "" +
                        "</font></span><br/>" +
                        return_data +
                        "</body></html>"
            // The base URL is null, so no relative link would resolve; the map link built above is
            // absolute.
            webView!!.loadDataWithBaseURL(null, html, "text/html;charset=UTF-8", "UTF-8", null)


        } catch (e: JSONException) {
            // On a JSON error the WebView keeps its previous content and the user sees an error dialog.
            Log.d("", "e==" + e)
            showConnectionErrorDialog()
        }


    }

    private fun htmlText(value: String?): String {
        // Kotlin's toString on a null String? yields the text "null", so a null value would appear
        // as that word. htmlEncode escapes characters such as <, > and & so that they display as
        // text.
        return TextUtils.htmlEncode(value.toString())
    }


}
