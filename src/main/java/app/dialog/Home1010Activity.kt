package app.dialog

/**
 * The 1010 "My Home" page opened from a 1010HOMEINAPPLINKLAYER link or when the home login has
 * expired: the "target_url" page, shown as LandingWebActivity shows it.
 */
class Home1010Activity : LandingWebActivity()
