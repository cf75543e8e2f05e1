package general.retrofit;

/**
 * A link the app was opened with: the whole link and its "dp" parameter (the dynamic deep link,
 * null when the link has none). It is kept until the home page handles it.
 */
public class DeepLinkData {

    private final String urlData;
    private final String dynamicDeepLink;

    public DeepLinkData(String urlData, String dynamicDeepLink) {
        this.urlData = urlData;
        this.dynamicDeepLink = dynamicDeepLink;
    }

    public String getUrlData() {
        return urlData;
    }

    public String getDynamicDeepLink() {
        return dynamicDeepLink;
    }
}
