package com.obmemex.sdk86easy.API;

import android.content.Context;
import android.os.Build;

import com.obmemex.sdk86easy.API.BroadsoftNotification.HttpXSPUtil;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

public class PrintLog {

    private static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(new Date());
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Local logging is disabled; this does nothing
     *
     * @param tag message tag
     * @param txt message string
     */
    public static void print(String tag, String txt) {

    }

    /**
     * Sends the action and the message to the server log
     *
     * @param hkNum action name sent to the server
     * @param tag   message tag
     * @param txt   message string
     */
    public static void printToServer(String hkNum, String tag, String txt) {

        print(tag, hkNum + ": " + txt);

        String result = requestUrl.replace("<hkNum>", Smartline86EasyManager.getInstance().getUserHkNum())
                .replace("<dateTime>", getTime())
                .replace("<OS>", "Android" + Build.VERSION.SDK_INT)
                .replace("<action>", encodeParam(hkNum.trim().replace(" ", "_")))
                .replace("<msg>", encodeParam(txt.trim().replace(" ", "_")));
        writeOnServer(result);

    }


    private static String requestUrl = "https://voip.carrier.example/86easy//siplog.html?hkNumber=<hkNum>&datetime=<dateTime>&OSversion=<OS>&action=<action>&logMessage=<msg>";

    /**
     * Appends string to the log file
     *
     * @param txt string to write
     */
    private static void writeFile(String txt) {
        Context context = Smartline86EasyManager.getInstance().getmContext();
        if (context != null) {


            FileOutputStream out = null;
            try {
                File path = context.getExternalFilesDir(null);
                File dir = new File(path, "logcat" + ".txt");

                out = new FileOutputStream(dir, true);
                if (!dir.exists()) {
                    dir.createNewFile();
                }
                out.write(txt.getBytes());
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Sends log message to server
     *
     * @param txt message
     */
    private static void writeOnServer(final String txt) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection = null;
                try {
                    URL url = new URL(txt);
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setSSLSocketFactory(HttpXSPUtil.getSocketFactory());
                    connection.setHostnameVerifier(HttpXSPUtil.getHostnameVerifier());
                    PrintLog.print("LogOnServer_response", String.valueOf(connection.getResponseCode()));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();

    }

    /**
     * Local logging is disabled; this does nothing
     *
     * @param msg message string
     */
    public static void print(String msg) {

    }


    /**
     * Sends the tag and the message to the server log
     *
     * @param tag action name sent to the server
     * @param txt a message string for the log
     */
    public static void printToServer(String tag, String txt) {
        print(tag + ": " + txt);

        String result = requestUrl.replace("<hkNum>", Smartline86EasyManager.getInstance().getUserHkNum())
                .replace("<dateTime>", getTime())
                .replace("<OS>", "Android" + Build.VERSION.SDK_INT)
                .replace("<action>", encodeParam(tag.trim().replace(" ", "_")))
                .replace("<msg>", encodeParam(txt.trim().replace(" ", "_")));
        writeOnServer(result);
    }
}
