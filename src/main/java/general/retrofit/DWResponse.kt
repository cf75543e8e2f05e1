/*
 * Models a nested response as data classes. The top level carries a status code, description,
 * msisdn, a guest flag and a result that wraps one WidgetInfoDTO. WidgetInfoDTO holds six optional
 * sections, so callers must null-check each section before reading it. Each section repeats code,
 * errMsg and refreshTime.
 */
package general.retrofit

data class DWResponse(
    val code: Number,
    val description: String,
    val msisdn: String,
    val isGuest: Boolean,
    val result: Result) {

    data class Result(
        val WidgetInfoDTO: WidgetInfoDTO
    )

    /**
     * Unlike the other classes, these fields are var and default to null, so an instance can start
     * with any subset of sections and change them later.
     */
    data class WidgetInfoDTO(
        var BillDTO: BillDTO? = null,
        var ChinaEasyDTO: ChinaEasyDTO? = null,
        var ClubPointDTO: ClubPointDTO? = null,
        var CouponDTO: CouponDTO? = null,
        var PcrfUsageDTO: PcrfUsageDTO? = null,
        var RoamingUsageForDeviceDTO: RoamingUsageForDeviceDTO? = null
    )

    /**
     * Each balance is held twice, as a Double and as a String, and nothing here keeps the two in
     * step.
     */
    data class  BillDTO(
        val code: Number,
        val errMsg: String,
        val refreshTime: Number,
        val currOSBal: Double,
        val currOSBalStr: String,
        val totalOSBal: Double,
        val totalOSBalStr: String,
        val pymtDueDate: String,
        val paymentMethod: String
    )

    data class ClubPointDTO(
        val code: Number,
        val errMsg: String,
        val refreshTime: Number,
        val clubpoint: String
    )

    data class PcrfUsageDTO(
        val code: Number,
        val errMsg: String,
        val refreshTime: Number,
        val qtaEntitled: String,
        val qtaRemainingPer: String,
        val qtaRemaining: String,
        val qtaConsumed: String,
        val qtaConsumedPer: String,
        val usageDisplayMethod: Number,
        val dayLeft: Number,
        val checkIsGlobal: Boolean
    )

    /**
     * Coupons and eVoucher share the same four counters, while reward holds a single total.
     */
    data class CouponDTO(
        val code: Number,
        val errMsg: String,
        val refreshTime: Number,
        val coupons: Coupons,
        val reward: reward,
        val eVoucher: eVoucher
    )

    data class Coupons(
        val totalNumber: Number,
        val totalUsedNumber: Number,
        val totalExpiredNumber: Number,
        val totalSoonExpiredNumber: Number
    )

    data class reward(
        val totalCashAmount: Number
    )

    data class eVoucher(
        val totalNumber: Number,
        val totalUsedNumber: Number,
        val totalExpiredNumber: Number,
        val totalSoonExpiredNumber: Number
    )

    data class ChinaEasyDTO(
        val code: Number,
        val errMsg: String,
        val refreshTime: Number,
        val remainingCredit: Number,
        val unreadTotal: Number,
        val sentTotal: Number,
        val cnNumber: String
    )

    data class RoamingUsageForDeviceDTO(
        val code: Number,
        val errMsg: String,
        val refreshTime: Number,
        val hasAnyData: Boolean,
        val fup: Boolean,
        val checkIsABCUser: Boolean,
        val bonusPassAvailable: String,
        val volumePassAvailable: String,
        val roamingPass: String
    )
}
