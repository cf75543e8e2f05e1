package general;

/**
 * What the LianLian web page's JavaScript bridge (LianLianJS) asks of the hosting screen: place a
 * call, open the call tab, the unread call count, the 86Easy voice switch state and its change,
 * and a badge count refresh.
 */
public interface LianLianJSInterface {

    void callPhoneNumber(String phoneNumber);

    void clickCalltab(String phoneNumber);

    int getCallUnreadCount();

    boolean getVoiceSwitch();

    void needUpdateBadgeCount();

    boolean webViewClickVoiceSwitch(boolean value);
}
