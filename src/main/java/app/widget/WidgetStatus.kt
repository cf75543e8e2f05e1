package app.widget

/**
 * Result of a home screen widget's last load, which picks the layout it renders. As the
 * widgets use them: Normal shows the login prompt (the first request failed, so nobody is
 * logged in), Loading the subscribe prompt (logged in but not subscribed), Failed the loaded
 * data, and Unavailable the "nothing to show" text.
 */
sealed class WidgetStatus {
    data object Normal : WidgetStatus()
    data object Loading : WidgetStatus()
    data object Failed : WidgetStatus()
    data object Unavailable : WidgetStatus()
}
