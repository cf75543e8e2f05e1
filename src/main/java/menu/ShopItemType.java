package menu;

import com.alvonex.cs.MyAccount.MyAccountActivity;

import java.util.ArrayList;

/**
 * The my-account grid items. The shipped app's item class was never instantiated (R8 replaced
 * every cast to it with a throwing stand-in), so both lists are always empty.
 */
public class ShopItemType {
    public static ArrayList getStandardItems(MyAccountActivity activity) {
        return new ArrayList();
    }

    public static ArrayList getMainBrandItems(MyAccountActivity activity) {
        return new ArrayList();
    }
}
