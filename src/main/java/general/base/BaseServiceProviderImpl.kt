/*
 * Declares what a service-screen provider must implement to set up a BaseBandViewImpl toolbar and
 * menus for a GeneralActivity: titles, styles, and left, right and home click handlers passed as
 * lambdas. Every member is abstract except setup5gHomeServiceToolbar, whose empty default body
 * lets implementers leave it out.
 */
package general.base

import app.binding.ToolbarView
import general.GeneralActivity
import general.base.view.BaseBandViewImpl

interface BaseServiceProviderImpl {
    fun setupsmenu(activity: GeneralActivity)
    fun setupPrepaidSMenu()
    /**
     * redId defaults to null, so callers can register the click handler without an Int id.
     */
    fun setToolbarRightClick(
        serviceToolbar: BaseBandViewImpl,
        redId: Int? = null,
        clck: () -> Unit
    )

    fun setTopbarLeftClick(
        serviceToolbar: BaseBandViewImpl,
        redId: Int? = null,
        clck: () -> Unit
    )

    fun setTopbarRightHomeCick(
        serviceToolbar: BaseBandViewImpl,
        activity: GeneralActivity,
        click: () -> Unit
    )

    fun setTopbarTitle(
        serviceToolbar: BaseBandViewImpl,
        Title: String
    )

    fun setUpSlideMenuAdapter(
        unbilledUsageAdapter: Boolean,
        activity:GeneralActivity

    )
    fun setupServiceStyle(
        activity: GeneralActivity,
        style:Int,
        headerTitle: String,
        serviceName: String,
        serviceToolbar: BaseBandViewImpl,
        styleIdle: Int
    )

    fun setupServiceToolbar(
        headerTitle: Int,
        serviceName: String,
        style: Int? = null,
        serviceToolbar: BaseBandViewImpl,
        activity: GeneralActivity
    )
    fun setup5gHomeServiceToolbar(
        toolbar: ToolbarView
    ) {

    }
    fun updateServiceTopBar(
        headerTitle: Int,
        serviceToolbar: BaseBandViewImpl,
        style: Int? = null,
        serviceName: String? = null,
        activity: GeneralActivity
    )
    /**
     * Style keys; some values differ from their constant names, so code that stores or matches
     * these strings should use the constants rather than the names.
     */
    companion object {
        const val STYLE_FIT_PADDING_WITHOUT_ANIMATION = "STYLE_FIT_PADDING_WITHOUT_ANIMATION"
        const val STYLE_FIT_PADDING_WITH_ANIMATION = "SERVICE_VIEW_PADDING_WITH_ANIMATION"
        const val STYLE_WEB_VIEW_FIT_PADDING_WITHOUT_ANIMATION =
            "SERVICE_WEB_VIEW_PADDING_WITHOUT_ANIMATION"
        const val STYLE_FIT_PADDING_WITHOUT_ANIMATION_AND_SHOW_SMALL_BAR =
            "STYLE_FIT_PADDING_WITHOUT_ANIMATION_AND_SHOW_SMALL_BAR"

    }

}
