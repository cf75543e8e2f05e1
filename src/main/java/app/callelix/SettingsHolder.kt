package app.callelix

// Singleton holding settings values shared across the app
object SettingsHolder {
    /**
     * Any caller may reassign these fields; values are stored as given.
     */
    var appName = ""
    var appVersion = ""
    var buildId = ""
    var apiBaseUrl = ""
    var apiKey = ""
    var userAgent = ""
    var locale = ""
    var region = ""
    var theme = ""
    var environment = ""
    var channel = ""
    var deviceId = ""
    var sessionToken = ""
}
