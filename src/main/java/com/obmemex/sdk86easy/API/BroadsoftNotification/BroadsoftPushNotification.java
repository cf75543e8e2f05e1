package com.obmemex.sdk86easy.API.BroadsoftNotification;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Constants.XSPStatusEnum;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import org.apache.http.HttpResponse;

/**
 * Push notification registration and unregistration
 */
public class BroadsoftPushNotification {
    /**
     * Declines the call with the given id as busy.
     *
     * @param callId the callId of the call
     * @return http response
     */
    public static HttpResponse deleteCall(String callId) {
        String deleteEndPoint = "/com.broadsoft.xsi-actions/v2.0/user/";
        String sipAuthenticationUser = Smartline86EasyManager.getInstance().getUserId(null);
        deleteEndPoint += sipAuthenticationUser;
        deleteEndPoint += "@sip.example";
        deleteEndPoint += "/calls/<callid>?decline=true&declineReason=Busy";

        deleteEndPoint = deleteEndPoint.replace("<callid>", callId);
        String serverUrl = Smartline86EasyManager.getInstance().getPushEndPoint();
        PrintLog.printToServer("BroadSoft XSI Action delete", serverUrl + deleteEndPoint);
        String encodedAuthentication = getEncodeAuth(sipAuthenticationUser);
        HttpXSPUtil xspUtil = new HttpXSPUtil(serverUrl, deleteEndPoint, encodedAuthentication);

        HttpResponse httpResponse = xspUtil.runDeleteResponse();

        return httpResponse;
    }

    private static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            ComponentName componentName = new ComponentName(context,
                    context.getClass());
            info = manager.getPackageInfo(componentName.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    private static String getEncodeAuth(String sipauthenuser) {
        String xsa = sipauthenuser;
        xsa += "@sip.example";
        String password = Smartline86EasyManager.getInstance().getAuthPassword();
        String s = xsa + ":" + password;
        PrintLog.printToServer("Push authen", xsa);
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Registers the device token for push notifications
     *
     * @param context the context
     * @param token   the token of the notification
     * @return the status enum of the result
     */
    public static XSPStatusEnum pushNotificationRegister(Context context, String token) {


        SharedPreferences sp = context.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);

        String sipauthenuser = sp.getString("sipAuthenUser", "");
        String serverUrl = Smartline86EasyManager.getInstance().getPushEndPoint();
        PrintLog.printToServer("Reg push domain", serverUrl);

        String endPoint = "/com.broadsoft.xsi-actions/v2.0/user/" + sipauthenuser;
        endPoint += "@sip.example";

        endPoint += "/profile/pushnotificationregistrations/new";
        PrintLog.printToServer("Reg push path", endPoint);
        String encodedAuthentication = "";
        encodedAuthentication = getEncodeAuth(sipauthenuser);

        String regID = sipauthenuser + "@sip.example_app86easy";

        String applicationID = "";
        switch (sp.getString("appVariant", "")) {
            case "csl":
                applicationID = "com.example.app1";
                break;
            case "sun":
                applicationID = "com.example.app2";
                break;
            case "1010":
                applicationID = "com.example.app3";
                break;
            case "cspp":
                applicationID = "com.example.app4";
                break;
            case "clubsim":
                applicationID = "com.example.app5";
                break;
            default:
                break;
        }
        String applicationVersion = getAppVersion(context);
        PrintLog.printToServer("Reg push regID", regID);
        PrintLog.printToServer("Reg push appID", applicationID);
        String deviceOSVersion = Build.VERSION.RELEASE;
        String deviceToken = token;
        String event1 = "NEW_CALL";
        String event2 = "CALL_UPD";

        String xmlStr = HttpXSPUtil.setupHttpPushNotificationRegistrationsXML(applicationID, applicationVersion, regID, deviceOSVersion, deviceToken, event1, event2);
        PrintLog.print(xmlStr);
        HttpXSPUtil xspUtil = new HttpXSPUtil(serverUrl, endPoint, encodedAuthentication, xmlStr);
        int postStatus = xspUtil.runPost();
        String status = String.valueOf(postStatus);
        PrintLog.printToServer("Reg push post result", status);
        if (postStatus == 201) {
            PrintLog.printToServer("Reg push post result", "succeeded");
            return XSPStatusEnum.TRUE;
        } else if (postStatus == 401) {
            PrintLog.printToServer("Reg push post result", "failed;E401");

            return XSPStatusEnum.E401;
        } else {
            PrintLog.printToServer("Reg push post result", "failed");
            return XSPStatusEnum.FALSE;
        }
    }


    /**
     * Unregister a notification match-up by a sipauthenticationUser
     *
     * @param context the context
     * @param token   the notification token
     * @return the status enum of the result
     */
    public static XSPStatusEnum pushNotificationUnregister(Context context, String token) {
        HttpResponse httpresponse = setupUnreg();

        if (httpresponse != null) {

            if (httpresponse.getStatusLine().getStatusCode() == 200 || httpresponse.getStatusLine().getStatusCode() == 201) {
                PrintLog.printToServer("Unreg Push", "200OK," + httpresponse.getStatusLine().getReasonPhrase());
                PrintLog.printToServer("Unreg Push", "ResponseEntity:" + httpresponse.getEntity());
                PrintLog.printToServer("Unreg Push", "succeeded");
                return XSPStatusEnum.TRUE;
            } else {
                if (httpresponse.getStatusLine().getStatusCode() == 401) {
                    PrintLog.printToServer("Unreg Push", "Fail with code " + httpresponse.getStatusLine().getStatusCode() + ";" + "Reason:" + httpresponse.getStatusLine().getReasonPhrase() + ";" + "Entity:" + httpresponse.getEntity());
                    PrintLog.printToServer("Unreg Push", "failed for the first time");

                    PrintLog.printToServer("Unreg Push", "Reg again now.");
                    // Register again, then retry the unregistration
                    XSPStatusEnum xspResult = pushNotificationRegister(context, token);
                    if (xspResult == XSPStatusEnum.TRUE) {
                        PrintLog.printToServer("Unreg Push", "Reg again successful, unreg again.");
                        HttpResponse httpresponse2nd = setupUnreg();
                        if (httpresponse2nd != null) {

                            if (httpresponse2nd.getStatusLine().getStatusCode() == 200 || httpresponse2nd.getStatusLine().getStatusCode() == 201) {
                                PrintLog.printToServer("Unreg Push", "200OK," + httpresponse2nd.getStatusLine().getReasonPhrase());
                                PrintLog.printToServer("Unreg Push", "Response Entity:" + httpresponse2nd.getEntity());
                                PrintLog.printToServer("Unreg Push", "succeeded");
                                return XSPStatusEnum.TRUE;
                            } else {
                                if (httpresponse2nd.getStatusLine().getStatusCode() == 401) {
                                    PrintLog.printToServer("Unreg Push", "Fail with code " + httpresponse2nd.getStatusLine().getStatusCode() + ";" + "Reason:" + httpresponse2nd.getStatusLine().getReasonPhrase() + ";" + "Entity:" + httpresponse2nd.getEntity());
                                    PrintLog.printToServer("Unreg Push", "Push Notification Unregister failed.");
                                    return XSPStatusEnum.E401;
                                } else {

                                    PrintLog.printToServer("Unreg Push", "Fail with " + httpresponse2nd.getStatusLine().getStatusCode() + httpresponse2nd.getStatusLine().getReasonPhrase());
                                    PrintLog.printToServer("Unreg Push", "failed");
                                    return XSPStatusEnum.FALSE;
                                }
                            }


                        } else {
                            PrintLog.printToServer("Unreg Push", "HttpResponse is  NULL");
                            PrintLog.printToServer("Unreg Push", "Push Notification Unregister failed.");
                            return XSPStatusEnum.FALSE;
                        }
                    } else if (xspResult == XSPStatusEnum.E401) {
                        PrintLog.printToServer("Unreg Push", "Reg again failed with 401.");
                        return XSPStatusEnum.E401;
                    } else {
                        PrintLog.printToServer("Unreg Push", "Reg again failed with others.");
                        return XSPStatusEnum.FALSE;
                    }
                } else {
                    PrintLog.printToServer("Unreg Push", "Fail with " + httpresponse.getStatusLine().getStatusCode() + httpresponse.getStatusLine().getReasonPhrase());
                    PrintLog.printToServer("Unreg Push", "failed");
                    return XSPStatusEnum.FALSE;
                }
            }

        } else {
            PrintLog.printToServer("Unreg Push", "HttpResponse is  NULL");
            PrintLog.printToServer("Unreg Push", "Push Notification Unregister failed.");
            return XSPStatusEnum.FALSE;
        }

    }


    private static HttpResponse setupUnreg() {
        String deleteEndPoint = "/com.broadsoft.xsi-actions/v2.0/user/";
        String sipAuthenticationUser = Smartline86EasyManager.getInstance().getUserId(null);
        deleteEndPoint += sipAuthenticationUser;
        deleteEndPoint += "@sip.example";
        deleteEndPoint += "/profile/pushnotificationregistrations?registrationId=<regId>";
        String regId = sipAuthenticationUser + "@sip.example_app86easy";
        deleteEndPoint = deleteEndPoint.replace("<regId>", regId);

        String serverUrl = Smartline86EasyManager.getInstance().getPushEndPoint();

        String encodedAuthentication;
        encodedAuthentication = getEncodeAuth(sipAuthenticationUser);
        HttpXSPUtil xspUtil = new HttpXSPUtil(serverUrl, deleteEndPoint, encodedAuthentication);
        HttpResponse httpResponse = xspUtil.runDeleteResponse();
        return httpResponse;
    }
}
