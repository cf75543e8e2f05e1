/*
 * Logging helpers. print writes to Logcat under a fixed tag or a given one. printToServer also
 * logs the message and then fills a GET URL template with URL-encoded fields and a timestamp. It
 * requests that URL on a new background thread, whose only output is the logged response code.
 */
package com.obmemex.sdk86easy;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PrintLog {
    private static String serverIP = "203.0.113.10";
    /**
     * printToServer fills each angle-bracket placeholder; encoding escapes angle brackets, so no
     * later replacement can match inside a value already inserted.
     */
    private static String requestUrl = "https://" +serverIP+ "/siplog.html?hkNumber=<hkNum>&datetime=<dateTime>&OSversion=<OS>&action=<action>&logMessage=<msg>";

    /**
     * Builds a new formatter on each call, fixed to UTC+8 and an English locale whatever the
     * device settings; 3:05:09 pm at UTC+8 ends the result in 150509.
     */
    private static String getTime(){
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", locale);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return formatter.format(new Date());
    }

    /**
     * Encodes as form data, so "a b&c" becomes "a+b%26c"; the fallback returns the raw value,
     * though Java always supports UTF-8.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static void print(String msg) {
        Log.d("86Easy",msg);
    }

    public static void print(String key,String msg) {
        Log.d(key,msg);
    }

    public static void printToServer(String hkNumber, String OSVersion ,String action, String msg){
        PrintLog.print(msg);
        // Each placeholder is replaced by the URL-encoded argument text; a null argument makes
        // encoding throw.
        String url = requestUrl.replace("<hkNum>",encode(hkNumber))
                               .replace("<dateTime>",getTime())
                               .replace("<OS>",encode(OSVersion))
                               .replace("<action>",encode(action))
                               .replace("<msg>",encode(msg));
        writeOnServer(url);
    }



    /**
     * Same as the four-argument form, except that the local log line uses key as its tag; key is
     * not sent to the server.
     */
    public static void printToServer(String hkNumber, String OSVersion ,String action,String key, String msg){
        PrintLog.print(key,msg);
        String url = requestUrl.replace("<hkNum>",encode(hkNumber))
                               .replace("<dateTime>",getTime())
                               .replace("<OS>",encode(OSVersion))
                               .replace("<action>",encode(action))
                               .replace("<msg>",encode(msg));
        writeOnServer(url);
    }

    private static void writeFile(String content){
        FileOutputStream pw = null;
        try {
            Context context = Smartline86EasyManager.getInstance().getmContext();

            if(context == null){
                return;
            }

            File root = context.getExternalFilesDir(null);
            File f = new File(root,"logcat.txt");

            pw = new FileOutputStream(f,true);
            if(!f.exists()){
            f.createNewFile();
            }
            pw.write(content.getBytes());
            pw.flush();
       } catch (IOException e) {
           e.printStackTrace();
       } finally {
           if(pw!=null){
               try {
                   pw.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }

       }
    }

    /**
     * Uses a fresh thread per message because Android forbids network I/O on the main thread;
     * messages keep no order among themselves.
     */
    private static void writeOnServer(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Create URL
                    URL endpoint = new URL(url);
                    connection = (HttpURLConnection) endpoint.openConnection();
                    connection.setRequestMethod("GET");

                    // Start reading the response
                    connection.setDoInput(true);
                    // getResponseCode() is what actually sends the request; the response body is
                    // never read.
                    PrintLog.print("LogOnServer_response", String.valueOf(connection.getResponseCode()));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Runs on both success and failure so the connection is released.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
