package app.data

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import general.Utils

object StoreRedirector {
    /**
     * Maps the recorded installer to a StorePlatform. An unknown installer, a null one (turned
     * into ""), or any exception gives GOOGLE_STORE_LINK, which redirectToForceUpdate handles in
     * its else branch by probing the installed stores.
     */
    private fun getInstallerPlatform(context: Context, packageName: String): StorePlatform {
        try {
            val installerPackageName =
                context.packageManager.getInstallerPackageName(packageName) ?: ""
            return if (installerPackageName.isNotEmpty()) {
                when (installerPackageName) {
                    "com.google.market", "com.android.vending" -> StorePlatform.GOOGLE_PLAY_STORE
                    "com.huawei.appmarket" -> StorePlatform.HUAWEI_GALLERY
                    else -> StorePlatform.GOOGLE_STORE_LINK
                }
            } else {
                StorePlatform.GOOGLE_STORE_LINK
            }
        } catch (e: Exception) {
            return StorePlatform.GOOGLE_STORE_LINK
        }
    }

    private fun getGooglePlayUrl(storeLink: String?, packageName: String): String {
        return if (!storeLink.isNullOrEmpty()) {
            storeLink
        } else {
            "https://play.google.com/store/apps/details?id=$packageName"
        }
    }

    /**
     * Same rule as getGooglePlayUrl; the built URL puts C in front of appId.
     */
    private fun getHuaweiGalleryUrl(storeLink: String?, appId: String): String {
        return if (!storeLink.isNullOrEmpty()) {
            storeLink
        } else {
            "https://appgallery8.huawei.com/#/app/C$appId"
        }
    }

    /**
     * Only the presence of the Huawei store matters here, not the installer; an exception from the
     * check is swallowed and gives "GooglePlayStore".
     */
    fun getStoreName(context: Context): String {
        try {
            val hasHuaweiGallery = Utils.isAppInstalled(context, listOf(
                "com.huawei.appmarket"
            ))
            if (hasHuaweiGallery) return "HuaweiGallery"
        } catch (_: Exception) {}
        return "GooglePlayStore"
    }

    /**
     * The two store checks run before the installer lookup and are used only in the else branch
     * and the log line.
     */
    fun redirectToForceUpdate(activity: Activity, bandname: String, storeLink: String?) {
        val hasGooglePlayStore = Utils.isAppInstalled(
            activity, listOf(
                "com.google.market", "com.android.vending"
            )
        )
        val hasHuaweiGallery = Utils.isAppInstalled(activity, listOf("com.huawei.appmarket"))
        Log.d("redirectToForceUpdate", "has google play store:$hasGooglePlayStore, has huawei gallery:$hasHuaweiGallery")
        val packageName = activity.packageName
        val platform = getInstallerPlatform(activity, packageName)
        Log.d("redirectToForceUpdate", "downloadPlatform:${platform.name}")
        // AppGallery app id per brand
        val appId = if (bandname == "csl") {
            "APPGALLERY_APP_ID_CSL";
        } else if (bandname == "1010") {
            "APPGALLERY_APP_ID_1010"
        } else {
            "APPGALLERY_APP_ID_DEFAULT"
        }
        // Both Huawei links put C before appId, so bandname "csl" sends
        // appId=CAPPGALLERY_APP_ID_CSL; any bandname other than "csl" or "1010" uses the default
        // id.
        when (platform) {
            StorePlatform.GOOGLE_PLAY_STORE -> {
                // Only ActivityNotFoundException leads to the https fallback here; any other
                // exception from startActivity goes to the caller.
                try {
                    val uri = Uri.parse("market://details?id=${activity.packageName}")
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (_: ActivityNotFoundException) {
                    val uri = Uri.parse(getGooglePlayUrl(storeLink, activity.packageName))
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            StorePlatform.HUAWEI_GALLERY -> {
                // The app link starts with NEW_TASK, CLEAR_TOP and RESET_TASK_IF_NEEDED, and any
                // Exception switches to the web URL, which is started with NEW_TASK alone.
                try {
                    val uri = Uri.parse("market://com.huawei.appmarket.applink?appId=C$appId")
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    }
                    activity.startActivity(intent)
                } catch (_: Exception) {
                    val uri = Uri.parse(getHuaweiGalleryUrl(storeLink, appId))
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    activity.startActivity(intent)
                }
            }
            else -> {
                // Failures with an installed store fall back to the web link; with no store installed the web link is used directly
                if (hasGooglePlayStore) {
                    runCatching {
                        val uri = Uri.parse("market://details?id=${activity.packageName}")
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }.onFailure {
                        val uri = Uri.parse(getGooglePlayUrl(storeLink, activity.packageName))
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                } else if (hasHuaweiGallery) {
                    runCatching {
                        val uri = Uri.parse("market://com.huawei.appmarket.applink?appId=C$appId")
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        }
                        activity.startActivity(intent)
                    }.onFailure {
                        val uri = Uri.parse(getHuaweiGalleryUrl(storeLink, appId))
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        activity.startActivity(intent)
                    }
                } else {
                    val uri = Uri.parse(getGooglePlayUrl(storeLink, activity.packageName))
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
        }
    }
}
