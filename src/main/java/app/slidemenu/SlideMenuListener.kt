/*
 * Callbacks a slide menu host implements for item and action taps, logout and opening the club
 * page.
 */
package app.slidemenu

/**
 * Clicks in the slide menu.
 */
interface SlideMenuListener {
    fun onSlideMenuItemClick(itemId: Int?, icon: String?, gaTag: String)
    fun onSlideMenuActionClick(
        actionName: String,
        actionEn: String,
        actionCh: String,
        gaTag: String,
        checkIsJumpToHK5G: Boolean
    )
    fun logout()
    fun openClubPage()
}
