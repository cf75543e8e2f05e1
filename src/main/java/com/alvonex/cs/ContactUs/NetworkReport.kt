/*
 * Collects a network problem report from the user and saves it to shared preferences before
 * opening NetworkReportConfirm. onResume wires the form through setupViews once the resume gate
 * and checkUserFeatures pass. The form sets the event time through a date picker followed by a
 * time picker, takes the location as typed text or as the map position found in onMapReady, and
 * offers environment buttons, a coverage spinner and list dialogs for the issue category and reply
 * method. The click handlers write the fields locationmode, environment, replyMethodIndex and
 * myPosition, and onSubmitClicked reads them, checks the mobile number, location and issue
 * category in that order, and adds device readings before it saves.
 */
package com.alvonex.cs.ContactUs

import app.data.TrustedDomainCache

import app.binding.ActivityFormBinding
import app.binding.BannerView
import app.binding.ToolbarView

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Bundle
import android.provider.Settings
import android.telephony.CellLocation
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.alvonex.cs.CallManager.CallManagerBaseActivity
import com.alvonex.cs.R

import general.PrintLog
import general.base.dialog.DialogManager
import general.base.view.BaseBandViewImpl

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NetworkReport : CallManagerBaseActivity(), OnMapReadyCallback {

    /**
     * Set only in onMapReady. It stays null until the map fragment reports ready, so the code that
     * reads it checks for null or wraps the read in a try.
     */
    private var map: GoogleMap? = null
    private var mobileView: TextView? = null
    private var selectIssueLabel: TextView? = null
    private var returnReplyView: TextView? = null
    private var uploadEdit: EditText? = null
    private var downloadEdit: EditText? = null
    private var detailEdit: EditText? = null
    private var otherLocationEdit: EditText? = null
    private lateinit var binding: ActivityFormBinding
    private var locationGroup: RadioGroup? = null
    private var agree: RadioGroup? = null

    /**
     * The list position picked in the reply method dialog, saved as nf_reply_index next to the
     * label text.
     */
    private var replyMethodIndex = 0
    /**
     * The last known position from onMapReady. It stays null until the map is ready and location
     * permission is granted, and in map mode onSubmitClicked rejects the report while it is null.
     */
    private var myPosition: LatLng? = null
    private var spacer: Spinner? = null
    /**
     * Holds both the date and the time the user picks, and updateTimeDisplay formats it into
     * binding.priceLabel, which onSubmitClicked later reads as the report time.
     */
    private val myCalendar = Calendar.getInstance()
    /**
     * These two listeners only forward to onTimeSet and onDateSet, so the picker dialogs can be
     * built with stable listener objects.
     */
    private val mTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute -> onTimeSet(view, hourOfDay, minute) }
    private val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth -> onDateSet(view, year, monthOfYear, dayOfMonth) }

    /**
     * Fills the dialog from a fixed layout, copies the tapped row's text into ic and closes the
     * dialog. Picking the row at position 10 shows the upload and download inputs and any other
     * row hides them. onSubmitClicked matches the same index of a string array before it saves
     * those two values.
     */
    private fun showIssueCategoryDialog(ic: TextView, view: View?) {
        val d = Dialog(this)
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(2131558544, null)
        val list = v.findViewById<View>(R.id.elements_lsit_view) as ListView

        list.setOnItemClickListener({ parent, view1, position, id ->
            val tv = view1 as TextView
            ic.text = tv.text.toString()
            // the eleventh category asks for upload and download values
            if (position == 10) {
                findViewById<EditText>(R.id.nr_upload_et).setVisibility(View.VISIBLE)
                findViewById<EditText>(R.id.nr_download_et).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.nr_upload_download_tv).setVisibility(View.VISIBLE)
            } else {
                findViewById<EditText>(R.id.nr_upload_et).setVisibility(View.GONE)
                findViewById<EditText>(R.id.nr_download_et).setVisibility(View.GONE)
                findViewById<TextView>(R.id.nr_upload_download_tv).setVisibility(View.GONE)
            }
            d.dismiss()
        })
        d.setTitle(2131952681)
        d.setContentView(v)
        d.show()
    }

    /**
     * Like the issue dialog, but it also records the tapped position in replyMethodIndex. The
     * title is the nf_reply_method string with every colon removed.
     */
    private fun showReplyMethodDialog(ic: TextView, view: View?) {
        val d = Dialog(this)
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(2131558655, null)
        val list = v.findViewById<View>(R.id.reply_method_list_view) as ListView

        list.setOnItemClickListener({ parent, view1, position, id ->
            val tv = view1 as TextView
            ic.text = tv.text.toString()
            replyMethodIndex = position
            d.dismiss()
        })
        d.setTitle(getString(R.string.nf_reply_method).replace(":", ""))
        d.setContentView(v)
        d.show()
    }

    /**
     * Reads every input, stops at the first failed check with an error dialog, then writes all
     * values in a single preferences edit. Example: in map mode with myPosition still null, the
     * non-null assertion throws, the catch switches the radio group back to radioButton6 and shows
     * the GPS error, and nothing is saved.
     */
    private fun onSubmitClicked(view: View) {
        val time = binding.priceLabel.text.toString()
        val mobile = mobileView!!.text.toString()
        // "4G LTE" is used only when the spinner is missing or has no selection.
        val networkcoverage = spacer?.selectedItem?.toString() ?: "4G LTE"
        var locationstring: String
        var coreLocation = false
        if (locationmode == 0) {
            coreLocation = true
            locationstring = otherLocationEdit!!.text.toString()
        } else {
            try {
                locationstring = "" + myPosition!!.latitude + "," + myPosition!!.longitude
            } catch (e: Exception) {
                locationGroup!!.check(R.id.radioButton6)
                DialogManager.showMessageBottomDisabledCancelDialog(this,
                    resources.getString(R.string.alert_error_title),
                    resources.getString(R.string.nf_gps_error), resources.getString(R.string.alert_ok_key), null, 0, 0,
                    { it?.dismiss() },
                    null)
                return
            }
        }

        var environmentstring = ""
        when (environment) {
            0 -> environmentstring = resources.getString(R.string.nf_indoor)
            1 -> environmentstring = resources.getString(R.string.nf_outdoor_stationary)
            2 -> environmentstring = resources.getString(R.string.nf_outdoor_vehicle)
            3 -> environmentstring = resources.getString(R.string.nf_mtr)
            else -> environmentstring = "indoor"
        }

        val detailError = detailEdit!!.text.toString()
        val upload = uploadEdit!!.text.toString()
        val download = downloadEdit!!.text.toString()
        val what_you_do = selectIssueLabel!!.text.toString()
        val how_to_reply = returnReplyView!!.text.toString()
        // Despite its name, this flag is true when the report is in typed-location mode and the
        // text is empty after every space and newline is removed. For example, " \n " becomes "",
        // so the lack-of-location dialog appears. In map mode it is always false.
        val locationexist =
            coreLocation && Regex("\n").replace(Regex(" ").replace(locationstring, ""), "").length == 0

        // "90000000" is the value setupViews puts in the field when getLoginMrt is empty, so it is
        // treated the same as a missing number.
        val mobilexist = mobile.length != 0 && mobile != "90000000"

        val whatyoudoexist = what_you_do.length != 0

        if (!mobilexist) {
            DialogManager.showMessageBottomDisabledCancelDialog(this,
                resources.getString(R.string.alert_error_title),
                resources.getString(R.string.alert_lack_of_mobile_info), resources.getString(R.string.alert_ok_key), null, 0, 0,
                { it?.dismiss() },
                null)
            return
        }

        if (locationexist) {
            DialogManager.showMessageBottomDisabledCancelDialog(this,
                resources.getString(R.string.alert_error_title),
                resources.getString(R.string.alert_lack_of_location_info), resources.getString(R.string.alert_ok_key),
                null, 0, 0,
                { it?.dismiss() },
                null)
            return
        }

        if (!whatyoudoexist) {
            DialogManager.showMessageBottomDisabledCancelDialog(this,
                resources.getString(R.string.alert_error_title),
                resources.getString(R.string.alert_lack_of_issue_cat_info), resources.getString(R.string.alert_ok_key), null, 0, 0,
                { it?.dismiss() },
                null)
            return
        }

        // Passing a null receiver reads the last sticky battery broadcast without registering
        // anything.
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = registerReceiver(null, iFilter)
        val level = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Scales the level to a percentage, truncated toward zero. For example, level 3 with scale
        // 4 gives 3 / 4 × 100 = 75.
        val battery = (level.toFloat() / scale.toFloat() * 100.0f).toInt()

        // The file name is the brand preference name plus ".NetworkReport". Every key is written
        // to one editor and nothing is stored until commit is called below.
        val pref = application.getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport", Context.MODE_PRIVATE).edit()
        pref.putString("nf_time", time)
        pref.putString("nf_mobile", mobile)
        pref.putString("nf_location", locationstring)
        pref.putString("nf_environment", environmentstring)
        pref.putString("nf_coverage", networkcoverage)
        pref.putString("nf_issue_cat", what_you_do)
        pref.putString("nf_reply", how_to_reply)
        pref.putInt("nf_reply_index", replyMethodIndex)
        // Old upload and download values are removed first, so a report with a different issue
        // category never keeps numbers from an earlier one.
        pref.remove("nf_upload")
        pref.remove("nf_download")
        // The category is compared by text with item 10 of the string array, the index that shows
        // the upload and download inputs in showIssueCategoryDialog.
        if (what_you_do.equals(resources.getStringArray(2130903043)[10])) {
            pref.putString("nf_upload", upload)
            pref.putString("nf_download", download)
        }

        // The map may be null or have no fix yet. When that happens nf_accuracy is left as it was,
        // and any exception is ignored.
        try {
            if (map!!.myLocation != null) {
                pref.putFloat("nf_accuracy", map!!.myLocation.accuracy)
            }
        } catch (e: Exception) {

        }

        pref.putString("nf_detail", detailError)
        pref.putInt("nf_battery", battery)
        pref.putInt("nf_signal", getDBM())

        var cid = -1
        var lac = -1
        var tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        var cl: CellLocation? = null

        // The cell location is read only when fine location permission is granted. Otherwise cl
        // stays null and the saved string is "Cell ID: -1, LAC: -1".
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            cl = tm.getCellLocation()
        }
        // Only a GSM cell location gives cid and lac. Any other kind keeps both at -1.
        if (cl is GsmCellLocation) {
            cid = cl.cid
            lac = cl.lac
        }

        pref.putString("nf_cell_location", "Cell ID: " + cid + ", LAC: " + lac)
        // nf_latlng is written whenever a map position exists, even when the report uses a typed
        // location.
        if (map != null && myPosition != null) {
            pref.putString("nf_latlng", myPosition!!.latitude.toString() + "," + myPosition!!.longitude)
        }
        // commit writes synchronously, so the values are on disk before NetworkReportConfirm is
        // started.
        pref.commit()
        val in1 = Intent()
        in1.setClass(this, NetworkReportConfirm::class.java)
        startActivity(in1)
    }

    /**
     * Handles the location radio group. radioButton6 shows the notes input and hides the map.
     * radioButton7 shows the map, asks for it only when it is not ready yet, and offers location
     * settings if GPS is off. Both dialog buttons check radioButton6 again, which runs this
     * listener once more and hides the map.
     */
    private fun onLocationModeChanged(group: RadioGroup, group1: RadioGroup, i: Int) {
        when (i) {
            R.id.radioButton6 -> {
                binding.notesInput.visibility = View.VISIBLE
                findViewById<View>(R.id.map).visibility = View.GONE
            }

            R.id.radioButton7 -> {
                binding.notesInput.visibility = View.GONE
                findViewById<View>(R.id.map).visibility = View.VISIBLE
                if (map == null) {
                    val mapFragment = getSupportFragmentManager().findFragmentById(R.id.map) as SupportMapFragment?
                    mapFragment?.getMapAsync(this)
                }
                val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    DialogManager.showMessageBottomDisabledCancelDialog(this,
                        resources.getString(R.string.nf_gps_title),
                        resources.getString(R.string.nf_gps_msg), resources.getString(R.string.nf_setting), resources.getString(2131951852), 0, 0,
                        {
                            group.check(R.id.radioButton6)
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        },
                        {
                            group.check(R.id.radioButton6)
                            it?.dismiss()
                        })
                }
            }
        }
    }

    /**
     * The date is already set by onDateSet. This sets only hour and minute and keeps the seconds
     * that myCalendar already held.
     */
    private fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        myCalendar.set(Calendar.MINUTE, minute)
        updateTimeDisplay()
    }

    private fun updateTimeDisplay() {
        // Locale.US keeps ASCII digits whatever the device locale is. HH is the 24-hour clock, so
        // hour 14 and minute 5 show as 14:05 followed by the kept seconds.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val outTime = sdf.format(myCalendar.time)
        binding.priceLabel.text = outTime
    }

    /**
     * Saves the chosen date, then opens a 24-hour time picker preset to the current hour and
     * minute. The label is refreshed now with the new date and again once a time is chosen.
     */
    private fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        myCalendar.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, month)
        myCalendar.set(Calendar.DAY_OF_MONTH, day)

        val vv = TimePickerDialog(this, mTimeSetListener, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true)
        vv.show()
        updateTimeDisplay()
    }

    /**
     * Opens the date picker preset to the date held in myCalendar, so reopening it starts from the
     * last pick.
     */
    private fun showDatePicker(view: View) {
        val vv = DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
        vv.show()
    }

    private fun onIndoorClicked(view: View) {
        environment = 0
        updateEnvButton()
    }

    private fun onStationaryClicked(view: View) {
        environment = 1
        updateEnvButton()
    }

    private fun onOutdoorVehicleClicked(view: View) {
        environment = 2
        updateEnvButton()
    }

    private fun onMtrClicked(view: View) {
        environment = 3
        updateEnvButton()
    }

    /**
     * 0 means the location is typed into otherLocation, and 1 means the map position is used.
     * onIndoorModeClicked and onOutdoorModeClicked are the methods that set it.
     */
    private var locationmode = 0

    private var environment = 0 //0:indoor; 1:outdoor stationary; 2:outdoor vehicle; 3:MTR
    /**
     * Restyles the four environment buttons so only the one at index environment looks selected.
     * The array order firstButton, thirdButton, fourthButton, secondButton matches the values 0 to
     * 3 set by the click handlers. Among the buttons that are not selected, index 0 and the last
     * index get their own backgrounds and the middle ones share a third.
     */
    private fun updateEnvButton() {
        var a = 0
        for (i in arrayOf(binding.firstButton, binding.thirdButton, binding.fourthButton, binding.secondButton)) {
            if (environment == a) {
                i.setBackgroundResource(2131231408)
                i.setTextColor(resources.getColor(2131099738))
            } else {
                if (a == 0) {
                    i.setBackgroundResource(2131231403)
                } else if (a == arrayOf(binding.firstButton, binding.thirdButton, binding.fourthButton, binding.secondButton).size - 1) {
                    i.setBackgroundResource(2131231405)
                } else {
                    i.setBackgroundResource(2131231409)
                }
                i.setTextColor(resources.getColor(2131099740))
            }
            a++
        }
    }

    /**
     * Runs on every resume that passes the checks in onResume. It resets the visible location
     * inputs to match locationmode and attaches every click and change listener again.
     */
    private fun setupViews() {
        binding.notesInput.visibility = View.VISIBLE
        findViewById<View>(R.id.map).visibility = View.GONE

        val selector = binding.inputLocation
        if (locationmode == 0) {
            findViewById<View>(R.id.otherLocation).visibility = View.VISIBLE
            findViewById<View>(R.id.map).visibility = View.GONE
            // On the first run indoor_button and outdoor_button are not assigned until further
            // down, so these safe calls do nothing then. They take effect on later resumes.
            indoor_button?.setBackgroundResource(2131231408)
            outdoor_button?.setBackgroundResource(2131231405)
            indoor_button?.setTextColor(resources.getColor(2131099704))
            outdoor_button?.setTextColor(resources.getColor(2131099740))
        } else {
            findViewById<View>(R.id.otherLocation).visibility = View.GONE
            findViewById<View>(R.id.map).visibility = View.VISIBLE
            indoor_button?.setBackgroundResource(2131231403)
            outdoor_button?.setBackgroundResource(2131231404)
            outdoor_button?.setTextColor(resources.getColor(2131099704))
            indoor_button?.setTextColor(resources.getColor(2131099740))

            if (map == null) {
                val mapFragment = getSupportFragmentManager().findFragmentById(R.id.map) as SupportMapFragment?
                mapFragment?.getMapAsync(this)
            }
            val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                DialogManager.showMessageBottomDisabledCancelDialog(this,
                    resources.getString(R.string.nf_gps_title),
                    resources.getString(R.string.nf_gps_msg), resources.getString(R.string.nf_setting), resources.getString(2131951852), 0, 0,
                    {
                        selector.check(R.id.radioButton6)
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    },
                    {
                        selector.check(R.id.radioButton6)
                        it?.dismiss()
                    })
            }
        }

        // The listener receives selector itself, so the GPS dialog buttons in
        // onLocationModeChanged can check radioButton6 on it.
        selector.setOnCheckedChangeListener { group1, i -> onLocationModeChanged(selector, group1, i) }

        val issueLabel = findViewById<View>(R.id.nr_what_you_do) as TextView
        binding.footerLayout.setOnClickListener {
            showIssueCategoryDialog(issueLabel, it)
        }

        val replyLabel = findViewById<View>(R.id.nr_return_reply_method) as TextView

        // returnReplyView is assigned only further down, so the default reply label is set only on
        // the first run and a later resume keeps the user's choice.
        if (returnReplyView == null) {
            replyLabel.text = getString(2131952700)
        }

        binding.statusRow.setOnClickListener { showReplyMethodDialog(replyLabel, it) }

        (binding.priceLabel).setOnClickListener { showDatePicker(it) }
        updateTimeDisplay()

        val submitButton = findViewById<View>(R.id.nr_submit) as Button
        submitButton.setOnClickListener { onSubmitClicked(it) }

        mobileView = findViewById<TextView>(R.id.nr_mobile)
        selectIssueLabel = findViewById<TextView>(R.id.nr_what_you_do)
        uploadEdit = findViewById<EditText>(R.id.nr_upload_et)
        downloadEdit = findViewById<EditText>(R.id.nr_download_et)
        detailEdit = findViewById<EditText>(R.id.nr_other_detail_et)
        otherLocationEdit = findViewById<EditText>(R.id.otherLocation)
        returnReplyView = findViewById<TextView>(R.id.nr_return_reply_method)
        locationGroup = findViewById<RadioGroup>(R.id.optionGroup)
        agree = findViewById<RadioGroup>(R.id.agree2)
        indoor_layout = findViewById(R.id.nr_location_layout_indoor)
        outdoor_layout = findViewById(R.id.nr_location_layout_outdoor)
        indoor_button = binding.confirmButton
        outdoor_button = binding.cancelButton
        indoor_button?.setOnClickListener { onIndoorModeClicked(it) }
        outdoor_button?.setOnClickListener { onOutdoorModeClicked(selector, it) }

        binding.firstButton.setOnClickListener { onIndoorClicked(it) }
        binding.thirdButton.setOnClickListener { onStationaryClicked(it) }
        binding.fourthButton.setOnClickListener { onOutdoorVehicleClicked(it) }
        binding.secondButton.setOnClickListener { onMtrClicked(it) }

        // The spinner and its adapter are set up once, so a resume keeps the selected coverage.
        if (spacer == null) {
            spacer = findViewById<View>(R.id.spinner_network) as Spinner?

            val italytitle = arrayOf("5G", "4G", "3G", "2G")

            val adapter = ArrayAdapter(this, 2131558676, italytitle)
            spacer?.setAdapter(adapter)
        }

        // An empty login value puts the "90000000" number in the field, which onSubmitClicked
        // treats as missing.
        if (getLoginMrt().equals("", ignoreCase = true)) {
            mobileView!!.text = "90000000"
        } else {
            mobileView!!.text = getLoginMrt()
        }

    }

    private var indoor_button: Button? = null
    private var indoor_layout: LinearLayout? = null
    private var outdoor_button: Button? = null
    private var outdoor_layout: LinearLayout? = null

    /**
     * Switches to map mode and restyles the two mode buttons. Like radioButton7, it asks for the
     * map only when it is not ready and offers location settings when GPS is off. This dialog has
     * no second button, and its first button checks radioButton6 on the passed group.
     */
    private fun onOutdoorModeClicked(group1RadioGroup: RadioGroup, view: View) {
        locationmode = 1
        findViewById<View>(R.id.otherLocation).visibility = View.GONE
        findViewById<View>(R.id.map).visibility = View.VISIBLE
        indoor_button?.setBackgroundResource(2131231403)
        outdoor_button?.setBackgroundResource(2131231404)
        outdoor_button?.setTextColor(resources.getColor(2131099704))
        indoor_button?.setTextColor(resources.getColor(2131099740))

        if (map == null) {
            val mapFragment = getSupportFragmentManager().findFragmentById(R.id.map) as SupportMapFragment?
            mapFragment?.getMapAsync(this)
        }

        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogManager.showMessageBottomDisabledCancelDialog(this,
                resources.getString(R.string.nf_gps_title),
                resources.getString(R.string.nf_gps_msg), resources.getString(R.string.nf_setting), null, 0, 0,
                {
                    group1RadioGroup.check(R.id.radioButton6)
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                },
                null)
        }
    }

    /**
     * Switches back to typed-location mode. It shows the otherLocation input, hides the map and
     * makes the indoor button look selected.
     */
    private fun onIndoorModeClicked(view: View) {
        var scrollView = findViewById<View>(R.id.otherLocation)
        scrollView.visibility = View.VISIBLE
        locationmode = 0
        findViewById<View>(R.id.map).visibility = View.GONE
        indoor_button?.setBackgroundResource(2131231408)

        outdoor_button?.setBackgroundResource(2131231405)
        indoor_button?.setTextColor(resources.getColor(2131099704))
        outdoor_button?.setTextColor(resources.getColor(2131099740))
    }

    /**
     * Only inflates the layout and sets up the base band and toolbar here. The form itself is
     * wired later in onResume through setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)


        // Tells the base class which bound views serve as the banner, toolbar, bottom content and
        // scroll container.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView {
                return binding.networkReportBanner
            }

            override fun getToolbar(): ToolbarView {
                return binding.networkReportToolbar
            }

            override fun getBottomView(): View {
                return binding.clContent
            }

            override fun getScrollView(): NestedScrollView {
                return binding.mainScrollView
            }
        }

        setupCSLStyle(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, resources.getString(2131952669), "SERVICE_VIEW_PADDING_WITH_ANIMATION", 0)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The map is saved before the permission check, so without permission map is set but
     * myPosition stays null. With permission it turns on the my-location layer, traffic and indoor
     * layers, then uses the passive provider's last fix, if any, for myPosition, a marker and a
     * camera move at zoom 15.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        map!!.setMyLocationEnabled(true)
        map!!.setTrafficEnabled(true)
        map!!.setIndoorEnabled(true)

        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var criteria = Criteria()
        var location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        if (location != null) {
            val latitude = location.latitude
            val longitude = location.longitude
            val latLng = LatLng(latitude, longitude)
            myPosition = LatLng(latitude, longitude)
            PrintLog.e("networkreport", "myPosition===" + myPosition!!.latitude + "," + myPosition!!.longitude)
            if (myPosition != null) {
                map!!.addMarker(MarkerOptions().position(myPosition!!))
                map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(myPosition!!.latitude, myPosition!!.longitude), 15.0f))
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * After the first resume stamps resumeblocker, a later resume goes ahead only when
     * onResumeLockerChecker accepts that stamp. checkUserFeatures must also pass before the form
     * is set up.
     */
    override fun onResume() {
        super.onResume()
        if (!resumeblocker.equals("", ignoreCase = true) && !onResumeLockerChecker(resumeblocker)) {
            return
        }

        if (resumeblocker.equals("", ignoreCase = true)) {
            resumeblocker = onResumeLockerGetCurrentTime()
        }

        if (!checkUserFeatures()) return

        setupViews()

        // With an empty session id it records NETWORKFEEDBACK as the deep-link target and opens
        // the login page, after the form has already been set up.
        if (getSid().equals("", ignoreCase = true)) {
            val bundle = Bundle()
            TrustedDomainCache.deepLinkTarget = "NETWORKFEEDBACK"
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, bundle)
        }
    }
}
