/*
 * Bridges web page requests to native Android features: downloading a file and saving it, using a
 * saved file as wallpaper or ringtone, picking a call log entry, and resizing bitmaps.
 * downloadFile is the main path. It shows a spinner and starts a Retrofit request from a
 * background task. When the response arrives, it writes the body into a folder chosen from
 * actionType and the file extension. It then passes the file to showSetupWallpaperDialog or
 * SetAsRingtoneOrNotification. Results return through OnNativeFunctionListenerInterface, keyed by
 * the same actionType string, while showCallLogsDialog returns its pick through
 * Html5GManager.injectCallLogInfoJson. All functions live in the companion object and share only
 * the thread field.
 */
package general.html5gpage

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.TextView
import com.alvonex.cs.CallManager.callfilter.CallLog
import com.alvonex.cs.CallManager.callfilter.CallLogAdapter
import general.GeneralActivity
import general.PrintLog
import general.TimeOutMessageKeys
import general.TimeOutPageKeys
import general.Utils
import general.retrofit.CommentApi
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

class JSNativeFunction {

    /**
     * Callback for the asynchronous actions here; actionType echoes the caller's action so one
     * listener can serve several. In this file onSuccess always receives "0", and onFail receives
     * either a fixed message or an exception's text.
     */
    interface OnNativeFunctionListenerInterface {
        fun  onSuccess(actionType:String,result: String)
        fun  onFail(actionType:String,result: String)
    }

    companion object {
        /**
         * Holds the most recently started thread that sets both wallpapers (option 2 in
         * showSetupWallpaperDialog); each new choice overwrites it.
         */
        private var thread: Thread? = null

        /**
         * Starts a download unless url already names an existing local file; in that case no
         * listener method is called at all. headerData and formData are passed unchanged to
         * CommentApi.downloadWebviewFile.
         */
        @JvmStatic
        fun downloadFile(
            activity: Activity,
            url: String,
            headerData: Map<String, String>,
            formData: Map<String, String>,
            actionType: String,
            listener: OnNativeFunctionListenerInterface
        ) {
            // The AsyncTask only prepares and enqueues the call; Retrofit delivers
            // onResponse/onFailure later on its own callback, so onPostExecute can dismiss the
            // spinner before the file is written.
            object : AsyncTask<Void?, Void?, Void?>() {
                var progressDialog: ProgressDialog? = null
                /**
                 * Runs on the UI thread before doInBackground; the dialog is not cancelable, so
                 * the user cannot dismiss it by tapping.
                 */
                override fun onPreExecute() {
                    super.onPreExecute()
                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setMessage("Loading")
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.setProgress(0)
                    progressDialog!!.show()
                }

                protected override fun doInBackground(vararg voids: Void?): Void? {

                    Log.d("Files", "Path: $url")

                    // url is first treated as a local path; only when nothing exists there is it
                    // sent to the server as the download target.
                    val myfile = File(url)
                    if (myfile.exists()) {
                        Log.d("", "path exisit==$url")
                    } else {
                        Log.d("", "path download==$url")

                         // A fresh Retrofit instance and OkHttpClient are built for every call;
                         // the base URL is only a prefix, and url is passed as the request's
                         // target argument.
                         var retrofit = Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://downloads.example")
                                .client(OkHttpClient())
                                .build()
                        var api = retrofit.create(CommentApi::class.java)
                        var call = api.downloadWebviewFile(
                            headerData,
                            formData,
                            url)
                        try {
                            // enqueue returns at once; the surrounding try catches only failures
                            // raised while enqueuing, not errors inside the callbacks.
                            call.enqueue(object : Callback<ResponseBody> {
                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    t.printStackTrace();
                                    PrintLog.e("uploadProfileImage onFailure", t.message)
                                    // Network or conversion failure; t.message may be null, in
                                    // which case the listener receives the text "null".
                                    listener.onFail(actionType, t.message.toString())
                                }

                                override fun onResponse(
                                    call1: Call<ResponseBody>,
                                    response: Response<ResponseBody>
                                ) {

                                    val headers: Headers = response.headers();
                                    var fileName = ""

                                    // The file name comes from the Content-Disposition header.
                                    // toMultimap gives a list, so a value prints as "[attachment;
                                    // filename=song.mp3]"; splitting on "=" and taking index 1
                                    // gives "song.mp3]", and removing "]" leaves "song.mp3". A
                                    // header without "=" throws, and the outer catch reports that
                                    // exception through onFail.
                                    for ((key, value) in headers.toMultimap()) {
                                        if (key.toString().lowercase() == "content-disposition") {
                                            fileName =
                                                value.toString().split("=")[1].replace("]", "")
                                            break
                                        }
                                    }
                                    try {
                                        if (response.code() == 200) {
                                            try {
                                                // peek() reads a copy of the buffered body, so the
                                                // later byteStream() still starts at the first byte.
                                                // A non-JSON body, such as a real file, throws
                                                // JSONException, which is ignored so the download
                                                // continues.
                                                val jsonObj = JSONObject(response.body()!!.source().peek().readUtf8())
                                                if (jsonObj.getString("STATUS").equals("TIMEOUT",
                                                        ignoreCase = true)
                                                ) {
                                                    // A JSON body whose STATUS is TIMEOUT means the
                                                    // session ended: a GeneralActivity is sent to the
                                                    // login page and nothing is saved or reported to the
                                                    // listener.
                                                    if (activity is GeneralActivity) {
                                                        activity.timeoutHandler(TimeOutMessageKeys.LOGIN_AGAIN,TimeOutPageKeys.LOGIN_PAGE , Bundle())
                                                    }
                                                    return
                                                }
                                            } catch (e: JSONException) {

                                            }
                                            //cacheFile
                                            var savePath = activity.cacheDir.toString()
                                            // Choose the folder: "download" uses the app's
                                            // external Downloads folder, an .mp3/.m4a/.wav/.ogg
                                            // name uses external Music, and anything else stays in
                                            // the cache dir. For example, actionType
                                            // "setupRingTone" with "a.mp3" goes to Music, while
                                            // "setupWallpaper" with "b.jpg" goes to the cache.
                                            val isDownload = actionType == "download"
                                            if (isDownload) {
                                                savePath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString()
                                            }
                                            else if(fileName.endsWith(".mp3") || fileName.endsWith(".m4a")|| fileName.endsWith(".wav")|| fileName.endsWith(".ogg")) {
                                                savePath = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC).toString()
                                            }
                                            val file1 = File(savePath)
                                            if (!file1.exists()) {
                                                // Create the target folder when missing;
                                                // getExternalFilesDir can already have created it,
                                                // and mkdirs returns false in that case.
                                                file1.mkdirs()
                                            }
                                            val filePath = "$savePath/$fileName"
                                            // Both paths are made canonical so that ".." and
                                            // symbolic links are resolved before comparison. A
                                            // server name such as "../x" resolves outside baseDir,
                                            // fails the startsWith check, and is rejected.
                                            val baseDir = file1.canonicalFile
                                            val targetFile = File(filePath).canonicalFile
                                            if (targetFile != baseDir && !targetFile.path.startsWith(baseDir.path + File.separator)) {
                                                listener.onFail(actionType, "cannot download file")
                                                return
                                            }

                                            val file1Path = File(filePath)
                                            // An existing file of the same name is not rewritten;
                                            // the code only shows an "Already Downloaded" toast
                                            // and goes straight on to the actionType handling.
                                            if (!file1Path.exists()) {

                                                var fos : FileOutputStream?
                                                var inputStream: InputStream? = null
                                                val futureStudioIconFile = File(savePath, fileName)
                                                fos = FileOutputStream(futureStudioIconFile)

                                                try {
                                                    // Copies the body in 4096-byte chunks. fileSize is
                                                    // the Content-Length, and progress is a percentage,
                                                    // for example 100 * 8192 / 16384 = 50, which is only
                                                    // logged.
                                                    val fileReader = ByteArray(4096)
                                                    val fileSize = response.body()!!.contentLength()

                                                    var fileSizeDownloaded = 0L
                                                    inputStream = response.body()!!.byteStream()

                                                    while (true) {
                                                        val read = inputStream.read(fileReader)
                                                        if (read == -1) {
                                                            break
                                                        }
                                                        fos!!.write(fileReader, 0, read)
                                                        fileSizeDownloaded += read.toLong()
                                                        PrintLog.e("", "file download: $fileSizeDownloaded of $fileSize")
                                                        val progress = (100 * fileSizeDownloaded / fileSize)
                                                        PrintLog.e("Progress", ""+progress)
                                                    }
                                                    fos!!.flush()

                                                } catch (e: IOException) {
                                                    Log.d("", "error:$e")
                                                    // Delete the partial file on a read or write error
                                                    // so that a later call does not treat it as already
                                                    // downloaded.
                                                    futureStudioIconFile.delete()
                                                    listener.onFail(actionType, "cannot download file")
                                                    return
                                                } finally {
                                                    // Close both streams whether the copy succeeded or
                                                    // failed; the return inside the catch still runs
                                                    // this block first.
                                                    inputStream?.close()
                                                    fos!!.close()

                                                }
                                                Utils.showToastMessage(activity," Download complete "+fileName)
                                            } else {
                                                Utils.showToastMessage(activity,"Already Downloaded "+fileName)
                                            }

                                            // Each actionType is finished differently: wallpaper
                                            // opens the chooser, which reports success itself;
                                            // ringtone reports success and then registers the
                                            // file; every other type, including "download", just
                                            // reports success.
                                            if(actionType=="setupWallpaper") {
                                                Utils.showToastMessage(activity,"Already Downloaded "+fileName)
                                                showSetupWallpaperDialog(activity, filePath,listener)
                                            }
                                            else if(actionType=="setupRingTone"){
                                                listener.onSuccess(actionType, "0")
                                                // The type argument 1 matches
                                                // RingtoneManager.TYPE_RINGTONE, so the file becomes
                                                // the default ringtone.
                                                SetAsRingtoneOrNotification(file1Path, 1, activity)
                                            }
                                            else{
                                                listener.onSuccess(actionType, "0")
                                            }

                                        } else {
                                            // Any HTTP status other than 200, including other 2xx
                                            // codes, counts as a failed download.
                                            listener.onFail(actionType, "cannot download file")
                                        }

                                    } catch (e: Exception) {
                                        // Catches anything thrown while parsing headers or saving,
                                        // such as a header without "=" or a missing folder, and
                                        // passes its text to onFail.
                                        listener.onFail(actionType, e.toString())
                                        Log.d("", "error==$e")
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.d("", "error==$e")
                            listener.onFail(actionType, e.toString())
                        }
                    }
                    return null
                }

                /**
                 * Runs on the UI thread once doInBackground has returned, which happens as soon as
                 * the request is enqueued.
                 */
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                }
            }.execute()
        }


        /**
         * Scales by separate factors per axis, so the aspect ratio is not kept. Note the parameter
         * order is height, then width: a 200x100 bitmap with newHeight 100 and newWidth 100 gets
         * scaleWidth 0.5 and scaleHeight 1.0, giving 100x100.
         */
        fun getResizedBitmap(bm: Bitmap, newHeight: Int, newWidth: Int): Bitmap {
            val width = bm.width
            val height = bm.height
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            // CREATE A MATRIX FOR THE MANIPULATION
            val matrix = Matrix()
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight)

            // "RECREATE" THE NEW BITMAP
            val resizedBitmap =
                Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
            return resizedBitmap
        }

        /**
         * Registers the file in MediaStore through the legacy DATA column and makes it the default
         * ringtone. If getContentUriForPath returns null, the insert call's !! throws.
         */
        fun setAsRingtone(
            activity: Activity,
            filePath:String

        ) {
            val k = File(filePath)
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.TITLE, k.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            values.put(MediaStore.MediaColumns.SIZE, k.length())
            values.put(MediaStore.Audio.Media.ARTIST, R.string.app_name)
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
            values.put(MediaStore.Audio.Media.IS_ALARM, false)
            values.put(MediaStore.Audio.Media.SIZE, k.length())
            values.put(MediaStore.Audio.Media.DATA, k.absolutePath)
            val uri: Uri? = MediaStore.Audio.Media.getContentUriForPath(
                k.absolutePath
            )
            val newUri: Uri

            // A selection that matches any MediaStore row already pointing at this path; deleting
            // it first prevents a duplicate entry for the same file.
            val p = "_data=\"" + k.absolutePath + "\""

            if (uri != null) {
                activity.contentResolver.delete(uri, p, null)
            }
            println("Uri string: " + uri.toString())
            newUri = activity.contentResolver.insert(uri!!, values)!!
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri)

            Utils.showToastMessage(activity,"Ringtone has been set successfully")
        }


        /**
         * Lists the device call log, newest first, in a dialog and sends the tapped entry to the
         * page, using actionID to identify the request. The query needs call log read permission;
         * a null cursor makes cur!! throw.
         */
        @JvmStatic
        fun showCallLogsDialog(
            activity: Activity,
            web5gJS: Web5gJS,
            webview: WebView,
            actionID: String
        ) {
            val strOrder = android.provider.CallLog.Calls.DATE + " DESC"
            val callUri = android.provider.CallLog.Calls.CONTENT_URI

            val strFields = arrayOf(
                android.provider.CallLog.Calls._ID,
                android.provider.CallLog.Calls.DATE,
                android.provider.CallLog.Calls.TYPE,
                android.provider.CallLog.Calls.NUMBER,
                android.provider.CallLog.Calls.CACHED_NAME
            )


            val cur =
                activity.contentResolver.query(callUri!!, strFields, null, null, strOrder)
            cur!!.moveToFirst()
            val callLog = java.util.ArrayList<com.alvonex.cs.CallManager.callfilter.CallLog>()
            val size = cur.count
            // Goes through each row with moveToNext, but keeps only entries whose number is
            // exactly 8 characters long; rows with a null number are skipped.
            for (i in 0 until size) {
                val millisecond = cur.getLong(cur.getColumnIndex(android.provider.CallLog.Calls.DATE))
                val type = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.TYPE))
                val callerNum = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER))
                val cachedName = cur.getString(cur.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME))
                if (callerNum != null && callerNum.length == 8) {
                    val l = com.alvonex.cs.CallManager.callfilter.CallLog()
                    l.setDate(Date(millisecond))
                    l.type = type
                    l.number = callerNum
                    l.cachedName = cachedName
                    callLog.add(l)
                }
                cur.moveToNext()
            }
            cur.close()
            val callLogArrayAdapter =
                CallLogAdapter(activity, R.layout.call_log_item, callLog)
            val builderSingle = AlertDialog.Builder(
                activity
            )
            builderSingle.setTitle(activity.getString(R.string.callLog))
            // which is the position in the filtered list, so it maps to callLog rather than to the
            // cursor row. The result is sent with status "0", the entry's cached name (which may
            // be null) and its number.
            builderSingle.setAdapter(callLogArrayAdapter) { _: DialogInterface, which: Int ->
                val `object` =
                    callLogArrayAdapter.getItem(which)
                PrintLog.e("showCallLogsDialog", `object`!!.number)
                PrintLog.e("showCallLogsDialog", `object`.cachedName)
                Html5GManager.injectCallLogInfoJson(
                    web5gJS,
                    webview,
                    "0",
                    actionID,
                    `object`.cachedName,
                    `object`.number
                )
            }
            builderSingle.setOnCancelListener { dialog: DialogInterface -> dialog.dismiss() }

            builderSingle.create().show()
        }


        /**
         * Applies the image at filePath as wallpaper. A missing file does nothing, and any
         * exception is swallowed, so neither case reaches the listener.
         */
        @JvmStatic
        fun showSetupWallpaperDialog (
            activity: Activity,
            filePath:String,
            listener: OnNativeFunctionListenerInterface
        ) {
            try {
                val myWallpaperManager = WallpaperManager
                    .getInstance(activity)

                // An offset step of 1 on each axis tells the launcher that the wallpaper has a
                // single page in each direction.
                myWallpaperManager.setWallpaperOffsetSteps(1f, 1f)

                val f = File(filePath)
                if (f.exists()) {
                    val centerBitmap = BitmapFactory.decodeFile(f.absolutePath)
                    // On Android N and later, outside MIUI, the user picks home, lock or both
                    // through a bottom-anchored dialog. Older versions and MIUI set the system
                    // wallpaper at once, because the per-screen flags need API 24.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !Utils.isMiUi()) {
                        PrintLog.e("showSetupWallpaperDialog", "pass")
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle("")

                        // The order here defines the click indexes handled below: 0 is home, 1 is
                        // lock, 2 is both and 3 is cancel. Index 3 hits the empty else branch.
                        val colors = arrayOf(
                            activity.resources.getString(R.string.wallpaper_setup_home_screen),
                            activity.resources.getString(R.string.wallpaper_setup_lock_screen),
                            activity.resources.getString(R.string.wallpaper_setup_all_screen),
                            activity.resources.getString(R.string.alert_cancel)
                        )

                        val ad: BaseAdapter = object : ArrayAdapter<String>(
                            activity, android.R.layout.simple_list_item_1,
                            colors
                        ) {
                            override fun getView(
                                position: Int, convertView: View?,
                                parent: ViewGroup
                            ): View {
                                val view: View = super.getView(
                                    position, convertView,
                                    parent
                                )
                                // Brand "1010" gets light rows with dark text; every other brand
                                // keeps the default background with white text.
                                if (Utils.getBrandName() == "1010") {
                                    view.setBackgroundColor(activity.resources.getColor(R.color.background))
                                    (view as TextView).setTextColor(activity.resources.getColor(R.color.dark_gray))
                                } else {
                                    (view as TextView).setTextColor(activity.resources.getColor(R.color.white))
                                }
                                return view
                            }
                        }


                        builder.setAdapter(ad,
                            DialogInterface.OnClickListener { dialog, which ->
                                when (which) {
                                    0 -> {
                                        myWallpaperManager.setBitmap(
                                            centerBitmap,
                                            null,
                                            true,
                                            WallpaperManager.FLAG_SYSTEM
                                        )
                                        listener.onSuccess("setupWallpaper", "0")
                                    }
                                    1 -> {
                                        myWallpaperManager.setBitmap(
                                            centerBitmap, null, true,
                                            WallpaperManager.FLAG_LOCK
                                        )
                                        listener.onSuccess("setupWallpaper", "0")
                                    }
                                    2 -> {
                                        // Setting both screens runs on a plain thread, so
                                        // onSuccess is called from that thread and not from the UI
                                        // thread. Options 0 and 1 run inside the click handler
                                        // itself.
                                        thread = object : Thread() {
                                            override fun run() {
                                                myWallpaperManager.setBitmap(centerBitmap)
                                                listener.onSuccess("setupWallpaper", "0")

                                            }
                                        }
                                        thread?.start()
                                    }
                                    else -> {}
                                }
                            })
                        val alert = builder.create()
                        val window = alert.window
                        window?.setGravity(Gravity.BOTTOM)
                        alert.show()
                    } else {
                        myWallpaperManager.setBitmap(centerBitmap)
                        listener.onSuccess("setupWallpaper", "0")
                        Utils.showToastMessage(activity,"Wallpaper has been set successfully")
                    }
                }
            } catch (ignored: Exception) {
            }
        }


        /**
         * Saves the audio file in MediaStore and makes it the default sound for type, which must
         * be a RingtoneManager TYPE constant. It returns false only when the Android Q+ stream
         * copy fails, and true otherwise.
         */
        fun  SetAsRingtoneOrNotification(finalFile: File, type: Int, act: Activity): Boolean {

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.TITLE, finalFile.name)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, finalFile!!.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")

            // Only TYPE_RINGTONE and TYPE_NOTIFICATION set a flag column; any other type inserts
            // the row with neither flag.
            if (RingtoneManager.TYPE_RINGTONE == type) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
            }

            // From Android Q, the DATA column cannot be used to point at a file, so the bytes are
            // copied into a new MediaStore entry instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val newUri : Uri? = act.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                if (newUri != null) {
                    var os: OutputStream?
                    try {
                        os = act.contentResolver.openOutputStream(newUri)
                    } catch (e: Exception) {
                        return false
                    }
                    try {
                        // The whole file is read into one array sized from File.length; a single
                        // read call fills it from the buffered stream.
                        val bytes = ByteArray(finalFile!!.length().toInt() )
                        val buf = BufferedInputStream(FileInputStream(finalFile));
                        buf.read(bytes, 0, bytes.size);
                        buf.close();
                        os?.write(bytes)
                        os?.close()
                        os?.flush()

                    } catch (e: Exception) {
                        try {
                            os?.close()
                        } catch (_: Exception) {
                        }
                        return false
                    }
                }
                // Runs even when the insert returned null, in which case a null Uri is passed as
                // the new default.
                RingtoneManager.setActualDefaultRingtoneUri(act, type, newUri)
            } else {
                // Before Q, the row points at the file's own path, and any older row for that path
                // is deleted first, using a bound "=?" argument rather than a quoted value.
                values.put(MediaStore.MediaColumns.DATA, finalFile!!.absolutePath)

                var uri : Uri? =
                    MediaStore.Audio.Media.getContentUriForPath(finalFile!!.absolutePath)

                if (uri != null) {
                    act.contentResolver.delete(
                        uri,
                        MediaStore.MediaColumns.DATA + "=?", arrayOf(finalFile!!.absolutePath)
                    )
                }

                // Inserts the row and sets it as the default in one step. If no content Uri exists
                // for the path, the default is set to null.
                RingtoneManager.setActualDefaultRingtoneUri(act, type,
                    if (uri != null) act.contentResolver.insert(uri, values) else null)

                // The Uri is looked up again and a second row is inserted with the same values,
                // after the default has already been set.
                uri = MediaStore.Audio.Media.getContentUriForPath(
                    finalFile!!.absolutePath
                )
                if (uri != null) {
                    act.contentResolver.insert(uri, values)
                }
            }

            return true;
        }


    }
}
