package com.obmemex.sdk86easy.API.BroadsoftNotification;

import com.obmemex.sdk86easy.API.PrintLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * POST, GET XML between an XSP server
 */
public class HttpXSPUtil {
    private String endpointDomain;
    private String endpointPath;
    private String authenticate;
    private String xmlStr;
    private final int TIMEOUT_CONNECTION = 15000;
    private final int TIMEOUT_SOCKET = 15000;

    /**
     * Create a new XSP object
     *
     * @param endpointDomain string of domain for SSP
     * @param endpointPath   string of endPoint for SSP
     * @param authenticate   authentication for XSP
     * @param xmlStr         the string of Xml
     */
    public HttpXSPUtil(String endpointDomain, String endpointPath, String authenticate, String xmlStr) {
        this.endpointDomain = endpointDomain;
        this.endpointPath = endpointPath;
        this.authenticate = authenticate;
        this.xmlStr = xmlStr;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return MyHostnameVerifier;
    }

    public static SSLSocketFactory getSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        sslcontext.init(new KeyManager[0], new TrustManager[]{new MyTrustManager()}, new SecureRandom());
        SSLSocketFactory NoSSLv3Factory = sslcontext.getSocketFactory();
        return NoSSLv3Factory;
    }

    private static HostnameVerifier MyHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (hostname.equals("voip.carrier.example")) {
                return true;
            } else {
                if (hostname.equals("voipuat.carrier.example")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    };

    /**
     * Create a new XSP object with authentication
     *
     * @param endpointDomain string of domain for SSP
     * @param endpointPath   string of endPoint for SSP
     * @param authenticate   authentication for XSP
     */
    public HttpXSPUtil(String endpointDomain, String endpointPath, String authenticate) {
        this.endpointDomain = endpointDomain;
        this.endpointPath = endpointPath;
        this.authenticate = authenticate;
    }

    /**
     * Deletes existing XSP Push notification
     *
     * @return Http response
     */
    public HttpResponse runDeleteResponse() {
        HttpParams httpParameter = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameter, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameter, TIMEOUT_SOCKET);
        HttpClient httpClient = new DefaultHttpClient(httpParameter);
        try {
            HttpDelete request = new HttpDelete(endpointDomain + endpointPath);
            request.addHeader("Authorization", "Basic " + authenticate);
            HttpResponse response = httpClient.execute(request);
            if (response.getEntity() != null)
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        } catch (Exception e) {
            PrintLog.print("Call Fail, with exception: " + e.getLocalizedMessage());

            e.printStackTrace();
            return null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Get an input stream for the default endpoint
     *
     * @return the input stream
     */
    public InputStream runGet() {
        HttpParams httpParameter = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameter, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameter, TIMEOUT_SOCKET);
        HttpClient httpClient = new DefaultHttpClient(httpParameter);
        boolean gotReturn = false;
        try {
            HttpGet httpGet = new HttpGet(endpointDomain + endpointPath);
            httpGet.addHeader("Authorization", "Basic " + authenticate);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                PrintLog.print("Call OK, with 200 responseCode, " + response.getStatusLine().getReasonPhrase());
                gotReturn = true; // Got return
                return response.getEntity().getContent();
            } else {
                PrintLog.print("Call Fail, with code " + response.getStatusLine().getStatusCode()
                        + " Reason: " + response.getStatusLine().getReasonPhrase()
                        + " Entity: " + response.getEntity());
                return null;
            }
        } catch (Exception e) {
            PrintLog.print("Call Fail, with exception: " + e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        } finally {
            if (!gotReturn)
                httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Post a new push notification
     *
     * @return interger value of HTTP code
     */
    public int runPost() {

        HttpsURLConnection conn;
        try {
            URL url = new URL(endpointDomain + endpointPath);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_CONNECTION);
            conn.setReadTimeout(TIMEOUT_SOCKET);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=ISO-8859-1");
            conn.setRequestProperty("Authorization", "Basic " + authenticate);
            conn.setSSLSocketFactory(HttpXSPUtil.getSocketFactory());

            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            os.writeBytes(xmlStr);
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            String tempstring = String.valueOf(responseCode);
            PrintLog.print("HTTPXSPUtil_response", tempstring);

            switch (responseCode) {
                case 200: {
                    // succeed
                    PrintLog.print("Call OK, with Response Code: " + tempstring + ";Response Message: " + conn.getResponseMessage());
                    return 201;
                }
                case 201: {
                    // succeed
                    PrintLog.print("Call OK, with Response Code: " + tempstring + ";Response Message: " + conn.getResponseMessage());
                    return 201;
                }
                case 401: {
                    // unauthorized
                    PrintLog.print("Call Fail, with Response Code: " + tempstring + "Response Message: " + conn.getResponseMessage());
                    return 401;

                }
                default: {
                    PrintLog.print("Call Fail, with Response Code: " + tempstring + "Response Message: " + conn.getResponseMessage());
                    InputStream error = conn.getErrorStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(error));
                    while (br.readLine() != null) {
                        // drain the error stream
                    }
                    PrintLog.print("Fail Response ");

                    return 1104;

                }
            }
        } catch (Exception e) {
            PrintLog.print("Call Fail, with exception: " + e.getMessage());
            e.printStackTrace();
            return 1104;
        }

    }


    /**
     * Make a new XSP XML string with required parameters
     *
     * @param applicationId      string applicationId of the XML
     * @param applicationVersion string applicationVersion of the XML
     * @param registrationId     string registrationId of the XML
     * @param deviceOSVersion    string deviceOSVersion of the XML
     * @param token              string token of the XML
     * @param event1             string eventType1 of the registration
     * @param event2             string eventType2 of the registration
     * @return the XML with the params
     */
    public static String setupHttpPushNotificationRegistrationsXML(String applicationId, String applicationVersion, String registrationId, String deviceOSVersion, String token, String event1, String event2) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        stringBuffer.append("<PushNotificationRegistration xmlns=\"http://schema.broadsoft.com/xsi\">");
        stringBuffer.append("<applicationId>");
        stringBuffer.append(applicationId);
        stringBuffer.append("</applicationId>");
        stringBuffer.append("<applicationVersion>");
        stringBuffer.append(applicationVersion);
        stringBuffer.append("</applicationVersion>");
        stringBuffer.append("<registrationId>");
        stringBuffer.append(registrationId);
        stringBuffer.append("</registrationId>");
        stringBuffer.append("<deviceOSType>Android</deviceOSType>");
        stringBuffer.append("<deviceOSVersion>");
        stringBuffer.append(deviceOSVersion);
        stringBuffer.append("</deviceOSVersion>");
        stringBuffer.append("<deviceTokenList>");
        stringBuffer.append("<deviceToken>");
        stringBuffer.append("<token>");
        stringBuffer.append(token);
        stringBuffer.append("</token>");

        stringBuffer.append("<pushNotificationEvents>");

        stringBuffer.append("<event>");
        stringBuffer.append(event1);
        stringBuffer.append("</event>");

        stringBuffer.append("<event>");
        stringBuffer.append(event2);
        stringBuffer.append("</event>");

        stringBuffer.append("</pushNotificationEvents>");


        stringBuffer.append(" </deviceToken>");
        stringBuffer.append("</deviceTokenList>");
        stringBuffer.append("</PushNotificationRegistration>");

        return stringBuffer.toString();
    }

}
