/*
 * When invoked as a no-argument function, it passes the map's package_name and google_store_url
 * (each empty when missing) to Utils.openThreePartyApp with the activity.
 */
package com.alvonex.cs.webview

import general.Utils

class OpenThirdPartyAppAction(
    private val map: Map<*, *>,
    private val activity: BaseWebviewActivity,
) : Function0<Unit> {

    override fun invoke() {
        val packageName = if (map["package_name"] == null) {
            ""
        } else {
            "${map["package_name"]}"
        }

        val googleStoreUrl = if (map["google_store_url"] == null) {
            ""
        } else {
            "${map["google_store_url"]}"
        }

        Utils.openThreePartyApp(activity, packageName, googleStoreUrl)
    }
}
