/*
 * Shows one sticker pack from the launching intent as a four-column grid of sticker images with
 * its tray image, name and publisher, and lets the user add the pack to WhatsApp. onCreate reads
 * the pack and the openByID flag, builds the list of image paths and attaches the adapter. Each
 * onResume starts a new StickerPackCheckTask that validates the pack in the background and
 * relabels the count text; onPause and onDestroy cancel it. Tapping the download layout sets
 * StickerContentProvider's static pack list and path before the enable intent is sent. An openByID
 * value of "true" sends back navigation to the main page and changes the error dialog's listener.
 */
package com.alvonex.cs.WhatsappSticker

import android.animation.Animator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BannerView
import app.binding.ProfileBinding
import app.binding.ToolbarView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.alvonex.cs.R
import app.data.TrustedDomainCache as Constants
import general.GeneralActivity
import general.base.view.BaseBandViewImpl
import java.io.File
import java.lang.ref.WeakReference

class StickerDetailsActivity : GeneralActivity() {
    private var stickerPack: StickerPack? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: StickerAdapter? = null
    private var stickers: List<Sticker>? = null
    private var stickerImages: ArrayList<String>? = null
    private var downloadLayout: ConstraintLayout? = null
    private var previewLayout: RelativeLayout? = null
    private var dismissButton: ImageView? = null
    private var trayIcon: SimpleDraweeView? = null
    private var checkTask: StickerPackCheckTask? = null
    private var openById: String? = null
    private lateinit var binding: ProfileBinding

    /**
     * The view argument is ignored; this only serves as the click listener for the back button
     * when the screen was opened by ID.
     */
    private fun openMainPage(view: View?) {
        jumpTo(MAIN_PAGE, Bundle())
    }

    /**
     * The layout is only transparent during the 500 ms fade; HideAnimatorListener sets it to GONE
     * once the animation ends.
     */
    private fun hidePreview(view: View?) {
        if (previewLayout != null) {
            previewLayout!!.animate().alpha(0.0f).setDuration(500).setListener(
                HideAnimatorListener(
                    previewLayout!!
                )
            )
        }
    }

    private class HideAnimatorListener(private val layout: RelativeLayout) :
        Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        /**
         * Only the end of the animation is acted on; start, cancel and repeat do nothing.
         */
        override fun onAnimationEnd(animation: Animator) {
            layout.visibility = View.GONE
        }
    }

    /**
     * Returns early without a pack. The provider gets a one-element list, and its path has no
     * trailing slash: with sessionToken "s", directory "d" and identifier "p" the path is "s/d/p".
     * onCreate uses "s/d/p/" instead.
     */
    private fun onDownloadClick(view: View?) {
        if (stickerPack == null) return
        fa("wts_sticker_download","","")
        val stickerPacks: ArrayList<StickerPack?> = ArrayList()
        stickerPacks.add(stickerPack)
        StickerContentProvider.stickerPacks = stickerPacks
        StickerContentProvider.packPath = Constants.sessionToken + "/" +stickerPack!!.directory + "/" +stickerPack!!.identifier
        enableStickerPack(stickerPack!!.identifier,stickerPack!!.name)
    }

    /**
     * setPackage limits the intent to com.whatsapp and 200 is the request code. If WhatsApp is
     * missing, ActivityNotFoundException brings up the same dialog either way, with a null
     * listener when opened by ID and actionListener() otherwise.
     */
    protected fun enableStickerPack(packId: String?, packName: String?) {
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra("sticker_pack_id", packId)
        intent.putExtra("sticker_pack_authority", "com.example.stickers.provider.StickerContentProvider")
        intent.putExtra("sticker_pack_name", packName)
        intent.setPackage("com.whatsapp")
        try {
            startActivityForResult(intent, 200)
        } catch (e: ActivityNotFoundException) {
            if (openById=="true"){
                showSingleButtonDialog(
                    resources.getString(R.string.btn_whatsapp),
                    resources.getString(R.string.sticker_store),
                    resources.getString(R.string.btn_ok),
                    null
                )
            }else{
                showSingleButtonDialog(
                    resources.getString(R.string.btn_whatsapp),
                    resources.getString(R.string.sticker_store),
                    resources.getString(R.string.btn_ok),
                    actionListener()
                )
            }

        }
    }

    /**
     * binding is lateinit, so this works only after onCreate has inflated it. The task calls it
     * only after onResume, which always follows onCreate.
     */
    fun updateAddButtonLabel(isWhiteListed: Boolean) {
        if (isWhiteListed) {
            binding!!.countText.text = resources.getString(R.string.s_82)
        } else {
            binding!!.countText.text = resources.getString(R.string.s_85)
        }
    }

    /**
     * The activity is held through a WeakReference, so a running validation does not keep a
     * destroyed activity in memory.
     */
    class StickerPackCheckTask(stickerPackListActivity: StickerDetailsActivity) :
        AsyncTask<StickerPack?, Void?, Boolean?>() {
        private val activityRef: WeakReference<StickerDetailsActivity?>
        override fun doInBackground(vararg stickerPacks: StickerPack?): Boolean? {
            // Only the first argument is used. A null pack is validated with an empty identifier,
            // and a collected activity gives false.
            val stickerPack = stickerPacks[0]
            val activity = activityRef.get()
            return if (activity == null) {
                false
            } else StickerPackValidator.validate(activity, stickerPack?.identifier ?: "")
        }

        /**
         * AsyncTask does not call onPostExecute for a cancelled task, so a check cancelled in
         * onPause never updates the label.
         */
        override fun onPostExecute(isWhitelisted: Boolean?) {
            showResult(isWhitelisted!!)
        }

        protected fun showResult(isWhiteListed: Boolean) {
            val activity = activityRef.get()
            if (activity != null) {
                activity.updateAddButtonLabel(isWhiteListed)
            }
        }

        init {
            activityRef = WeakReference<StickerDetailsActivity?>(stickerPackListActivity)
        }
    }


    /**
     * When opened by ID, back jumps to the main page instead of popping this activity.
     */
    override fun onBackPressed() {
        if (openById == "true") {
            jumpTo(MAIN_PAGE, Bundle());
        }else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Maps the base band view's banner, bottom view, scroll view and toolbar slots onto this
        // screen's binding views.
        mBaseBandView = object : BaseBandViewImpl() {
            override fun getBanner(): BannerView? {
                return binding.cardActions
            }

            override fun getBottomView(): View? {
                return binding.contentLayout
            }

            override fun getScrollView(): NestedScrollView? {
                return binding.scrollView
            }

            override fun getToolbar(): ToolbarView? {
                return binding.cardFooter
            }
        }

        // The toolbar style is applied only when checkUserFeatures() returns true.
        if (checkUserFeatures())
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                resources.getString(R.string.packs),
                "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                0
            )

        try {
            val bundle = intent.extras
            // If the intent has no extras, bundle!! throws; the exception is logged and openById
            // stays null, so back behaves normally.
            openById = bundle!!.getString("openByID", "")
            if (openById == "true") {
                val back = findViewById<ImageButton>(R.id.fab_back)
                back.setOnClickListener { v -> openMainPage(v) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A missing pack leaves stickers null, so the grid is never built and onDownloadClick does
        // nothing.
        stickerPack = intent.getParcelableExtra<StickerPack>("stickerpack")
        downloadLayout = findViewById(R.id.constraintLayout)
        recyclerView = findViewById(R.id.rv_stickers)
        trayIcon = findViewById(R.id.sd_app_icon)
        previewLayout = findViewById(R.id.preview_layout)
        dismissButton = findViewById(R.id.dismiss_button)
        if (dismissButton != null) {
            dismissButton!!.setOnClickListener{ v -> hidePreview(v)  }
        }
        stickerImages = ArrayList()
        stickers = if (stickerPack != null) stickerPack!!.stickers else null

        if (stickers != null) {
            // Stored in the companion object, so the value is shared by every instance and ends
            // with "/".
            stickerDirectory =
                Constants.sessionToken + "/" + stickerPack!!.directory + "/" + stickerPack!!.identifier+ "/"
            val glide = Glide.with(this)
            glide.load(stickerDirectory + stickerPack!!.trayImageFile)
                .into(findViewById<ImageView>(R.id.iv_tray_image))

            val packName = findViewById<TextView>(R.id.sticker_pack_name)
            packName.text = stickerPack!!.name
            val packPublisher = findViewById<TextView>(R.id.sticker_pack_publisher)
            packPublisher.text = stickerPack!!.publisher
            // The list must be non-empty; an empty stickers list throws here.
            var imageFile = File(stickerDirectory + stickers!![0].fileName)
            Log.d(TAG, "onCreate: " + stickerDirectory + stickers!![0].fileName)
            // Only the first sticker's file decides whether local paths or bare file names are used
            for (sticker in stickers!!) {
                // With "s/d/p/" and files "a.webp" and "b.webp", the list becomes full paths if
                // the first file exists, and just "a.webp" and "b.webp" if it does not.
                if (!imageFile.exists()) {
                    stickerImages!!.add(sticker.fileName)
                } else {
                    stickerImages!!.add(stickerDirectory + sticker.fileName)
                }
            }
            adapter = StickerAdapter(stickerImages, this, stickerPack, trayIcon)
            // Four stickers per row.
            val layoutManager = GridLayoutManager(this, 4)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
        }
        downloadLayout?.setOnClickListener({ v -> onDownloadClick(v) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel(true) can interrupt the background validation; a task that was already cancelled
        // is left alone.
        if (checkTask != null) {
            if (!checkTask!!.isCancelled) {
                checkTask!!.cancel(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here matters because onResume replaces checkTask, and a task left running
        // would no longer be referenced.
        if (checkTask != null) {
            if (!checkTask!!.isCancelled) {
                checkTask!!.cancel(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An AsyncTask can execute only once, so each resume needs a new instance; the validation
        // runs again every time the screen returns.
        checkTask = StickerPackCheckTask(this)
        checkTask!!.execute(stickerPack)
    }

    companion object {
        /**
         * Set in onCreate and shared across instances, so a later activity overwrites it for all
         * of them.
         */
        private var stickerDirectory: String? = null

        private val TAG: String? = StickerDetailsActivity::class.java.simpleName
    }
}
