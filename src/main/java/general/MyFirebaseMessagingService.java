package general;

import app.data.TrustedDomainCache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity;
import com.alvonex.cs.ServiceAppMainActivity;
import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import general.eventbus.InitLianLianEvent;
import general.retrofit.AccountUnreadCount;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    static final String TAG = "FCM";

    String callTo = "";
    String callingNo = "";
    String appearance = "";
    String callId = "";
    Boolean fromLL = false;
    String traceId = null;
    String servingHost = null;

    static void forwardAnalyticsEvent(MyFirebaseMessagingService component, String event, String category, String label) {
        component.trackAnalyticsEvent(event, category, label);
    }

    private void trackAnalyticsEvent(String event, String category, String label) {
        CustomApplication customApplication = (CustomApplication) getApplication();

        if (!TrustedDomainCache.isUatEnvironment()) {
            customApplication.sendFirebaseAnalytics(event, category, label, getLoginMrt());
        }

        customApplication.sendTealiumTrackingEvent(event, category, label, getLoginMrt());
    }

    private String getLoginMrt() {
        return getSingleStringSharedPreferences(Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
    }

    private String getSingleStringSharedPreferences(String preferencesName, String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences(preferencesName, MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    private void sendBroadcast() {
        PrintLog.e("sendBroadcast", "");
        Intent intent = new Intent("lianlian_reload");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendNotification(JSONObject jsonobj) {
        Utils.updateUnreadMessageCount(this, jsonobj);
        int notifyId = 1;
        try {
            if (jsonobj.has("onepnsMsgId")) {
                String newPNSMessageId = jsonobj.getString("onepnsMsgId");
                notifyId = Integer.parseInt("1" + newPNSMessageId.substring(newPNSMessageId.length() - 8, newPNSMessageId.length()));
            } else {
                notifyId = Integer.parseInt("2" + jsonobj.getString("msgId"));
            }
        } catch (Exception e) {
        }

        try {
            AccountUnreadCount accountUnreadCount = Utils.getAccountUnreadCount(MyFirebaseMessagingService.this);
            accountUnreadCount.setShownHistory(true);
            accountUnreadCount.setNotifyIdHistory(notifyId);
            Utils.setAccountUnreadCount(MyFirebaseMessagingService.this, accountUnreadCount);

            int badgeCounter = accountUnreadCount.getUnreadInbox() + accountUnreadCount.getUnread86easy();

            if (badgeCounter == 0) badgeCounter = 1;


            PrintLog.e("sendNotification", "pass");
            SharedPreferences prefs = getSharedPreferences(getPackageName() + ".push_notification", Context.MODE_PRIVATE);
            Boolean AcceptPush = prefs.getBoolean("AcceptPush", true);

            if (!AcceptPush) return;

            String image = "";
            Bitmap bitmap = null;
            Context context = getApplicationContext();
            String PNSTitle = getPackageName().contains("one2free") ? "csl." : "1O1O";
            if (jsonobj.has("image")) {
                image = jsonobj.getString("image");
                try {
                    bitmap = Glide.with(context).asBitmap().load(image).submit().get();
                } catch (Exception e) {
                }
            }

            // A missing payload leaves goTo empty as well
            String payload = "";
            String goTo;
            try {
                payload = jsonobj.getString("payload");
                goTo = jsonobj.getString("goTo");
            } catch (Exception e) {
                goTo = "";
                PrintLog.e("GCMPushReceiver Exception", e.toString());
            }

            String goToAction = "";
            try {
                goToAction = goTo.toString().split("-")[0];
            } catch (Exception e) {
            }

            int idNO;
            try {
                idNO = Integer.parseInt(jsonobj.getString("id"));
            } catch (Exception e) {
                idNO = -1;
                PrintLog.e("GCMPushReceiver Exception", e.toString());
            }

            PrintLog.e("Notification received:", payload + " id:" + idNO);

            if (!Utils.getSid(MyFirebaseMessagingService.this).equalsIgnoreCase("") && Utils.isAllowFeatures(MyFirebaseMessagingService.this, "407")) {
                if (!goToAction.toUpperCase().equalsIgnoreCase("LINK") && (goTo != null && !goTo.equals("")) && !goTo.toString().toUpperCase().contains("NEWS-")) {
                    Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                    intent.putExtra("ACTION", "PUSH_INBOX");
                    intent.putExtra("TITLE", (CharSequence) payload);
                    intent.putExtra("NEWSID", "");
                    intent.putExtra("CORPBACK", true);
                    intent.setAction("" + idNO);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent
                            , PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
                    return;
                }
            }


            boolean isNominum = false;
            boolean isInAppLink = false;
            boolean isOther = false;
            boolean isLiveChat = false;
            boolean isOnlineShop = false;
            boolean isECouponWallet = false;
            boolean isRedeem = false;
            boolean isMgm = false;
            boolean isUpdateCallerId = false;
            boolean isLink = false;

            if (goTo != null && !goTo.equals("")) {
                if (goTo.toString().toUpperCase().contains("NOMINUM")) {
                    isNominum = true;
                } else if (goTo.toString().toUpperCase().contains("LIVECHAT")) {
                    isLiveChat = true;
                } else if (goTo.toString().toUpperCase().contains("ONLINESHOP-")) {
                    isOnlineShop = true;
                } else if (goTo.toString().toUpperCase().contains("NEWS-")) {
                    // news links fall through to the WHATSNEW branch
                } else if (goTo.toString().toUpperCase().startsWith("INAPPLINK-") || goTo.toString().toUpperCase().startsWith("INAPPLINKALLOWWEBBACK-")) {
                    isInAppLink = true;
                    isOther = false;
                    isNominum = false;
                } else if (goTo.toString().toUpperCase().startsWith("LINK-")) {
                    isOnlineShop = true;
                    isLink = true;
                    isInAppLink = false;
                    isOther = false;
                    isNominum = false;
                    isLiveChat = false;
                } else if (goTo.toString().toUpperCase().contains("ESIMANDROID-") || goTo.toString().toUpperCase().contains("LOGIN-")) {
                    isInAppLink = false;
                    isOther = true;
                } else if (goTo.toString().toUpperCase().contains("ECOUPONWALLET")) {
                    isECouponWallet = true;
                    isInAppLink = false;
                    isOther = false;
                    isNominum = false;
                    isLiveChat = false;
                    isOnlineShop = false;
                } else if (goTo.toString().toUpperCase().contains("REDEEMWALLET")) {
                    isRedeem = true;
                    isInAppLink = false;
                    isOther = false;
                    isNominum = false;
                    isLiveChat = false;
                    isOnlineShop = false;
                    isECouponWallet = false;
                } else if (goTo.toString().toUpperCase().contains("MGMWALLET")) {
                    isMgm = true;
                    isInAppLink = false;
                    isOther = false;
                    isNominum = false;
                    isLiveChat = false;
                    isOnlineShop = false;
                    isECouponWallet = false;
                    isRedeem = false;
                } else if (goTo.toString().toUpperCase().contains("UPDATECALLERID")) {
                    isUpdateCallerId = true;
                    isInAppLink = false;
                    isOther = false;
                    isNominum = false;
                    isLiveChat = false;
                    isOnlineShop = false;
                    isECouponWallet = false;
                    isRedeem = false;
                    isMgm = false;
                }
                else {
                    isInAppLink = false;
                    isOther = false;
                    isNominum = false;
                    isLiveChat = false;
                    isOnlineShop = false;
                    isECouponWallet = false;
                    isRedeem = false;
                    isMgm = false;
                }
            }

            if (goTo == null || goTo.toString().equalsIgnoreCase("")) {
                if (jsonobj.has("type") && jsonobj.getString("type") != null) {
                    String pushType = jsonobj.getString("type");
                    if (pushType.equalsIgnoreCase("ll_msg_in")) {
                        PrintLog.e("push type", "ll_msg_in");
                        pushType = jsonobj.getString("type");
                        String sender = jsonobj.getString("sender");
                        String businessArea = jsonobj.getString("title");
                        String receiver = jsonobj.getString("receiver");
                        String teenBadge = jsonobj.getString("badge");
                        int badgeInt = 0;
                        if (teenBadge != null && teenBadge.matches("[0-9]+")) {
                            badgeInt = Integer.parseInt(teenBadge);
                        }
                        SharedPreferences LLSpre = getSharedPreferences("lianlian", Context.MODE_PRIVATE);
                        SharedPreferences.Editor LLSpreEdit = LLSpre.edit();
                        LLSpreEdit.putString("badge_count", teenBadge);
                        LLSpreEdit.commit();

                        SharedPreferences mySharedPreferences = getSharedPreferences(getPackageName() + ".login_status", MODE_PRIVATE);
                        String loginSessionID = mySharedPreferences.getString("loginSessionID", "");
                        String loginID = mySharedPreferences.getString("loginID", "");

                        SharedPreferences LLpre = getSharedPreferences("lianlian", Context.MODE_PRIVATE);
                        String chinaNumber = LLpre.getString("lianlian_chinaNumber", "");
                        boolean matchChinaNumer = (!chinaNumber.equalsIgnoreCase(""));
                        if (matchChinaNumer) {
                            matchChinaNumer = receiver.endsWith(chinaNumber);
                        }

                        PrintLog.e("receiver: ", "" + receiver);
                        PrintLog.e("matchChinaNumer: ", "" + matchChinaNumer);

                        if (matchChinaNumer) {
                            if (badgeInt == 0) {
                                Utils.removeAppIconBadge(this);
                            }
                            sendBroadcast();

                            Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                            intent.putExtra("ACTION", "LianLian");
                            intent.putExtra("TITLE", sender);
                            intent.putExtra("NEWSID", "");
                            intent.putExtra("CORPBACK", true);
                            intent.setAction("" + idNO);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (badgeInt > 0) {
                                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent
                                        , businessArea, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
                            } else {
                                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent
                                        , businessArea, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                    intent.setAction("" + idNO);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Log.d("unread_msg_log", "sendLocationPushMessage notiId:" + notifyId + "badgeCount:" + badgeCounter);
                    Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
                }

            } else if (isInAppLink) {
                String[] split_result = goTo.toString().split("-");

                PrintLog.e("is OnlineShopPromotion url: ", goTo.toString());

                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                String url_result = "";
                for (int i = 1; i < split_result.length; i++) {
                    url_result += (i > 1 ? "-" : "") + split_result[i];
                }
                PrintLog.e("INAPPLINK - split_result", url_result);
                intent.putExtra("ACTION", "INAPPLINK");
                intent.putExtra("target_url", url_result);
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isOther) {
                String[] split_result = goTo.toString().split("-");

                PrintLog.e("is isOther url: ", goTo.toString());

                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                String url_result = "";
                for (int i = 1; i < split_result.length; i++) {
                    url_result += split_result[i];
                }
                PrintLog.e("isOther - split_result", url_result);
                intent.putExtra("ACTION", "OTHER");
                intent.putExtra("TITLE", (CharSequence) payload);
                intent.putExtra("NEWSID", url_result);
                intent.putExtra("CORPBACK", true);
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isNominum) {
                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                intent.putExtra("ACTION", "NOMINUM");
                intent.putExtra("TITLE", (CharSequence) payload);
                intent.putExtra("NEWSID", "");
                intent.putExtra("CORPBACK", true);
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isLiveChat) {
                Intent intent = new Intent(MyFirebaseMessagingService.this, ContactUsLiveChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
            } else if (isOnlineShop) {
                String[] split_result = goTo.toString().split("-");

                PrintLog.e("is OnlineShopPromotion url: ", goTo.toString());

                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                String url_result = "";
                for (int i = 1; i < split_result.length; i++) {
                    url_result += split_result[i];
                }

                PrintLog.e("NEWSID - split_result", url_result);
                if (isLink) {
                    Log.v("openInExternalBrowser", "split_result:" + url_result);
                    String url = "";
                    try {
                        url = goTo.toString().split("LINK-")[1];
                    } catch (Exception e) {
                    }
                    try {
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                    } catch (Exception e) {
                    }
                } else {
                    intent.putExtra("ACTION", "CSLONLINESHOP");
                    intent.putExtra("TITLE", (CharSequence) payload);
                    intent.putExtra("NEWSID", url_result);
                    intent.putExtra("CORPBACK", true);
                    intent.setAction("" + idNO);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isECouponWallet) {

                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                intent.putExtra("ACTION", "ECOUPONWALLET");
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isRedeem) {

                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                intent.putExtra("ACTION", "REDEEMWALLET");
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isMgm) {
                PrintLog.e("is OnlineShopPromotion url: ", goTo.toString());

                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                intent.putExtra("ACTION", "MGMWALLET");
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);

            } else if (isUpdateCallerId) {

                boolean isServiceStart = getSingleBooleanSharedPreferences("callerID","active",false);
                boolean isTurnOn = getSingleBooleanSharedPreferences("callerID","isTurnOn",false);

                if (isServiceStart && isTurnOn) {
                    Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                    intent.putExtra("ACTION", "UPDATECALLERID");
                    intent.setAction("" + idNO);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
                }

            } else {
                String[] split_result = goTo.toString().split("-");

                PrintLog.e("is Not OnlineShopPromotion url: ", goTo.toString());

                String url_result = "";
                for (int i = 1; i < split_result.length; i++) {
                    url_result += split_result[i];
                }
                PrintLog.e("NEWSID - split_result", url_result);
                Intent intent = new Intent(MyFirebaseMessagingService.this, ServiceAppMainActivity.class);
                intent.putExtra("ACTION", "WHATSNEW");
                intent.putExtra("TITLE", "");
                intent.putExtra("NEWSID", url_result);
                intent.putExtra("CORPBACK", true);
                intent.setAction("" + idNO);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utils.sendLocationPushMessage(MyFirebaseMessagingService.this, intent, PNSTitle, payload, false, true, badgeCounter, true, false, bitmap, true, notifyId);
            }
        } catch (JSONException e) {
            PrintLog.e("JSONException", "" + e.toString());
            e.printStackTrace();
        }
    }

    public boolean getSingleBooleanSharedPreferences(String preferencesName, String key, boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences(preferencesName, MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public void lianlian86EasyInit() {
        boolean isInited = LianLian86EasyUtils.isInited;
        boolean isActualDevice = !isInited;
        LianLian86EasyUtils.init86Easy(getApplicationContext(), new Init86EasyCallback() {
                    @Override
                    public void onInit86EasyCallback(int resultCode, String resultMessage) {

                        if (resultCode == 0) {
                            PrintLog.e("GCMPushReceiverService onInit86EasyCallback", "Successful - " + resultMessage);
                            boolean localActive = Utils.getBooleanPreference(MyFirebaseMessagingService.this,
                                    Utils.getBrandSharedPreferencesName() + ".86easyUserVoice_" + Utils.getLoginMrt(MyFirebaseMessagingService.this)
                                    , "isOn", true);
                            Smartline86EasyManager.getInstance().setCallState(localActive, Utils.getToken(MyFirebaseMessagingService.this));
                            Smartline86EasyManager.getInstance().addListener(new ButtonCallback() {
                                @Override
                                public void HomeButtonCallBack() {
                                }

                                @Override
                                public void TopUpButtonCallBack() {
                                }

                                @Override
                                public void RegOrDeregGCMToken(boolean status, String regTokens) {
                                    if (status) {
                                        PrintLog.e("GCMPushReceiverService RegOrDeregGCMToken", "Successful." + regTokens);
                                    } else {
                                        PrintLog.e("GCMPushReceiverService RegOrDeregGCMToken", "Failed." + regTokens);
                                    }
                                }

                                @Override
                                public void SettingButtonCallBack() {
                                }

                                @Override
                                public void SmsButtonCallback() {
                                }
                            });
                        } else if (resultCode == -1) {

                            PrintLog.e("GCMPushReceiverService onInit86EasyCallback", "Fail - " + resultMessage);

                        } else {
                            PrintLog.e("GCMPushReceiverService onInit86EasyCallback", "Fail - " + resultMessage);
                        }

                    }
                }, isActualDevice
        );
    }

    public void lianlianVoip(JSONObject jsonobj) {
        try {
            String gcmType = jsonobj.getString("type");
            Smartline86EasyManager manager = Smartline86EasyManager.getInstance();

            String chinaNumbrt = Utils.getChinaNumber(MyFirebaseMessagingService.this);

            if (chinaNumbrt.equalsIgnoreCase("")) {
                PrintLog.e("LianLian86EasyUtils init86Easy", "Fail - ChinaNumber is empty");
            } else {
                if (!chinaNumbrt.startsWith("86")) {
                    chinaNumbrt = "86" + chinaNumbrt;
                }
            }

            String loginMrt = Utils.getLoginMrt(MyFirebaseMessagingService.this);
            String sid = Utils.getSid(MyFirebaseMessagingService.this);
            callId = "";
            if (jsonobj.has("callId")) {
                callId = jsonobj.getString("callId");
            }
            // The raw calling number is a SIP URI; only its user part is kept in the field
            String callingNumber = "";
            if (jsonobj.has("callingNumber")) {
                callingNumber = jsonobj.getString("callingNumber");
            }
            if (!callingNumber.equals("")) {
                callingNo = callingNumber.split(":")[1].split("@")[0];
            }
            appearance = "";
            if (jsonobj.has("appearance")) {
                appearance = jsonobj.getString("appearance");
            }

            callTo = "";
            if (jsonobj.has("callTo")) {
                callTo = jsonobj.getString("callTo");
            }
            fromLL = false;
            if (jsonobj.has("pushFromLL")) {
                String tmp = jsonobj.getString("pushFromLL");
                fromLL = tmp.equals("true");
            }

            traceId = null;
            if (jsonobj.has("traceId")) {
                traceId = jsonobj.getString("traceId");
            }

            servingHost = null;
            if (jsonobj.has("servingHost")) {
                servingHost = jsonobj.getString("servingHost");
            }

            if (gcmType.toUpperCase().contains("NEWCALL")) {
                if (!callingNumber.equals("") && !appearance.equals("")) {
                    PrintLog.e("lianlianVOIP_GCM", chinaNumbrt + "," + loginMrt);
                    boolean isActualDevice = !LianLian86EasyUtils.isInited;
                    SimpleDateFormat sdf_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms");
                    String start_init_datetime = sdf_datetime.format(Calendar.getInstance().getTime());

                    SimpleDateFormat sdf_second = new SimpleDateFormat("HHmmss");
                    String start_secord = sdf_second.format(Calendar.getInstance().getTime());
                    final long start_millis = System.currentTimeMillis();
                    String loginNo = Utils.getStringPreference(getApplicationContext(), Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", "");

                    String encrypt_phone = Utils.encryptToBase64(loginNo);
                    String custom_event = "easy_86_init_time_too_long";
                    String eventCategory = "init";

                    manager.init86Easy(this, loginMrt, chinaNumbrt, new Init86EasyCallback() {
                        @Override
                        public void onInit86EasyCallback(int resultCode, String resultMessage) {
                            SimpleDateFormat sdf_datetime = new SimpleDateFormat("yyyyMMdd:HHmmssms");
                            String end_datetime = sdf_datetime.format(Calendar.getInstance().getTime());

                            SimpleDateFormat sdf_second = new SimpleDateFormat("HHmmss");
                            String end_second = sdf_second.format(Calendar.getInstance().getTime());
                            int diff = (int) ((System.currentTimeMillis() - start_millis) / 1000);

                            if (resultCode == 0) {
                                manager.inComingCall(gcmType, callId, callingNo, callTo, appearance, Utils.getAppLanguage(MyFirebaseMessagingService.this), fromLL, traceId, servingHost);
                                if (diff > 2) {
                                    String eventLabel = start_init_datetime + "_" + end_datetime + "_" + encrypt_phone + "_success_" + Build.VERSION.SDK_INT;
                                    forwardAnalyticsEvent(MyFirebaseMessagingService.this,custom_event, eventCategory, eventLabel);
                                }
                            } else {
                                if (diff > 2) {
                                    String eventLabel = start_init_datetime + "_" + end_datetime + "_" + encrypt_phone + "_fail_" + Build.VERSION.SDK_INT;
                                    forwardAnalyticsEvent(MyFirebaseMessagingService.this,custom_event, eventCategory, eventLabel);
                                } else {
                                    String eventLabel = start_init_datetime + "_" + end_datetime + "_" + encrypt_phone + "_" + Build.VERSION.SDK_INT;
                                    forwardAnalyticsEvent(MyFirebaseMessagingService.this,"easy_86_init_failed", eventCategory, eventLabel);
                                }
                            }
                        }
                    }, sid, "sm", Utils.getBrandName(), (Utils.getAppLanguage(MyFirebaseMessagingService.this).equalsIgnoreCase("zh") ? "zh-hant" : "en"), isActualDevice, "7.40");
                }
            } else if (gcmType.toUpperCase().contains("CALLUPD")) {
                manager.inComingCall(jsonobj.getString("reason"), callId, callingNo, callTo, null, Utils.getAppLanguage(MyFirebaseMessagingService.this), fromLL, traceId, servingHost);
            }
        } catch (JSONException e) {
            PrintLog.e("JSONException", "" + e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PrintLog.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            PrintLog.e(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                updateInboxStatus(true);
                Map<String, String> messagingData = remoteMessage.getData();
                JSONObject jsonobj = new JSONObject(messagingData);
                Log.d("unread_msg_log", "messaging data:" + jsonobj);
                PrintLog.e(TAG, "JSON_OBJECT " + jsonobj.toString());
                String pnsType = "";
                if(jsonobj.has("type")) {
                    pnsType = jsonobj.getString("type");
                }
                if (pnsType.toUpperCase().equalsIgnoreCase("ll_voice_init")) {
                    String receiver = jsonobj.getString("receiver");
                    if (receiver.startsWith("86")) {
                        receiver = receiver.substring(2, receiver.length());
                    }
                    EventBus.getDefault().post(new InitLianLianEvent());
                } else if (pnsType.toUpperCase().contains("NEWCALL") || pnsType.toUpperCase().contains("CALLUPD")) {
                    lianlianVoip(jsonobj);
                } else {
                    sendNotification(jsonobj);
                }
            } catch (Exception e) {
                PrintLog.e("MyFirebaseMessagingService exception", e.toString());
            }
        }
    }
    @Override
    public void onNewToken(String token) {
        PrintLog.e(TAG, "Refreshed token: " + token);

        Utils.uploadToken(this, token);
    }

    public void updateInboxStatus(Boolean unRead) {
        Long currentTime = System.currentTimeMillis();
        SharedPreferences inboxSessionPreferences = getSharedPreferences("webviewSaveLocalStorageData", MODE_PRIVATE);
        SharedPreferences.Editor editor = inboxSessionPreferences.edit();
        editor.putString("unread_status", unRead ? "Y" : "N");
        editor.putString("latest_updated_datetime", currentTime.toString());
        editor.commit();
    }
}
