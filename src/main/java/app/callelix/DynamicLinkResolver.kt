package app.callelix

import android.app.Application
import android.content.Intent
import android.net.Uri

/**
 * Resolves the dynamic link an intent was opened with. A long dynamic link
 * (https://prefix.page.link/?link=<deep link>&amv=<minimum version>&...) carries the deep link in
 * its "link" parameter; any other link is the deep link itself.
 */
object DynamicLinkResolver {

    /** A resolved link: the deep link, the prefix it came under and the minimum app version. */
    class DynamicLinkData(val deepLink: Uri, val uriPrefix: String, val minVersion: Int?)

    /** The reason a link could not be resolved. */
    class DynamicLinkException(val errorCode: Int, cause: Throwable?) : Exception(cause)

    /**
     * Calls onSuccess with the link of the intent's data, or onFailure when that data cannot be
     * read as one. An intent without data calls neither.
     */
    fun resolveLink(
        application: Application,
        intent: Intent?,
        onSuccess: (DynamicLinkData) -> Unit,
        onFailure: (DynamicLinkException) -> Unit
    ) {
        val data = intent?.data ?: return
        val link: DynamicLinkData
        try {
            val deepLink = data.getQueryParameter("link")?.let { Uri.parse(it) } ?: data
            val prefix = data.scheme + "://" + data.authority
            link = DynamicLinkData(deepLink, prefix, data.getQueryParameter("amv")?.toIntOrNull() ?: 0)
        } catch (e: Exception) {
            onFailure(DynamicLinkException(1, e))
            return
        }
        onSuccess(link)
    }
}
