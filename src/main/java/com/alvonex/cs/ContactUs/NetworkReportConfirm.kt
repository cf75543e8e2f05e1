package com.alvonex.cs.ContactUs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.alvonex.cs.R

import general.GeneralActivity

/**
 * Confirmation step of the network feedback form: shows the report NetworkReport staged in its
 * shared preferences and, on submit, hands it to NetworkReportService for upload.
 */
class NetworkReportConfirm : GeneralActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.network_report_confirm)

        val pref = application.getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport", Context.MODE_PRIVATE)
        val summary = StringBuilder()
        for (key in arrayOf("nf_time", "nf_mobile", "nf_location", "nf_environment", "nf_coverage", "nf_issue_cat", "nf_reply", "nf_detail")) {
            summary.append(pref.getString(key, "")).append('\n')
        }
        findViewById<TextView>(R.id.nr_confirm_summary).text = summary.toString().trim()

        findViewById<Button>(R.id.nr_confirm_submit).setOnClickListener {
            startService(Intent(this, NetworkReportService::class.java))
            finish()
        }
    }
}
