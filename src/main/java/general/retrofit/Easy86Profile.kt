package general.retrofit

/**
 * The 86 Easy profile of the logged-in number: its China number and, for a subscriber, the PNS
 * profile with the Hong Kong subscription id and number and the subscribed services.
 */
data class Easy86Profile(
    val result: String?,
    val cnNumber: String?,
    val data: Data?
) {
    data class Data(
        val pnsProfile: PnsProfile?
    )

    data class PnsProfile(
        val profile: Profile?,
        val service: List<Service>?
    )

    data class Profile(
        val hkSubscribeId: String?,
        val hkNumber: String?
    )

    data class Service(
        val cnNumber: String?
    )
}
