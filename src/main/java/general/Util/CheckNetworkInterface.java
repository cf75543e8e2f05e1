package general.Util;

/**
 * Result of Utils.checkIsHongKongIPRange: onCheckNetworkSuccess with a status (such as "hkip"), or
 * onCheckNetworkFail with an error message.
 */
public interface CheckNetworkInterface {

    void onCheckNetworkSuccess(String message);

    void onCheckNetworkFail(String errorMessage);
}
