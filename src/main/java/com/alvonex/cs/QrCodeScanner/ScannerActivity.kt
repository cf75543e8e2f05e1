/*
 * Runs a camera barcode scanner by wrapping the decorated scanner view in a capture manager, which
 * reads its setup from the launching intent and starts decoding as soon as the screen is created.
 * The lifecycle callbacks forward to that manager, so the camera pauses, resumes, saves state and
 * is released along with the activity. A decode callback stored in the inherited scannerCallBack
 * field puts the decoded text into TrustedDomainCache.mobileNumber, returns RESULT_OK and closes.
 * A gallery icon, whose image depends on the app language, calls pickFromGallery.
 */
package com.alvonex.cs.QrCodeScanner

import com.journeyapps.barcodescanner.CaptureManager as BarcodeCaptureManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.DecodeResultCallback
import app.data.TrustedDomainCache
import com.google.zxing.client.android.DecodeFormatManager
import com.google.zxing.client.android.DecodeHintManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import com.alvonex.cs.R
import general.GeneralActivity

class ScannerActivity : GeneralActivity() {
    private var captureManager: BarcodeCaptureManager? = null
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    lateinit var zxingTextView: TextView
    private lateinit var viewfinderView: ViewfinderView
    private var galleryIcon: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_capture_code)
        barcodeScannerView = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        zxingTextView = findViewById<TextView>(R.id.zxing_status_view)
        zxingTextView.visibility = View.GONE
        galleryIcon = findViewById<ImageView>(R.id.galleryIcon)
        viewfinderView = findViewById<ViewfinderView>(R.id.zxing_viewfinder_view)
        viewfinderView.setMaskColor(getColor(R.color.scan_mask_color))

        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, "")

        // The manager needs the bound scanner view, so it is created only after the findViewById
        // calls, and it must be set up from the intent before decode() runs.
        captureManager = BarcodeCaptureManager(this, barcodeScannerView)
        captureManager!!.initializeFromIntent(intent, savedInstanceState)

        val formats = DecodeFormatManager.parseDecodeFormats(intent)
        val hints = DecodeHintManager.parseDecodeHints(intent)

        val scanType = intent.getIntExtra("SCAN_TYPE", 0)
        val characterSet = intent.getStringExtra("CHARACTER_SET")

        // Decode
        captureManager?.decode()

        // The decoded text is passed on through TrustedDomainCache.mobileNumber, and finish() runs
        // right after RESULT_OK is set, so a callback ends the scan.
        scannerCallBack = object : DecodeResultCallback {
            override fun onDecoded(imageStr: String) {
                TrustedDomainCache.mobileNumber = imageStr
                val data = Intent()
                data.putExtra("qrCodeStr", "")
                setResult(RESULT_OK, data)
                finish()
            }
        }

        initGalleryIcon()

    }

    private fun initGalleryIcon() {
        // The check compares the whole string, ignoring case: "zh" or "ZH" picks the first
        // drawable, while every other value, including "zh_CN", picks the second.
        val iconResId = if (getAppLanguage().equals("zh", ignoreCase = true)) {
            R.drawable.icon_qsn_gallery_on1 // Chinese
        } else {
            R.drawable.icon_qsn_gallery_on2 // English
        }

        galleryIcon?.setImageResource(iconResId)

        // Set click listener
        galleryIcon?.setOnClickListener { onGalleryIconClick(this) }
    }

    private fun onGalleryIconClick(activity: ScannerActivity) {
        activity.pickFromGallery()
    }

    /**
     * The scanner starts and stops with the activity's visible lifecycle, so a paused screen does
     * not hold the camera.
     */
    override fun onResume() {
        super.onResume()
        captureManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onStart(){
        super.onStart();
    }

    override fun onStop(){
        super.onStop();
    }

    /**
     * The capture manager adds its own state so that initializeFromIntent can restore it from
     * savedInstanceState when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view handles key presses first, and the activity's default handling runs
        // only when the view reports the key as unhandled.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
