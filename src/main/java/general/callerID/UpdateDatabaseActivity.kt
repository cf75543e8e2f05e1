/*
 * Downloads a JSON caller ID whitelist over HTTPS, parses it into CallerIDWhiteList entries held
 * in Utils.whiteLists, and saves the raw JSON and update timestamps in shared preferences. A
 * download starts on every onResume and again whenever the bottom layout is tapped, each run in a
 * new DownloadJsonTask. The task reads the body on a worker thread while posting progress to the
 * bar, then parses and saves on the UI thread. Any failure moves the screen into the retry state,
 * and success swaps the bottom tap from re-downloading to closing the page. All members reach the
 * views through binding, which onCreate must set first.
 */
package general.callerID

import app.data.TrustedDomainCache
import app.binding.BannerView
import app.binding.MainDrawerBinding2
import app.binding.ToolbarView
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.widget.NestedScrollView
import general.GeneralActivity
import general.PrintLog
import general.Utils
import general.base.view.BaseBandViewImpl
import general.base.view.MarkerProgressCompletedCallBack
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import network.SslSocketHelper
import org.json.JSONException
import org.json.JSONObject

class UpdateDatabaseActivity : GeneralActivity() {

    /**
     * Set in onCreate and force-unwrapped everywhere else, so any use before onCreate throws.
     */
    var binding: MainDrawerBinding2? = null

    private var whiteList: ArrayList<CallerIDWhiteList>? = null

    /**
     * Set Root Layout
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainDrawerBinding2.inflate(layoutInflater)
        val rootView = binding!!.root
        CallerIDSettingActivity.state = CallerIDSettingActivity.State.ACTIVE
        setContentView(rootView)

        // Maps the base view's banner, toolbar, scroll view and bottom view onto sections of this
        // layout.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView? {
                return binding!!.sectionOne
            }

            override fun getToolbar(): ToolbarView? {
                return binding!!.sectionTwo
            }

            override fun getScrollView(): NestedScrollView? {
                return binding!!.scrollView
            }

            override fun getBottomView(): View? {
                return binding!!.headerLayout
            }
        }

        // Switches to the uploading state, hiding the retry controls, and starts a fresh download;
        // once a download succeeds, this listener is replaced by one that only closes the page.
        binding!!.bottomLayout.setOnClickListener {
            binding!!.closeIcon.setImageResource(R.drawable.general_cross)
            binding!!.progressBar.visibility = View.VISIBLE
            binding!!.bottomLayout.visibility = View.GONE
            binding!!.panelLayout.visibility = View.GONE
            binding!!.captionText.text = getString(R.string.general_call_id_uploading)

            DownloadJsonTask().execute(getWhiteListData())

        }
        binding!!.panelLayout.setOnClickListener {
            finishPage()
        }

        // styleSetting
        if ("csl".contains("csl")) {
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN, resources.getString(R.string.menu_caller_ID), "SERVICE_VIEW_PADDING_WITH_ANIMATION", 0
            )
        } else if ("csl".contains("1010")) {
            setupIOIOStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, resources.getString(R.string.menu_caller_ID_ioio), "STYLE_FIT_PADDING_WITHOUT_ANIMATION", 0
            )
        }

        /**
         * Cancel and reschedule the caller ID database check
         */

        Utils.cancelScheduleCheckCallerID(this)
        Utils.scheduleCheckCallerIDDatabase(this)
    }

    /**
     * Initial Download
     */
    override fun onResume() {
        super.onResume()
        DownloadJsonTask().execute(getWhiteListData())
    }

    /**
     *  Shows the retry state after a failed download
     */
    fun retry() {
        // Restores the tap-to-retry controls and clears the progress bar. After an exception it
        // runs twice, once from the worker's catch block and once from onPostExecute on the null
        // result, and the second call sets the same views again.
        binding!!.closeIcon.setImageResource(R.drawable.general_refresh)
        binding!!.bottomLayout.visibility = View.VISIBLE
        binding!!.panelLayout.visibility = View.VISIBLE
        binding!!.progressBar.reset()
        binding!!.progressBar.visibility = View.GONE
        binding!!.footerText.text = getString(R.string.general_retry)
        binding!!.captionText.text = getString(R.string.general_call_id_yinkoukou)
    }

    /**
     * Extends AsyncTask
     */
    private inner class DownloadJsonTask : AsyncTask<String, Int, String?>() {
        /**
         * Runs on the UI thread before doInBackground, so the bar is visible before any network
         * work.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            binding!!.progressBar.visibility = View.VISIBLE
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg urls: String): String? {
            var result: String? = null
            val url: URL
            var urlConnection: HttpsURLConnection
            var stream: InputStream
            var conn: HttpsURLConnection? = null
            var reader: BufferedReader? = null
            try {

                url = URL(urls[0])
                SslSocketHelper.initSsl()
                urlConnection = SslSocketHelper.setHostnameVerifier(url.openConnection() as HttpsURLConnection)
                conn = urlConnection
                // Connecting and each read may stall for 15 seconds before throwing, which leads
                // to the retry state.
                urlConnection.connectTimeout = 15000
                urlConnection.readTimeout = 15000
                urlConnection.allowUserInteraction = false
                urlConnection.instanceFollowRedirects = true
                urlConnection.requestMethod = "GET"

                urlConnection.connect()
                // Returns -1 when the server sends no length.
                val totalLength = urlConnection.contentLength

                stream = urlConnection.inputStream

                reader = BufferedReader(InputStreamReader(stream))
                val buffer = StringBuilder()
                var line: String? = ""
                var loadedLength = 0

                // readLine strips line terminators, so the lines are joined without newlines, and
                // loadedLength counts characters rather than the bytes in totalLength.
                while (reader.readLine().also { line = it } != null) {
                    buffer.append(line)
                    loadedLength += line!!.length
                    // No length (-1) or 0 gives no percentage, but the bar still starts, so toFinish() completes
                    val downloadRate: Long = if (totalLength > 0) (loadedLength * 100 / totalLength).toLong() else 0L

                    Log.d("CallerID Download", "percent:$downloadRate")
                    // Each line posts a UI update that sets the bar to the current percent and
                    // starts it.
                    runOnUiThread { binding!!.progressBar.setDuration(downloadRate).start() }
                }
                // result is set only after the whole stream has been read, so a failure mid-read
                // leaves it null.
                result = buffer.toString()
                reader.close()
            } catch (e: Exception) {
                runOnUiThread {
                    retry()
                    Log.d("CallerID Download", "Exception:$e")
                }
            } finally {
                // runCatching absorbs any error from closing the reader a second time after the
                // close above.
                runCatching { reader?.close() }
                conn?.disconnect()
            }
            return result
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        /**
         * Runs on the UI thread with the worker's result.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == null) {
                retry()
                return
            }

            try {
                // Parsing comes before saving, so JSON that fails to parse is never stored under
                // whiteList.
                setCallerIDWhiteList(result)
                setSingleStringSharedPreferences(
                    "callerID", "whiteList", result
                )
            } catch (ex: Exception) {
                retry()
                PrintLog.e("getRegionList JSONException", ex.toString())
                return
            }

            // toFinish completes the bar, and only then does next() record the update time and
            // show the completion state.
            binding!!.progressBar.toFinish(object : MarkerProgressCompletedCallBack {
                override fun next() {
                    getSingleStringSharedPreferences(
                        "callerID", "version", "2024-09-06 14:06"
                    )

                    // Formats the same moment twice, once with an English abbreviated month and
                    // once in Chinese year, month and day order, both with 24-hour time.
                    val sdf = SimpleDateFormat("dd/MMM/yyyy HH:mm", Locale.ENGLISH)
                    val dateTimeEng = sdf.format(Calendar.getInstance().time)

                    val sdfChi = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE)
                    val dateTimeChi = sdfChi.format(Calendar.getInstance().time)

                    // Both forms are stored under separate keys whatever the current language is.
                    setSingleStringSharedPreferences(
                        "callerID", "update_dateTime_eng", dateTimeEng
                    )

                    setSingleStringSharedPreferences(
                        "callerID", "update_dateTime_chi", dateTimeChi
                    )

                    binding!!.closeIcon.setImageResource(R.drawable.general_tick)
                    binding!!.bottomLayout.visibility = View.VISIBLE
                    binding!!.progressBar.visibility = View.GONE

                    val caption: String?
                    caption = if (getAppLanguage().equals("zh", ignoreCase = true)) {
                        val setcaption = getString(R.string.caller_id_update_database_complete)
                        String.format(setcaption,dateTimeChi)
                    } else {
                        val setcaption = getString(R.string.caller_id_update_database_complete)
                        String.format(setcaption,dateTimeEng)
                    }

                    binding!!.footerText.text = getString(R.string.general_tap_to_back)
                    binding!!.captionText.text = caption

                    // Replaces the download listener, so after success a tap closes the page
                    // instead of downloading again.
                    binding!!.bottomLayout.setOnClickListener {
                        finishPage()
                    }
                }
            })

        }

        /**
         * Builds a fresh list and replaces Utils.whiteLists only after every element has parsed. A
         * missing chiName, engName or callerNumber throws a JSONException, which is logged and
         * rethrown, so the previous list stays in place. An entry without iconUrl gets an empty
         * string.
         */
        fun setCallerIDWhiteList(data: String?) {
            val list = ArrayList<CallerIDWhiteList>()

            val obj: JSONObject
            try {
                obj = JSONObject(data)
                val jArray = obj.getJSONArray("callerIDWhiteList")

                for (i in 0 until jArray.length()) {
                    // An element that is not an object throws a ClassCastException, which is not
                    // caught here but is caught in onPostExecute.
                    val jsonData: JSONObject = jArray[i] as JSONObject

                    val whitelist = CallerIDWhiteList()
                    whitelist.setChiName(jsonData.getString("chiName"))
                    whitelist.setEngName(jsonData.getString("engName"))
                    whitelist.setCallerNumber(jsonData.getString("callerNumber"))

                    if (jsonData.has("iconUrl")) whitelist.setIconUrl(jsonData.getString("iconUrl"))
                    else whitelist.setIconUrl("")

                    Log.d("UpdateDataBase", "setCaller number:" + jsonData.getString("callerNumber"))
                    list.add(whitelist)
                }
                Utils.whiteLists = list

            } catch (e: JSONException) {
                Log.d("CallerID", "Error! Exception:$e")
                throw e
            }
        }
    }

    /**
     * Both branches build the same path on TrustedDomainCache.getCallerIdUrl(), so isUAT() does
     * not change the result.
     */
    fun getWhiteListData(): String {
        return if (isUAT()) {
            "${TrustedDomainCache.getCallerIdUrl()}/callerid/api/v1/whitelist.json"
        } else {
            "${TrustedDomainCache.getCallerIdUrl()}/callerid/api/v1/whitelist.json"
        }
    }
}
