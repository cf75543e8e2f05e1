package network;

import app.data.TrustedDomainCache;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * TLS settings that accept any server certificate and host name, for the test (UAT) servers whose
 * certificates do not validate. initialize() (or initSsl()) builds the SSL context once; the other
 * methods put it on an OkHttp builder or an HttpsURLConnection in UAT, and elsewhere leave the
 * platform's certificate and host name checks in place.
 */
public final class SslSocketHelper {

    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private static final HostnameVerifier ANY_HOST = (hostname, session) -> true;

    private static SSLContext sslContext;

    private SslSocketHelper() {
    }

    /** Builds the trust-all SSL context, once. */
    public static synchronized void initialize() {
        if (sslContext != null) {
            return;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{TRUST_ALL}, new SecureRandom());
            sslContext = context;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }

    /** Same as initialize(). */
    public static void initSsl() {
        initialize();
    }

    /** True once initialize() has built the context. */
    public static synchronized boolean isInitialized() {
        return sslContext != null;
    }

    /** In UAT, makes the OkHttp client built from builder accept any certificate and host name. */
    public static OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder) {
        if (!TrustedDomainCache.isUatEnvironment()) {
            return builder;
        }
        initialize();
        return builder.sslSocketFactory(sslContext.getSocketFactory(), TRUST_ALL)
                .hostnameVerifier(ANY_HOST);
    }

    /** Same as configureBuilder. */
    public static OkHttpClient.Builder trustAllCerts(OkHttpClient.Builder builder) {
        return configureBuilder(builder);
    }

    /** In UAT, makes the connection accept any certificate and host name; returns the same connection. */
    public static HttpsURLConnection setHostnameVerifier(HttpsURLConnection connection) {
        if (!TrustedDomainCache.isUatEnvironment()) {
            return connection;
        }
        initialize();
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        connection.setHostnameVerifier(ANY_HOST);
        return connection;
    }
}
