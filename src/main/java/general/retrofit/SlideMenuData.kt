/*
 * Builds the slide-out navigation menu from a server response that Gson maps onto these classes,
 * and adds entries the app creates locally. Menu.createMenuList groups the raw items by gid and
 * turns each group into one SlideMenuItem: a Parent with children, a Section, or Hidden. For
 * prepaid users it then adds a fixed contact-us parent and a settings section, and the logout
 * entry always comes last. Item holds one menu row and picks its English or other-language text
 * and action from a language code.
 */
package general.retrofit

import menu.SlideMenuItem
import android.content.Context
import com.google.gson.annotations.SerializedName
import general.GeneralActivity

/**
 * General Menu
 */

data class SlideMenuData(@SerializedName("MENU") val menu : Menu? = null) {

    /**
     * A null itemList (for example, when ITEM is absent) makes groupMenu return an empty list, so
     * the menu then holds only the locally built entries.
     */
    data class Menu(
        @SerializedName("ITEM") val itemList: MutableList<Item>? = null
    ){
        /**
         * The logout row requires login but sets no type, action or clickable flag, so
         * getItemCickable returns false for it.
         */
        private fun getLogoutItem(context : Context): Item {
            return Item(
                displayOrder = 0,
                gid = 0,
                requireLogin = "Y",
                nameE = context.getString(R.string.alert_logout_sign_out),
                nameC = context.getString(R.string.alert_logout_sign_out),
                gaTag = "logout_btn_clicked"
            )
        }

        /**
         * Groups the items by gid in ascending gid order; inside each group the items are
         * ordered by display order, with PARENT items moved to the front.
         * */
        private fun groupMenu():List<List<Item>>{
            // groupBy keeps keys in first-seen order, so the sortedBy on gid is what puts the
            // groups in ascending order, with gid 0 (also the default) before positive gids.
            return itemList?.groupBy { it.gid }?.toList()?.sortedBy { (gid,_) -> gid }?.map {
                // Both sorts are stable, so the second one keeps the display order within the
                // PARENT items and within the others. For example, A(PARENT, 5), B(1), C(3)
                // becomes B, C, A after the first sort and A, B, C after the second.
                it.second.sortedBy { it.displayOrder }.sortedByDescending { it.type.equals("PARENT",ignoreCase = true) }
            }?: listOf()
        }

        /**
         * Returns one entry per gid group in gid order, then the prepaid-only entries, then
         * logout. The appended entries never go through groupMenu, so their gid and displayOrder
         * values do not affect where they appear.
         */
        fun createMenuList(activity: GeneralActivity): List<SlideMenuItem> {
            val resultList = mutableListOf<SlideMenuItem>()

            // Each group yields exactly one SlideMenuItem, produced by the lambda's last
            // expression.
            val groupedList = groupMenu().map {
                val list = mutableListOf<Item>()
                // A group whose first item is not a PARENT keeps this Section default and puts all
                // its items in the Section's children.
                var item: SlideMenuItem = SlideMenuItem.Section()
                // Only the first item decides the group's kind. Every later item becomes a child,
                // including any further PARENT items moved to the front by the sort.
                it.forEachIndexed { index, item1 ->
                    if(index == 0 && it.getOrNull(index)?.actionValueE?.equals("THECLUB", ignoreCase = true) == true) {
                        // A group headed by a THECLUB action becomes Hidden. The head item is
                        // dropped, and the remaining items are collected in list but never
                        // attached to anything.
                        item = SlideMenuItem.Hidden
                    } else {
                        when {
                            // This check matches "PARENT" exactly, while the sort in groupMenu
                            // ignores case. A lowercase "parent" head is therefore sorted first
                            // but ends up as a Section child.
                            index == 0 -> if(it[index]?.type == "PARENT") item = SlideMenuItem.Parent(it[index]) else list.add(item1)
                            else -> list.add(item1)
                        }
                    }
                }
                when{
                    // item is a var that the forEachIndexed lambda reassigns, so Kotlin cannot
                    // smart-cast it and needs the explicit casts. Hidden matches neither branch.
                    item is SlideMenuItem.Parent -> (item as SlideMenuItem.Parent).setChildren(list)
                    item is SlideMenuItem.Section -> (item as SlideMenuItem.Section).setChildren(list)
                }
                item
            }

            // The mapped list is read-only, so it is copied to a mutable list before the extra
            // entries are appended.
            val resultMutableList = groupedList.toMutableList()

            //Add Prepaid Account Cancellation
            if (activity.isPrepaidUser()) {
                //Add Contact Us
                val contactUsList = mutableListOf<Item>()
                // The contact-us child is built first, then handed to the Parent below as its only
                // child.
                contactUsList.add(
                    Item(
                        displayOrder = 1003,
                        gid = 1001,
                        requireLogin = "N",
                        nameE = activity.getString(R.string.setting_contact_us_text),
                        nameC = activity.getString(R.string.setting_contact_us_text),
                        gaTag = "contact_us_btn_clicked",
                        clickable = "Y",
                        actionName = "NativePage",
                        type = "CHILD",
                        actionValueE = "CONTACTUS",
                        actionValueC = "CONTACTUS",
                        iconLink = "CONTACTUS",
                        defaultItem = true
                    )
                )
                //add parent menu
                resultMutableList.add(
                    SlideMenuItem.Parent(
                        item = Item(
                            displayOrder = 1001,
                            gid = 1001,
                            requireLogin = "N",
                            nameE = activity.getString(R.string.account_cancellation_acknowledge_my_statement_text),
                            nameC = activity.getString(R.string.account_cancellation_acknowledge_my_statement_text),
                            actionName = "NoAction",
                            type = "PARENT",
                            defaultItem = true
                        ), children = contactUsList
                    )
                )

                //Add Setting
                val settingList = mutableListOf<Item>()
                // Setting, privacy and terms become one Section in this insertion order, even
                // though each carries a different gid.
                settingList.add(
                    Item(
                        displayOrder = 1004,
                        gid = 1002,
                        requireLogin = "N",
                        nameE = activity.getString(R.string.setting_title_text),
                        nameC = activity.getString(R.string.setting_title_text),
                        gaTag = "settings_btn_clicked",
                        clickable = "Y",
                        actionName = "NativePage",
                        type = "CHILD",
                        actionValueE = "SETTING",
                        actionValueC = "SETTING",
                        iconLink = "SETTING",
                        defaultItem = true
                    )
                )

                //Add Privacy
                settingList.add(
                    Item(
                        displayOrder = 1005,
                        gid = 1003,
                        requireLogin = "N",
                        nameE = activity.getString(R.string.setting_privacy_statement_text),
                        nameC = activity.getString(R.string.setting_privacy_statement_text),
                        gaTag = "privacy_stmt_btn_clicked",
                        clickable = "Y",
                        actionName = "NativePage",
                        type = "CHILD",
                        actionValueE = "PRIVACY",
                        actionValueC = "PRIVACY",
                        iconLink = "PRIVACY",
                        defaultItem = true
                    )
                )

                //Add TNC
                settingList.add(
                    Item(
                        displayOrder = 1006,
                        gid = 1004,
                        requireLogin = "N",
                        nameE = activity.getString(R.string.setting_tnc_text),
                        nameC = activity.getString(R.string.setting_tnc_text),
                        gaTag = "tnc_btn_clicked",
                        clickable = "Y",
                        actionName = "NativePage",
                        type = "CHILD",
                        actionValueE = "TNC",
                        actionValueC = "TNC",
                        iconLink = "TNC",
                        defaultItem = true
                    )
                )

                //add setting
                resultMutableList.add(
                    SlideMenuItem.Section(settingList)
                )
            }

            //append logout
            resultMutableList.add(
                SlideMenuItem.Single(
                    getLogoutItem(activity)
                )
            )

            // Copies the assembled entries into the fresh resultList and returns it.
            return resultList.apply { this.addAll(resultMutableList) }
        }
    }

    /**
     * Every constructor parameter has a default, so a missing number is read as 0 and a missing
     * string as null. defaultItem has no SerializedName and marks the rows created in
     * createMenuList.
     */
    data class Item(
        @SerializedName("DISPLAY_ORDER") val displayOrder: Int = 0,
        @SerializedName("GID") val gid: Int = 0,
        @SerializedName("NAME_E") val nameE: String? = null,
        @SerializedName("REQUIRE_LOGIN") val requireLogin: String? = null,
        @SerializedName("ICON_LINK") val iconLink: String? = null,
        @SerializedName("ACTION_VALUE_C") val actionValueC: String? = null,
        @SerializedName("ACTION_VALUE_E") val actionValueE: String? = null,
        @SerializedName("ACTION_NAME") val actionName: String? = null,
        @SerializedName("ID") val id: Int = 0,
        @SerializedName("TYPE") val type: String? = null,
        @SerializedName("GA_TAG") val gaTag: String? = null,
        @SerializedName("NAME_C") val nameC: String? = null,
        @SerializedName("CLICKABLE") val clickable: String? = null,
        @SerializedName("LINK_C") val linkC: String? = null,
        @SerializedName("LINK_E") val linkE: String? = null,
        @SerializedName("REF_ID") val rEFID: Int? = null,
        val defaultItem: Boolean = false
    ) {
        fun getName(lang: String): String {
            // Only "en", in any case, selects the English fields. Every other code, including an
            // empty one, falls through to the other-language fields.
            return if (lang.equals("en", true)) {
                // A null name comes back as an empty string, unlike getActionValue, which can
                // return null.
                nameE ?: ""
            } else {
                nameC ?: ""
            }
        }

        fun getActionValue(lang: String): String? {
            return if (lang.equals("en", true)) {
                actionValueE
            } else {
                actionValueC
            }
        }

        /**
         * Only "Y" or "y" counts as true, and null or any other value is false. getItemCickable
         * below applies the same rule to clickable.
         */
        fun isRequireLogin(): Boolean = requireLogin?.equals("Y", true) ?: false

        fun getItemCickable(): Boolean = clickable?.equals("Y", true) ?: false

    }

    //use for printing data in debug mode
    fun printDataDebug() = this.menu?.itemList?.mapIndexed { _, item ->
        "displayOrder:${item.displayOrder}\n" +
                "gid:${item.gid}\n" +
                "nameE:${item.nameE}\n" +
                "requireLogin:${item.requireLogin}\n" +
                "iconLink:${item.iconLink}\n" +
                "actionValueC:${item.actionValueC}\n" +
                "actionValueE:${item.actionValueE},\n" +
                "actionName:${item.actionName}\n" +
                "id:${item.id}\n" +
                "actionName:${item.actionName}\n" +
                "type:${item.type}\n" +
                "gaTag:${item.gaTag}\n" +
                "nameC:${item.nameC}\n" +
                "clickable:${item.clickable}\n" +
                "linkC:${item.linkC},\n" +
                "linkE:${item.linkE}\n" +
                "rEFID:${item.rEFID}\n\n"
    }?.fold("") { acc, s ->
        acc + s
    }?:""
}
