package app.dialog

/**
 * The HKT "My Home" portal pages (account, wallet, bill): the "target_url" page, shown as
 * LandingWebActivity shows it.
 */
class HomePortalActivity : LandingWebActivity()
