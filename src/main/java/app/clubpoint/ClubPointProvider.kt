package app.clubpoint

/**
 * What the slide menu reads about the user and the club-point row.
 */
interface ClubPointProvider {
    fun getMemberId(): String
    val clubpoint: String
    val allow610: Boolean
    val isSidEmpty: Boolean
    val isPrepaidUser: Boolean
    val hasSid: Boolean
    val language: String
    fun setClubpointCallback(callbackFlag: Int)
    val mobileUserType: String
}
