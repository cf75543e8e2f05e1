/*
 * Callback contract taking either a ShopInfo or an error message string.
 */
package contactus;

public interface ShopListListener {
    void onShopInfo(ShopInfo shopInfo);

    void onError(String msg);
}
