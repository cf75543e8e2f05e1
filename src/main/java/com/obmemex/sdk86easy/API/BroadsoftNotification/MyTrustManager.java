/*
 * Wraps the first X509TrustManager offered by the default TrustManagerFactory and passes every
 * check on to it. If none is found or the factory throws, the field stays null. Both checks then
 * throw CertificateException for every chain, and no issuers are reported.
 */
package com.obmemex.sdk86easy.API.BroadsoftNotification;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of HttpXSPUtil's TLS context: checks server certificates with the platform's
 * default trust store.
 */
public class MyTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    public MyTrustManager() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    // Only the first X509 manager is kept; any later ones are ignored.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        platform = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platform == null) throw new CertificateException("No platform trust manager");
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platform == null) throw new CertificateException("No platform trust manager");
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array, never null, when no platform manager was found.
        return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
    }
}
