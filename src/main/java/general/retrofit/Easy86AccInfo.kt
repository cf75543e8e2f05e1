package general.retrofit

/**
 * The 86 Easy account's credit: the selected plan's basic entitlement, the topped-up credit and
 * what remains.
 */
data class Easy86AccInfo(
    val result: String?,
    val selectedPlan: SelectedPlan,
    val topup: Int,
    val remaining: Int
) {
    data class SelectedPlan(
        val entitlement: Int
    )
}
