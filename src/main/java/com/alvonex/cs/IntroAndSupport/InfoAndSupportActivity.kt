/*
 * Shows a list of support and information entries fetched from a portal. onCreate binds the layout
 * and, if checkUserFeatures() passes, sets the toolbar title from the "target" extra and calls
 * requestServiceIntro(), which sends one HTTPS request tagged ACTION297. The result comes back in
 * onTaskCompleted, which fills four parallel lists from the JSON and then calls
 * setupRecyclerView(). A tap on row i reads index i from every list, so the lists must stay the
 * same length and in the same order.
 */
package com.alvonex.cs.IntroAndSupport

import app.binding.BannerView
import app.binding.InfoAndSupportBinding
import app.binding.ToolbarView

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvonex.cs.R
import com.alvonex.cs.Web_Browser

import general.DividerItemDecorator
import general.GeneralActivity
import general.PrintLog
import general.RecycleListAdapter
import general.RecyclerItemClickListener
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.base.view.BaseBandViewImpl
import general.https_async.AsyncTaskListener
import general.https_async.GetHttpsAsyncTask
import general.https_async.TaskType

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * InfoAndSupportActivity is for showing Support and Information function// 支援及資料 Activity
 */
class InfoAndSupportActivity : GeneralActivity(), AsyncTaskListener {

    /**
     * Set in onCreate before anything else reads it; setupRecyclerView and the banner overrides
     * all take their views from it.
     */
    private lateinit var binding: InfoAndSupportBinding

    /**
     * Parallel lists where index i describes row i of the list. ids gets an entry for every item,
     * empty when the item carries no "id".
     */
    private var names: ArrayList<String>? = null
    private var links: ArrayList<String>? = null
    private var inAppFlags: ArrayList<String>? = null
    private var ids: ArrayList<String>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Stays -1 when the intent has no "target" extra, and that -1 is still passed on to
     * getTitleString.
     */
    private var selectedTarget = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InfoAndSupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each override hands back a view from the binding, so the base class works on this
        // layout's banner, bottom view, scroll view and toolbar.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView { // 提供banner
                return binding.banner
            }

            override fun getBottomView(): View {
                return binding.bottomView
            }

            override fun getScrollView(): NestedScrollView {
                return binding.scrollView
            }

            override fun getToolbar(): ToolbarView {
                return binding.toolbar
            }
        }

        names?.clear()
        links?.clear()
        inAppFlags?.clear()
        ids?.clear()

        // When this check fails, the lists stay null and no request is sent, so the screen never
        // fills its list.
        if (checkUserFeatures()) {
            val intent = intent
            selectedTarget = intent.getIntExtra("target", -1)
            PrintLog.e("SelectPage target", "$selectedTarget")

            setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(selectedTarget),
                "SERVICE_VIEW_PADDING_WITH_ANIMATION", 0)

            // The lists are created before the request goes out, so the !! reads in
            // onTaskCompleted find them set.
            names = ArrayList()
            links = ArrayList()
            inAppFlags = ArrayList()
            ids = ArrayList()

            requestServiceIntro()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun requestServiceIntro() {
        PrintLog.e("data_request_serviceintro", "pass")
        val app_id = brandForAPI()
        val staffId = sid
        var lang = ""
        // The checks ignore case and run in order: "zh" gives "chi", "zh_CN" gives "sch", and any
        // other value, such as "en", gives "eng".
        if (appLanguage.equals("zh", true)) {
            lang = "chi"
        } else if (appLanguage.equals("zh_CN", true)) {
            lang = "sch"
        } else {
            lang = "eng"
        }

        // With lang "eng" and brand B, the full URL reads
        // ...?action=297&lang=eng&brand=B&platform=android, followed by the sid and ver parts
        // below.
        val parameters = "action" + "=" + "297" + "&" + "lang" + "=" + lang

        val url = "https://portal.example/cs/cas/mportal_android.jsp" + "?" +
            parameters + "&" +
            "brand" + "=" + app_id + "&" +
            "platform=android"

        // sid is added only when it is not empty. ver is added in both branches, so the array
        // always holds exactly one URL.
        val urls = if (!sid.equals("", true))
            arrayOf(url + "&" +
                "sid" + "=" + staffId + "&" +
                "ver" + "=" + buildNumber)
        else
            arrayOf(url + "&" +
                "ver" + "=" + buildNumber)

        // the session id is left out of the log
        PrintLog.e("data_request_serviceintro request", url)

        // The activity is passed as the listener, so the response arrives in onTaskCompleted with
        // TaskType.ACTION297.
        GetHttpsAsyncTask(this, this, TaskType.ACTION297, getResources().getString(R.string.service_waiting_content_message)).execute(*urls)
    }

    override fun onTaskCompleted(response: String, taskType: TaskType) {
        PrintLog.e("InfoAndSupportActivity", "onTaskCompleted")

        // An empty response is dropped without any dialog, and the list stays empty.
        if (!response.equals("", true)) {

            // "ERROR" is checked first. Within it, "TIMEOUT" sends the user back to log in, and
            // every other error shows the connection dialog.
            if (response.contains("ERROR")) {

                if (response.contains("TIMEOUT")) {
                    val bundle = Bundle()
                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle)
                } else {
                    showConnectionErrorDialog()
                }

            } else if (taskType == TaskType.ACTION297) {
                PrintLog.e("ACTION_297 onTaskCompleted", response)

                // A response that is not flagged as an error but still contains "TIMEOUT" is
                // handled as a timeout before any JSON parsing.
                if (response.contains("TIMEOUT")) {
                    val bundle = Bundle()
                    timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, bundle)
                } else {
                    try {
                        val jsonObject = JSONObject(response)
                        // When "intro_support" is present but is not an object, nothing is shown:
                        // no list and no dialog.
                        if (jsonObject.has("intro_support")) {
                            val jsonObject2 = jsonObject.optJSONObject("intro_support")
                            if (jsonObject2 != null) {
                                val jsonArray1 = jsonObject2.optJSONArray("item")
                                // "item" may be an array. When it is not, the else branch reads it
                                // as a single object, so one item is handled the same way as a
                                // list of one.
                                if (jsonArray1 != null) { // multiple
                                    for (i in 0 until jsonArray1.length()) {
                                        val jsonObject1 = jsonArray1.getJSONObject(i)

                                        // getString throws if a key is missing. The catch then
                                        // shows the connection error dialog, and the list is never
                                        // set up.
                                        val inapp = jsonObject1.getString("inapp")
                                        val link = jsonObject1.getString("link")
                                        val name = jsonObject1.getString("name")

                                        // Adding "" when "id" is missing keeps ids the same length
                                        // as the other three lists.
                                        if (jsonObject1.has("id")) {
                                            val target_id = jsonObject1.getString("id")
                                            ids!!.add(target_id)
                                        } else {
                                            ids!!.add("")
                                        }

                                        names!!.add(name)
                                        links!!.add(link)
                                        inAppFlags!!.add(inapp)
                                    }
                                } else { // only 1 item
                                    // When "item" is neither an array nor an object, no rows are
                                    // added, but setupRecyclerView still runs with empty lists.
                                    val jsonObject1 = jsonObject2.optJSONObject("item")
                                    if (jsonObject1 != null) {

                                        val inapp = jsonObject1.getString("inapp")
                                        val link = jsonObject1.getString("link")
                                        val name = jsonObject1.getString("name")

                                        if (jsonObject1.has("id")) {
                                            val target_id = jsonObject1.getString("id")
                                            ids!!.add(target_id)
                                        } else {
                                            ids!!.add("")
                                        }

                                        names!!.add(name)
                                        links!!.add(link)
                                        inAppFlags!!.add(inapp)
                                    }
                                }

                                setupRecyclerView()
                            }
                        } else {
                            // A response without "intro_support" counts as a failure and shows the
                            // connection error dialog.
                            showConnectionErrorDialog()
                        }
                    } catch (e: JSONException) {
                        PrintLog.e("JSONException", e.toString())
                        showConnectionErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * Runs once for each successful parse. Every call adds another divider and another touch
     * listener to the same RecyclerView.
     */
    fun setupRecyclerView() {
        recyclerView = binding.recyclerView
        recyclerView!!.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.divider_recycler))
        recyclerView!!.addItemDecoration(dividerItemDecoration)

        // The listener reports the adapter position, and onClickHandler uses it as the index into
        // all four lists.
        recyclerView!!.addOnItemTouchListener(
            RecyclerItemClickListener(this) { view, position -> onItemClicked(this@InfoAndSupportActivity, view, position) })

        PrintLog.e("InfoAndSupportActivity", names.toString())

        // The adapter gets only the names. Links, flags and ids are read by position when a row is
        // tapped.
        val recyclerAdapter = RecycleListAdapter(names)
        recyclerView!!.adapter = recyclerAdapter
    }

    private fun onItemClicked(activity: InfoAndSupportActivity, view: View, position: Int) {
        activity.onClickHandler(position)
    }

    /**
     * Row 2 uses names[2], links[2], inAppFlags[2] and ids[2]. An index past the end of any list
     * throws.
     */
    fun onClickHandler(position: Int) {
        val name = names!![position]
        val url = links!![position]
        val inapp = inAppFlags!![position]
        val target_id = ids!![position]

        PrintLog.e("selected name", name)
        PrintLog.e("selected url", url)
        PrintLog.e("selected inapp", inapp)
        PrintLog.e("selected target_id", target_id)

        // The screen name is "service_intro_item_" plus the id. An item with no id gives just
        // "service_intro_item_".
        fa("screen_views", "screen_name", "service_intro_item_" + target_id)

        // Only "yes", in any case, opens the link inside the app. Any other value, such as "no" or
        // "", opens it in the external browser.
        if (inapp.equals("yes", true)) {
            val bundle = Bundle()
            bundle.putString("Action", "GENERAL")
            bundle.putString("target_url", url)
            bundle.putString("target_title", name) // title

            // Web_Browser receives the link and the row name as its title, with Action set to
            // "GENERAL".
            switchToActivityWithBundleObject(Web_Browser::class.java, bundle)
        } else {
            openExternalBrowser(url)
        }
    }
}
