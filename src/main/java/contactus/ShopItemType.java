package contactus;

/**
 * One section of the shop list: type picks the section (0 all shops, 1 HK, 2 KLN, 3 NT), and id
 * is the value its creator gives alongside.
 */
public class ShopItemType {
    public int type;
    public int id;

    public ShopItemType(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
