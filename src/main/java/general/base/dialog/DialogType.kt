/*
 * Carries extra content, such as link-bearing message text, to dialog fragments.
 */
package general.base.dialog

import android.text.SpannableString

sealed class DialogType {
    data class LinkMessageText(val message: SpannableString) : DialogType()
}
