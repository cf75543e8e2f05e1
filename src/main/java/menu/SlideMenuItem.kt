package menu

import general.retrofit.SlideMenuData.Item

/**
 * One row of the slide menu: a Section of plain items, a Parent item with its children, a Single
 * item (logout) or the Hidden club-point row.
 */
sealed class SlideMenuItem {
    class Section(val children: MutableList<Item> = mutableListOf()) : SlideMenuItem() {
        fun setChildren(list: List<Item>) {
            children.clear()
            children.addAll(list)
        }
    }

    class Parent(val item: Item, val children: MutableList<Item> = mutableListOf()) : SlideMenuItem() {
        fun setChildren(list: List<Item>) {
            children.clear()
            children.addAll(list)
        }
    }

    class Single(val item: Item) : SlideMenuItem()

    object Hidden : SlideMenuItem()
}
