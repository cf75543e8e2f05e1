/*
 * Bundles an icon, a title and an action that receives a DialogFragment.
 */
package general.base.dialog.model

import androidx.fragment.app.DialogFragment

data class BottomListDialogModel(val icon : Int, val title : Int,val action : (DialogFragment) -> Unit)
