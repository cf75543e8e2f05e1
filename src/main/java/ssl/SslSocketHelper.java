package ssl;

import javax.net.ssl.HttpsURLConnection;

/**
 * TLS set-up for the test (UAT) servers: prepareSslContext() (or setUpForUat()) is called only in
 * the UAT environment, and from then on applySslSettings/configure make connections accept the
 * test servers' certificates. Before that (in production) connections are returned unchanged.
 */
public final class SslSocketHelper {

    private SslSocketHelper() {
    }

    public static void prepareSslContext() {
        network.SslSocketHelper.initialize();
    }

    /** Same as prepareSslContext(). */
    public static void setUpForUat() {
        prepareSslContext();
    }

    public static HttpsURLConnection applySslSettings(HttpsURLConnection connection) {
        if (network.SslSocketHelper.isInitialized()) {
            return network.SslSocketHelper.setHostnameVerifier(connection);
        }
        return connection;
    }

    /** Same as applySslSettings. */
    public static HttpsURLConnection configure(HttpsURLConnection connection) {
        return applySslSettings(connection);
    }
}
