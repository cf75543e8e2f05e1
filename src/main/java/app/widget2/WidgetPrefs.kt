/*
 * Stores and reads the widget's display texts as strings in one private SharedPreferences file.
 * Every setter opens that file, writes a single key with its own editor and calls apply, and every
 * getter reads one key back with an empty-string default. The only state the methods share is that
 * file and the key constants below, so a getter sees a setter's value only when both use the
 * identical key string. No method caches anything itself, so the methods can be called in any
 * order and with any Context of the same app.
 */
package app.widget2

import android.content.Context

object WidgetPrefs {

    /**
     * Name of the preferences file, not a key; changing this string makes every value saved under
     * the old name unreachable.
     */
    private const val WIDGET_NAME = "cslWIDGET_NAME_KEY"
    /**
     * Only these string values reach storage, so a constant can be renamed freely, but editing its
     * text loses the data already saved under it.
     */
    private const val DAYS_TEXT_KEY = "DAYS_TEXT_KEY"
    private const val GO_TO_MY_PAGE_TEXT_KEY = "GO_TO_MY_PAGE_TEXT_KEY"
    private const val HERE_LOGIN_TEXT_KEY = "HERE_LOGIN_TEXT_KEY"
    /**
     * Kept apart from TOTAL_UNREAD_TEXT_KEY below; the two hold separate values.
     */
    private const val UNREAD_MESSAGE_KEY = "UNREAD_MESSAGE_KEY"
    private const val TOTAL_UNREAD_TEXT_KEY = "TOTAL_UNREAD_TEXT_KEY"
    private const val NO_MESSAGE_TEXT_KEY = "NO_MESSAGE_TEXT_KEY"
    private const val MISSED_CALL_KEY = "MISSED_CALL_KEY"
    private const val SUBSCRIBE_TEXT_KEY = "SUBSCRIBE_TEXT_KEY"
    private const val CLUB_POINTS_KEY = "CLUB_POINTS_KEY"
    private const val COUPONS_KEY = "COUPONS_KEY"
    private const val ENTITY_KEY = "ENTITY_KEY"
    private const val MOBILE_DATA_KEY = "MOBILE_DATA_KEY"
    private const val QUICK_TOOLS_KEY = "QUICK_TOOLS_KEY"
    private const val CANNOT_CHECKED_TEXT_KEY = "CANNOT_CHECKED_TEXT_KEY"
    private const val EASY_86_TEXT_KEY = "EASY_86_TEXT_KEY"
    private const val BASIC_TEXT_KEY = "BASIC_TEXT_KEY"
    private const val USED_KEY = "USED_KEY"
    private const val REMAINING_TEXT_KEY = "REMAINING_TEXT_KEY"
    private const val IN_USE_KEY = "IN_USE_KEY"
    private const val AVAILABLE_KEY = "AVAILABLE_KEY"
    private const val UNLIMITED_KEY = "UNLIMITED_KEY"
    private const val LOCAL_KEY = "LOCAL_KEY"
    private const val GLOBAL_KEY = "GLOBAL_KEY"
    private const val ROAMING_KEY = "ROAMING_KEY"
    private const val VOLUME_PASS_KEY = "VOLUME_PASS_KEY"
    private const val ROAMING_PASS_KEY = "ROAMING_PASS_KEY"
    private const val PURCHASE_PASS_KEY = "PURCHASE_PASS_KEY"
    /**
     * Roaming availability uses two separate keys, so each of the two matching setters overwrites
     * only its own entry.
     */
    private const val ROAMING_AVAILABLE_KEY = "ROAMING_AVAILABLE_KEY"
    private const val ROAMING_UNAVAILABLE_KEY = "ROAMING_UNAVAILABLE_KEY"
    private const val BALANCE_KEY = "BALANCE_KEY"
    private const val REMAINING_CREDIT_TEXT_KEY = "REMAINING_CREDIT_TEXT_KEY"
    private const val TOPUP_TEXT_KEY = "TOPUP_TEXT_KEY"
    private const val BILL_KEY = "BILL_KEY"
    private const val BONUS_DATA_KEY = "BONUS_DATA_KEY"
    /**
     * Differs from AVAILABLE_KEY only by the trailing Q, yet it names a separate entry.
     */
    private const val AVAILABLEQ_KEY = "AVAILABLEQ_KEY"

    /**
     * A missing key yields the default empty string, and the elvis turns the platform-typed result
     * into a non-null String, so callers cannot tell an unset entry from one set to empty.
     */
    fun getDaysText(context: Context): String {
        // The platform caches the preferences object per file name, so repeated lookups like this
        // return the same instance after the first load.
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(DAYS_TEXT_KEY, "") ?: ""
    }

    /**
     * Reads an inline key literal rather than a constant; it must stay spelled exactly like the
     * one in setDayText, and it is distinct from DAYS_TEXT_KEY.
     */
    fun getDayText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString("DAY_TEXT_KEY", "") ?: ""
    }

    /**
     * Returns what setHereLoginText stored, even though that setter names its parameter title.
     */
    fun getHereLoginText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(HERE_LOGIN_TEXT_KEY, "") ?: ""
    }

    fun getMissedCall(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(MISSED_CALL_KEY, "") ?: ""
    }

    fun getNoMessageText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(NO_MESSAGE_TEXT_KEY, "") ?: ""
    }

    /**
     * Pairs with setTotalUnreadText; setUnreadMessage writes a different key and does not change
     * this result.
     */
    fun getTotalUnreadText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(TOTAL_UNREAD_TEXT_KEY, "") ?: ""
    }

    fun getSubscribeText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(SUBSCRIBE_TEXT_KEY, "") ?: ""
    }

    /**
     * Returns whatever setEasy86Text stored as plain text, with no formatting applied here.
     */
    fun getEasy86Text(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(EASY_86_TEXT_KEY, "") ?: ""
    }

    fun getBasicText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(BASIC_TEXT_KEY, "") ?: ""
    }

    /**
     * REMAINING_TEXT_KEY and REMAINING_CREDIT_TEXT_KEY are separate entries, so this getter and
     * getRemainingCreditText can return different texts.
     */
    fun getRemainingText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(REMAINING_TEXT_KEY, "") ?: ""
    }

    fun getRemainingCreditText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(REMAINING_CREDIT_TEXT_KEY, "") ?: ""
    }

    fun getTopupText(context: Context): String {
        return context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).getString(TOPUP_TEXT_KEY, "") ?: ""
    }

    /**
     * Each setter gets a fresh Editor from edit(); apply() updates the in-memory values at once
     * and writes the file in the background, so a getter called right after already sees the new
     * value, while a failed disk write is not reported to the caller.
     */
    fun setDaysText(context: Context, value: String) {
        // Inside run the editor is the receiver, so putString and apply act on the same editor;
        // without apply the change would be discarded.
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(DAYS_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * Writes the same inline literal that getDayText reads; a typo in either string splits them
     * into two entries.
     */
    fun setDayText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString("DAY_TEXT_KEY", value)
            apply()
        }
    }

    /**
     * Calling several setters in a row issues one apply per call, so a group of values is not
     * written as a single transaction.
     */
    fun setGoToMyPageText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(GO_TO_MY_PAGE_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * The title argument is stored unchanged under HERE_LOGIN_TEXT_KEY.
     */
    fun setHereLoginText(context: Context, title: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(HERE_LOGIN_TEXT_KEY, title)
            apply()
        }
    }

    /**
     * Overwrites any previous text; storing an empty string makes getMissedCall return the same
     * result as if nothing had been set.
     */
    fun setMissedCall(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(MISSED_CALL_KEY, value)
            apply()
        }
    }

    /**
     * Stored under UNREAD_MESSAGE_KEY, separate from the total-unread text read by
     * getTotalUnreadText.
     */
    fun setUnreadMessage(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(UNREAD_MESSAGE_KEY, value)
            apply()
        }
    }

    fun setNoMessageText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(NO_MESSAGE_TEXT_KEY, value)
            apply()
        }
    }

    fun setTotalUnreadText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(TOTAL_UNREAD_TEXT_KEY, value)
            apply()
        }
    }

    fun setSubscribeText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(SUBSCRIBE_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * Values are stored as the given strings; nothing here parses or validates numbers, so any
     * formatting is up to the caller.
     */
    fun setClubPoints(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(CLUB_POINTS_KEY, value)
            apply()
        }
    }

    fun setCoupons(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(COUPONS_KEY, value)
            apply()
        }
    }

    fun setEntity(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(ENTITY_KEY, value)
            apply()
        }
    }

    /**
     * As with the other setters, a second call replaces the earlier value under the same key
     * instead of adding to it.
     */
    fun setMobileData(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(MOBILE_DATA_KEY, value)
            apply()
        }
    }

    fun setQuickTools(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(QUICK_TOOLS_KEY, value)
            apply()
        }
    }

    fun setCannotCheckedText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(CANNOT_CHECKED_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * Although the argument is named phone, it is saved as ordinary text and read back by
     * getEasy86Text.
     */
    fun setEasy86Text(context: Context, phone: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(EASY_86_TEXT_KEY, phone)
            apply()
        }
    }

    fun setBasicText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(BASIC_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * USED_KEY, IN_USE_KEY and AVAILABLE_KEY are three independent entries; setting one leaves the
     * others untouched.
     */
    fun setUsed(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(USED_KEY, value)
            apply()
        }
    }

    fun setRemainingText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(REMAINING_TEXT_KEY, value)
            apply()
        }
    }

    fun setInUse(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(IN_USE_KEY, value)
            apply()
        }
    }

    fun setAvailable(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(AVAILABLE_KEY, value)
            apply()
        }
    }

    fun setUnlimited(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(UNLIMITED_KEY, value)
            apply()
        }
    }

    /**
     * LOCAL_KEY and GLOBAL_KEY are written by separate setters and never overwrite each other.
     */
    fun setLocal(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(LOCAL_KEY, value)
            apply()
        }
    }

    fun setGlobal(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(GLOBAL_KEY, value)
            apply()
        }
    }

    /**
     * ROAMING_KEY is separate from ROAMING_PASS_KEY and from the two roaming availability keys.
     */
    fun setRoaming(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(ROAMING_KEY, value)
            apply()
        }
    }

    /**
     * The three pass setters write VOLUME_PASS_KEY, ROAMING_PASS_KEY and PURCHASE_PASS_KEY
     * respectively, one entry each.
     */
    fun setVolumePass(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(VOLUME_PASS_KEY, value)
            apply()
        }
    }

    fun setRoamingPass(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(ROAMING_PASS_KEY, value)
            apply()
        }
    }

    fun setPurchasePass(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(PURCHASE_PASS_KEY, value)
            apply()
        }
    }

    fun setRoamingAvailable(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(ROAMING_AVAILABLE_KEY, value)
            apply()
        }
    }

    fun setRoamingUnavailable(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(ROAMING_UNAVAILABLE_KEY, value)
            apply()
        }
    }

    /**
     * The balance text is saved verbatim; no currency or number handling happens here.
     */
    fun setBalance(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(BALANCE_KEY, value)
            apply()
        }
    }

    /**
     * Pairs with getRemainingCreditText, which returns an empty string until this has been called.
     */
    fun setRemainingCreditText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(REMAINING_CREDIT_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * Pairs with getTopupText through TOPUP_TEXT_KEY.
     */
    fun setTopupText(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(TOPUP_TEXT_KEY, value)
            apply()
        }
    }

    /**
     * BILL_KEY and BONUS_DATA_KEY are separate entries, each written only by its own setter.
     */
    fun setBill(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(BILL_KEY, value)
            apply()
        }
    }

    fun setBonusData(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(BONUS_DATA_KEY, value)
            apply()
        }
    }

    /**
     * Writes AVAILABLEQ_KEY, not AVAILABLE_KEY, so the value stored by setAvailable is left as it
     * was.
     */
    fun setAvailableQ(context: Context, value: String) {
        context.getSharedPreferences(WIDGET_NAME, Context.MODE_PRIVATE).edit().run {
            putString(AVAILABLEQ_KEY, value)
            apply()
        }
    }
}
