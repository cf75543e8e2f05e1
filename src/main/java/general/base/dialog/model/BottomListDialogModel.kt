package general.base.dialog.model

import R2.l_2

/**
 * Two rows are equal only when icon, title and action are all equal.
 */
data class BottomListDialogModel(val icon : Int, val title : Int,val action : l_2)
