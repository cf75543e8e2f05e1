package app.clubpoint

/**
 * Held by the activity while the slide menu's club-point row is shown.
 */
interface ClubPointCallback
