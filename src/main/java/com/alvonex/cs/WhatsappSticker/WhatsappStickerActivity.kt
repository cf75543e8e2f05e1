/*
 * Fetches a sticker pack list from a remote API, downloads each pack's zip into
 * cacheDir/whatsapp_sticker/<packID>, unzips it, and once every pack directory exists, parses each
 * contents.json and shows the packs. Control runs onCreate → fetchStickerList →
 * onStickerPackDataLoaded → startDownload → DownloadTask → ZipDownloadCallback → unzipStickerPack
 * → showStickerPacks → showContent → loadStickerJsonFiles → parseStickerPacks → openPackOrList.
 * stickerPackData must be set before the download and load steps, because they dereference it with
 * !!. stickerPackGroups gets one group per parsed item, and openPackOrList indexes it in the same
 * order as wss.itemList.
 */
package com.alvonex.cs.WhatsappSticker

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alvonex.cs.R
import app.data.TrustedDomainCache
import app.binding.ArticleListBinding
import app.binding.BannerView
import app.binding.ToolbarView
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.Utils
import general.base.view.BaseBandViewImpl
import general.retrofit.CommentApi
import general.retrofit.WhatsappStickerPackData
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WhatsappStickerActivity : GeneralActivity() {
    companion object {
        /**
         * Lives in the companion object, so all instances share it. Only loadStickerJsonFiles uses
         * it, resetting it to the current item's pack directory on each loop pass.
         */
        private var currentPackPath: String? = null

        /**
         * Called from the list callback once a non-timeout body arrives; data must be non-null
         * because startDownload applies !! to it.
         */
        fun onStickerPackDataLoaded(activity: WhatsappStickerActivity, data: WhatsappStickerPackData?) {
            activity.startDownload(data)
        }

        /**
         * Gives the anonymous BaseBandViewImpl built in onCreate access to the private binding.
         */
        fun getBinding(activity: WhatsappStickerActivity): ArticleListBinding {
            return activity.binding
        }

        /**
         * Called by ZipDownloadCallback with the pack ID as s and the zip file name
         * ("sticker_<id>.zip") as s1.
         */
        fun onStickerZipDownloaded(activity: WhatsappStickerActivity, s: String, s1: String) {
            activity.unzipStickerPack(s, s1)
        }

        /**
         * Runs on the UI thread, posted by showStickerPacks. It shows progressView, hides
         * errorView (the reverse of showLoading), then reads and parses every pack's JSON on that
         * same thread.
         */
        private fun showContent(activity: WhatsappStickerActivity) {
            activity.progressView!!.visibility = View.VISIBLE
            activity.errorView!!.visibility = View.GONE
            activity.loadStickerJsonFiles()
        }
    }
    private lateinit var binding: ArticleListBinding
    private var progressView: FrameLayout? = null
    private var errorView: RelativeLayout? = null
    private var errorImageView: ImageView? = null

    private var stickerPackData: WhatsappStickerPackData? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: StickerPackAdapter? = null
    /**
     * Holds the "packID" intent extra; the empty string means no specific pack was requested.
     */
    private var pendingPackId = ""
    /**
     * Packs produced by the most recent parseStickerPacks call; each call replaces it with a new
     * list.
     */
    private var stickerPacks: MutableList<StickerPack> = mutableListOf()
    /**
     * One group per wss item, appended in item order by parseStickerPacks. openPackOrList reads
     * group i as the packs for itemList[i].
     */
    private var stickerPackGroups: MutableList<MutableList<StickerPack>> = mutableListOf()
    private var cachedPackGroups: MutableList<MutableList<StickerPack>> = mutableListOf()
    /**
     * Replaced with a fresh list for each pack, so each StickerPack keeps its own sticker list.
     */
    private var stickers: MutableList<Sticker> = mutableListOf()
    /**
     * Reset at the start of each parse; every Sticker created in that call receives this same list
     * instance.
     */
    private var stickerTags: MutableList<String> = mutableListOf()

    /**
     * Treats a pack as downloaded when its directory exists, without checking its contents.
     * ZipDownloadCallback creates the directory before writing the zip and deletes it on an
     * IOException. An empty item list yields true. Example: with items "a" (directory present) and
     * "b" (absent), the loop returns false on "b".
     */
    private val isAllStickersDownloaded: Boolean
        get() {
            for (i in 0 until stickerPackData!!.wss.itemCount) {
                val path = this.cacheDir.toString() + "/whatsapp_sticker/" + stickerPackData!!.wss.itemList[i].stickerPackID
                Log.d("Files", "Path: $path")
                val directory = File(path)
                if (!directory.exists()) {
                    Log.d("","path download==$path")
                    return false
                }
                Log.d("","path exisit==$path")
            }

            return true
        }

    fun getStickerPackData(): WhatsappStickerPackData? {
        return this.stickerPackData
    }

    /**
     * Builds one group of StickerPack objects from one contents.json text and appends it to
     * stickerPackGroups. Every pack in the text gets the caller's packID and the same display
     * name. identifier, publisher and the other fields come from each JSON pack entry.
     */
    fun parseStickerPacks(packID: String, nameC: String, nameE: String, stickerJson: String?) {
        stickerPacks = mutableListOf()
        stickers = ArrayList()
        stickerTags = ArrayList()

        if (stickerJson != null) {
            try {
                try {
                    val obj = JSONObject(stickerJson)
                    // A missing key makes getString throw a JSONException. That is caught below,
                    // and the partial (possibly empty) list is still added as a group.
                    val playStoreFromObj = obj.getString("android_play_store_link")
                    // optJSONArray returns null when the key is absent. The length() call then
                    // throws a non-JSON exception, which the outer catch handles, so no group is
                    // added for this item.
                    val arrStickerPacks = obj.optJSONArray("sticker_packs")
                    Log.d("", "onListLoaded: " + arrStickerPacks.length())
                    val stickerPackName =
                        if (appLanguage.startsWith("zh", true)) nameC else nameE
                    Log.d("", "nameC:$nameC ,nameE:$nameE")
                    for (i in 0 until arrStickerPacks.length()) {
                        val objStickerPack = arrStickerPacks.getJSONObject(i)
                        Log.d("", "onListLoaded: " + objStickerPack.getString("name"))
                        // animated_sticker_pack defaults to false when absent; every other field
                        // is required and throws if missing.
                        stickerPacks.add(
                            StickerPack(
                                packID+"",
                                objStickerPack.getString("identifier"),
                                stickerPackName,
                                objStickerPack.getString("publisher"),
                                objStickerPack.getString("tray_image_file"),
                                objStickerPack.getString("publisher_email"),
                                objStickerPack.getString("publisher_website"),
                                objStickerPack.getString("privacy_policy_website"),
                                objStickerPack.getString("license_agreement_website"),
                                objStickerPack.getString("image_data_version"),
                                objStickerPack.getBoolean("avoid_cache"),
                                if (objStickerPack.has("animated_sticker_pack"))
                                    objStickerPack.getBoolean("animated_sticker_pack")
                                else
                                    false,
                            )
                        )
                        stickers = ArrayList()
                        val arrStickerArray = objStickerPack.getJSONArray("stickers")
                        Log.d("", "onListLoaded: " + arrStickerArray.length())
                        for (j in 0 until arrStickerArray.length()) {
                            val objSticker = arrStickerArray.getJSONObject(j)
                            Log.d("StickerAdapter", "loadAllStickerAsset readStickers ->" + objSticker.getString("image_file"))
                            stickers.add(
                                Sticker(objSticker.getString("image_file"), stickerTags)
                            )
                        }
                        Log.d(
                            "",
                            "onListLoaded: " + stickers.size
                        )
                        // Index i matches the pack added in this same pass, because the list was
                        // reset at the start and exactly one pack is added per iteration.
                        stickerPacks[i].setAndroidPlayStoreLink(playStoreFromObj)
                        stickerPacks[i].setStickers(
                            stickers
                        )
                    }
                } catch (e: JSONException) {
                    Log.d("StickerAdapter", "loadAllStickerAsset JSONException:$e")
                }
                // Reached after a JSONException as well, so an item with unreadable JSON still
                // takes a group slot, keeping indexes aligned with itemList.
                stickerPackGroups.add(stickerPacks)
            } catch (e: Exception) {
                Log.d("StickerAdapter", "Exception JSONException:$e")
            }
        }
        Log.d(
            "",
            "onListLoaded: " + stickerPacks.size
        )

    }

    /**
     * For each item in list order, reads <packDir>/contents.json into a string and passes it to
     * parseStickerPacks. Once all items are parsed, it decides what to show. If the read fails,
     * json stays empty, which is not valid JSON, so parsing yields an empty group for that item.
     */
    fun loadStickerJsonFiles() {
        Log.d("StickerAdapter", "loadStickerJsonFile")

        for (i in 0 until stickerPackData!!.wss.itemCount) {
            currentPackPath = this.cacheDir.toString() + "/whatsapp_sticker/" + stickerPackData!!.wss.itemList[i].stickerPackID
            var json = ""
            try {
                // Reads available() bytes in a single read call and decodes them as UTF-8.
                val `is`: InputStream = FileInputStream("$currentPackPath/contents.json")
                val size = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                json = String(buffer, StandardCharsets.UTF_8)
                // This extraction only feeds the log line below. json is already assigned, so an
                // exception here still passes the full text to parseStickerPacks.
                val obj =
                    JSONObject(json).getString("sticker_packs")
                // Drops the first and last characters of the array text (its brackets), then
                // parses the rest as a single object.
                val substr = obj.substring(1, obj.length - 1)
                val jsonObject = JSONObject(substr)
                    .getString("stickers")
                Log.d("StickerAdpater", "loadStickerJsonFile jsonObject:$jsonObject")
            } catch (e: Exception) {
                Log.d("StickerAdpater", "loadStickerJsonFile Exception:$e")
            }

            Log.e("json", "json: $json")
            parseStickerPacks(stickerPackData!!.wss.itemList[i].stickerPackID,stickerPackData!!.wss.itemList[i].stickerPackNameC, stickerPackData!!.wss.itemList[i].stickerPackNameE, json)
        }
        // Runs only after every item has been parsed, so stickerPackGroups is complete when
        // openPackOrList indexes into it.
        openPackOrList()
    }

    fun setStickerPackData(data: WhatsappStickerPackData?) {
        this.stickerPackData = data
    }

    /**
     * Throws if data is null. The task's doInBackground runs off the UI thread.
     */
    private fun startDownload(data: WhatsappStickerPackData?) {
        val task = DownloadTask(data!!, this)
        task.execute()
    }


    /**
     * For each item whose directory is missing, queues an asynchronous zip download. Items with an
     * existing directory are skipped. If nothing needed downloading, it calls showStickerPacks
     * directly. Otherwise each finished unzip calls showStickerPacks, and only a call made after
     * every directory exists gets past its check.
     */
    inner class DownloadTask(data: WhatsappStickerPackData, activity: WhatsappStickerActivity) : AsyncTask<Void?, Void?, Void?>() {
        private val data: WhatsappStickerPackData
        private val activity: WhatsappStickerActivity
        override fun doInBackground(vararg params: Void?): Void? {
            // Set once any pack is missing. It then suppresses the direct showStickerPacks call,
            // leaving that call to the download callbacks.
            var isUninitialized = false
            for (i in 0 until data.wss.itemCount) {
                val stickerPackID = data.wss.itemList[i].stickerPackID
                val downloadLink = data.wss.itemList[i].stickerPackDownloadLink
                val copNameC = data.wss.itemList[i].stickerPackNameC
                val copNameE = data.wss.itemList[i].stickerPackNameE



                val path = activity.cacheDir.toString() + "/whatsapp_sticker/" + data.wss.itemList[i].stickerPackID
                Log.d("StickerAdapter", "downloadWhatsappStickerPackData -> Path: $path")
                Log.d("StickerAdapter", "downloadWhatsappStickerPackData -> stickerPackID: $stickerPackID")
                val directory = File(path)
                if (!directory.exists()) {

                    Log.d("StickerAdapter", "path download==$path")
                    isUninitialized = true

                    // A new Retrofit client is built for each missing pack; downloadLink is passed
                    // to the API method as given.
                    val retrofit = Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://stickers.example")
                        .build()
                        .create(CommentApi::class.java)

                    val mutableCall = retrofit.downloadStickerZipFile(downloadLink)
                    Log.d(
                        "StickerAdapter",
                        "downloadWhatsappStickerPackData: https://stickers.example"
                    )
                    try {
                        // enqueue returns immediately, so doInBackground finishes before any
                        // download completes. Retrofit on Android delivers the callbacks on the
                        // main thread by default.
                        mutableCall.enqueue(ZipDownloadCallback(stickerPackID,activity))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("StickerAdapter", "error==$e")
                    }
                } else {
                    Log.d("StickerAdapter", "path exisit==$path")
                }
            }
            if (!isUninitialized) {
                activity.showStickerPacks()
            }
            return null
        }

        init {
            this.data = data
            this.activity = activity
        }
        /**
         * Writes the downloaded body to <packDir>/sticker_<id>.zip, then hands off to
         * unzipStickerPack. Only a 200 response writes anything; any other status, or onFailure,
         * leaves the pack directory absent.
         */
        inner class ZipDownloadCallback(
            private val stickerPackID: String,
            private val activity: WhatsappStickerActivity
        ) : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Example: stickerPackID "12" gives cacheDir/whatsapp_sticker/12/sticker_12.zip.
                val stringBuffer = "sticker_" + stickerPackID + ".zip"
                try {
                    if (response.code() == 200) {
                        val body: ResponseBody? = response.body()
                        val path = activity.cacheDir.toString() + "/whatsapp_sticker/" + stickerPackID
                        val directory = File(path)
                        // From this point isAllStickersDownloaded counts the pack as present, even
                        // though the zip is not yet written.
                        if (!directory.exists()) {
                            directory.mkdirs()
                        }
                        var `is`: InputStream? = null
                        val buffer = ByteArray(4096)
                        var fileSize: Long = 0
                        var fileSizeDownloaded: Long = 0
                        var os: OutputStream = FileOutputStream(File(path, stringBuffer))
                        try {
                            // OkHttp reports -1 when the length is unknown; fileSize is only used
                            // in the progress log.
                            fileSize = body!!.contentLength()
                            `is` = body.byteStream()
                            // Copies the body in 4096-byte chunks until read returns -1, then
                            // flushes.
                            while (true) {
                                var len: Int
                                if ((`is`!!.read(buffer).also { len = it }) != -1) {
                                    os.write(buffer, 0, len)
                                    fileSizeDownloaded += len.toLong()
                                    Log.d(
                                        "",
                                        "file download: $fileSizeDownloaded of $fileSize"
                                    )
                                } else {
                                    os.flush()
                                    break
                                }
                            }
                            `is`.close()
                            os.close()
                        } catch (e: IOException) {
                            // Removes the whole pack directory so the pack counts as missing
                            // again. The return skips unzipping, and the finally block still
                            // closes both streams.
                            Log.d("StickerAdapter", "error==$e")
                            directory.deleteRecursively()
                            return
                        } finally {
                            `is`?.close()
                            os.close()
                        }
                        // Runs only after the zip is fully written and closed.
                        onStickerZipDownloaded(activity, stickerPackID, stringBuffer)
                    }
                } catch (e: Exception) {
                    Log.d("StickerAdapter", "error==$e")
                }
            }

            /**
             * Only logs; no directory is created, so the pack stays missing.
             */
            override fun onFailure(
                call: Call<ResponseBody>,
                t: Throwable
            ) {
                t.printStackTrace()
                PrintLog.e(
                    "uploadProfileImage onFailure",
                    t.message
                )
            }
        }

    }

    /**
     * Requests the pack list. The language argument is "chi" only when appLanguage equals "zh",
     * "sch" only for "zh_CN", and "eng" otherwise (including "zh_TW"). This is an exact match,
     * unlike the prefix test in parseStickerPacks. sid is sent as null when it is empty.
     */
    private fun fetchStickerList() {
        val client = OkHttpClient()
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://stickers.example")
            .client(client)
            .build()
            .create(CommentApi::class.java)
        val mutableCall = retrofit.getWhatsappStickerList(
            "295",
            if (appLanguage.equals("zh", ignoreCase = true)) {
                "chi"
            } else if (appLanguage.equals("zh_CN", ignoreCase = true)) {
                "sch"
            } else {
                "eng"
            }, brandForAPI(),
            if (sid.isNotEmpty()) {
                sid
            } else {
                null
            }
            )
        try {
            mutableCall.enqueue(object : Callback<WhatsappStickerPackData?> {
                override fun onResponse(call: Call<WhatsappStickerPackData?>, response: Response<WhatsappStickerPackData?>) {
                    try {
                        // Non-200 responses are ignored. A null body makes the !! below throw, and
                        // the catch turns that into a log line.
                        if (response.code() == 200) {
                            setStickerPackData(response.body())
                            // A status of "TIMEOUT" in any case goes to timeoutHandler with login
                            // keys, and no download starts.
                            if (stickerPackData!!.mStatus != null && stickerPackData!!.mStatus.equals("TIMEOUT",ignoreCase = true)) {
                                timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN, TimeOutPageKeys.LOGIN_PAGE, Bundle())
                            } else {
                                Log.d("","jsonString=="+Utils.getGsonParser().toJson(stickerPackData))
                                onStickerPackDataLoaded(this@WhatsappStickerActivity, stickerPackData)
                            }
                        }
                    } catch (e: Exception) {
                        Log.d("","error=="+e)
                    }
                }

                override fun onFailure(call: Call<WhatsappStickerPackData?>, t: Throwable) {
                    t.printStackTrace()
                    PrintLog.e(
                        "uploadProfileImage onFailure",
                        t.message
                    )
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("","error=="+e)
        }
    }

    /**
     * Chooses a help drawable by brandName ("csl", "cspp", else the default). Glide loads it into
     * errorImageView at 200×200 and shows the system error icon if loading fails.
     */
    private fun loadErrorImage() {
        val imgId =
            if (brandName == "csl") {
                R.drawable.help_csl
            } else if (brandName == "cspp") {
                R.drawable.help_cspp
            } else {
                R.drawable.help_cw
            }

        val options = RequestOptions()
            .error(android.R.drawable.stat_notify_error)
            .priority(Priority.HIGH)
            .override(200, 200)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        Glide.with(this@WhatsappStickerActivity).load(imgId)
            .listener(ImageLoadListener())
            .apply(options)
            .into(errorImageView!!)
    }

    /**
     * Both callbacks return false, so Glide goes on with its normal handling and sets the loaded
     * or error drawable itself.
     */
    private class ImageLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    /**
     * Extracts the zip from the pack directory (stringBuffer here is the pack ID), then deletes
     * the zip and calls showStickerPacks. An IOException while extracting is only printed, and the
     * delete and showStickerPacks steps still run.
     */
    private fun unzipStickerPack(stringBuffer: String, zipFileName: String) {
        var entry: ZipEntry?
        var c: Int
        val sticker_directory = "" + cacheDir.toString() + "/whatsapp_sticker/" + stringBuffer
        try {
            val fis = FileInputStream("$sticker_directory/$zipFileName")
            val zis = ZipInputStream(BufferedInputStream(fis))
            try {
            while (zis.nextEntry.also { entry = it } != null) {
                val baos = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                // Entries are renamed as follows. Any name containing "contents.json" goes to the
                // pack root. A .webp entry keeps only its last folder and file name, e.g.
                // "a/b/tray/x.webp" becomes "tray/x.webp". Other entries keep their full name.
                var imgName = entry!!.name ?: ""
                val zipName = entry!!.name?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                // contents.json goes to the pack root; images keep only their last folder and file name
                if (imgName.contains("contents.json")) {
                    imgName = "contents.json"
                } else if (imgName.lowercase(Locale.getDefault()).contains(".webp")) {
                    imgName = (if (zipName != null) zipName[zipName.size - 2] + "/" + zipName[zipName.size - 1] else null).toString()
                }
                val fmd = File(sticker_directory, imgName)
                // Skips any entry whose resolved path falls outside the pack directory, e.g.
                // "../x.json", by comparing canonical paths that include a trailing separator.
                if (!fmd.canonicalPath.startsWith(File(sticker_directory).canonicalPath + File.separator)) {
                    zis.closeEntry()
                    continue
                }

                // mkdir creates only one level. The renaming above leaves .webp files at most one
                // folder deep, so their parent is a direct child of the pack directory.
                if (entry!!.isDirectory) {
                    if (!fmd.exists()) {
                        fmd.mkdir()
                    }
                } else {
                    if (!fmd.parentFile!!.exists()) {
                        fmd.parentFile!!.mkdir()
                    }
                    val fout = FileOutputStream(fmd)
                    try {
                        while (zis.read(buffer).also { c = it } != -1) {
                            fout.write(buffer, 0, c)
                        }
                    } finally {
                        fout.close()
                    }

                    zis.closeEntry()
                }
            }
            } finally {
                zis.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The zip is deleted whether or not extraction succeeded.
        try {
            val file = File("$sticker_directory/$zipFileName")
            if (file.exists()) {
                if (file.delete()) {
                    println("file Deleted :$sticker_directory/$zipFileName")
                } else {
                    println("file not Deleted :$sticker_directory/$zipFileName")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showStickerPacks()
    }

    /**
     * May be called from the background task or a download callback, so the UI work is posted with
     * runOnUiThread. It proceeds only when every item's directory exists.
     */
    fun showStickerPacks() {
        if (!isAllStickersDownloaded) return
        this@WhatsappStickerActivity.runOnUiThread(Runnable { showContent(this@WhatsappStickerActivity) })
    }

    /**
     * If the "packID" extra matches an item, opens StickerDetailsActivity with the first pack of
     * that item's group, flagged openByID. Missing extras or a missing group throw; the catch then
     * clears pendingPackId so the default display below runs. An ID that matches no item leaves
     * pendingPackId set, and none of the branches below run.
     */
    fun openPackOrList() {
        try {
            pendingPackId = intent.extras!!.getString("packID", "")
            for (i in 0 until stickerPackData!!.wss.itemList.size) {
                if (pendingPackId == stickerPackData!!.wss.itemList[i].stickerPackID) {
                    startActivity(Intent(this, StickerDetailsActivity::class.java).putExtra(
                        "stickerpack",
                        stickerPackGroups[i][0]
                    ).putExtra("openByID", "true"))
                    overridePendingTransition(R.anim.activity_slide_in_to_left, R.anim.activity_slide_out_to_left)
                }
            }
            Log.d("StickerAdpater", "updateStickerPackList")


        } catch (e: Exception) {
            Log.d("StickerAdpater", "updateStickerPackList 1 error:" + e.message)
            pendingPackId = ""
        }
        if (pendingPackId == "") {
            // No groups, or a single empty group, shows the empty view. A single non-empty group
            // opens its first pack directly and finishes this activity, so Back skips this screen.
            // Two or more groups go to the adapter with empty groups removed.
            if (stickerPackGroups.size == 0 || (stickerPackGroups.size == 1 && stickerPackGroups[0].isEmpty())) {
                findViewById<View>(R.id.no_sticker_view).visibility = View.VISIBLE
            } else if (stickerPackGroups.size == 1) {
                startActivity(Intent(this, StickerDetailsActivity::class.java).putExtra(
                    "stickerpack",
                    stickerPackGroups[0][0]
                )
                )
                overridePendingTransition(R.anim.activity_slide_in_to_left, R.anim.activity_slide_out_to_left)
                finish()
            } else {
                adapter = StickerPackAdapter(this, stickerPackGroups.filter { it.isNotEmpty() }, brandName)
                recyclerView!!.adapter = adapter
                Log.d(
                    "StickerAdapter",
                    "Add StickerAdapter size:" + stickerPackGroups.size
                )
            }
        }
    }


    /**
     * The reverse of showContent's switch: hides progressView and shows errorView until the packs
     * are ready.
     */
    private fun showLoading() {
        progressView!!.visibility = View.GONE
        errorView!!.visibility = View.VISIBLE
    }

    /**
     * The views must be assigned from the binding before loadErrorImage and showLoading
     * dereference them. The layout manager is set before openPackOrList later attaches the
     * adapter. fetchStickerList runs last and starts the whole chain.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ArticleListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mBaseBandView = object: BaseBandViewImpl(){
            override fun getBanner(): BannerView {
                return getBinding(this@WhatsappStickerActivity).cardActions
            }

            override fun getBottomView(): View {
                return getBinding(this@WhatsappStickerActivity).headerLayout
            }

            override fun getScrollView(): NestedScrollView {
                return getBinding(this@WhatsappStickerActivity).scrollView
            }

            override fun getToolbar(): ToolbarView {
                return getBinding(this@WhatsappStickerActivity).cardFooter
            }
        }

        progressView = binding.adContainer
        errorView = binding.toolbarLayout
        errorImageView = binding.iconImage
        recyclerView = binding.itemList

        // Stores the sticker cache root path, the same one every pack directory is built under, in
        // TrustedDomainCache.sessionToken.
        TrustedDomainCache.sessionToken = this.cacheDir.toString() + "/whatsapp_sticker/"

        // Starts with no groups, so each parse pass appends from index 0 in item order.
        stickerPackGroups = mutableListOf()

        if(checkUserFeatures()){
            setupCSLStyle(
                TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
                resources.getString(R.string.whatsapp_stickers),
                "SERVICE_VIEW_PADDING_WITH_ANIMATION",
                0
            )
        }
        loadErrorImage()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager
        showLoading()
        fetchStickerList()
    }

    override fun onResume() {
        super.onResume()
    }
}
