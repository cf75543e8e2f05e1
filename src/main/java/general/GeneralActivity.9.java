package general;

import app.data.ActivityCallback;
import app.data.TrustedDomainCache;
import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import general.html5gpage.Web5gJS;
import general.https_async.AsyncTaskListener;
import general.retrofit.GetTrustedDomain;
import java.util.List;
import java.util.Locale;

/**
 * GeneralActivity is a subclass of AppCompatActivity
 * It makes it convenient for other Activities or Dialogs to call some general functions
 *
 */

@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
public class GeneralActivity extends AppCompatActivity implements AsyncTaskListener, ActivityCallback {

    String default_loginid;

    /**
     * isAllowFeatures - check if user is allow the features with Login ID.
     *
     * @param featureLoginId - The Login ID of the features.
     * @return return true if login id check is passed
     */
    public boolean isAllowFeatures(String featureLoginId) {
        String savedIds = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");
        boolean passLoginID = false;

        if (!getSid().equalsIgnoreCase("")) {
            String[] idString_array = savedIds.split(",");

            PrintLog.e("isAllowFeatures - idString_array length", "" + idString_array.length);

            for (String s : idString_array) {
                if (s.trim().equalsIgnoreCase(featureLoginId))
                    passLoginID = true;
            }
        } else {
            String[] idString_array = default_loginid.split(",");

            for (String s : idString_array) {
                if (s.trim().equalsIgnoreCase(featureLoginId))
                    passLoginID = true;
            }

        }

        return passLoginID;
    }

    /**
     * isAllowRoamingData - check if has permission to use Roaming Data.
     *
     * @return return true if allow Roaming Data
     */
    public boolean isAllowRoamingData() {
        boolean allowRoaming = true;
        SharedPreferences sharedPref = null;
        sharedPref = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_update", Context.MODE_PRIVATE);

        allowRoaming = sharedPref.getBoolean("RoamingUpdate", true);

        return allowRoaming == true ? true : false;
    }

    /**
     * isEmptyOrNullSlideMenuData - check if slideMenuData is exist
     *
     * @return return true if slideMenuData is empty or is null
     */
    public Boolean isEmptyOrNullSlideMenuData() {
        if (TrustedDomainCache.slideMenuData.getMenu() == null) {
            return true;
        } else {
            if (TrustedDomainCache.slideMenuData.getMenu().getItemList() == null || TrustedDomainCache.slideMenuData.getMenu().getItemList().isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * isHKT - check the account type of the user.
     *
     * @return return true if the account type matches
     */
    public boolean isHKT() {
        if (getAccountType().equalsIgnoreCase("HKT"))
            return true;
        else
            return false;
    }

    /**
     * isMobileDataConnection - check if Mobile Data connection status.
     *
     * @return return true if Mobile Data is connected.
     */
    public boolean isMobileDataConnection() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext()
                .getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * isMyServiceRunning - check if given service is running.
     *
     * @param serviceClass - The service name.
     * @return return true if selected service is running.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * isPrepaidUser - return true if Login ID is prepaid user.
     *
     * @return return true if Login ID is prepaid user.
     */
    public boolean isPrepaidUser() {
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "isPrepaidUser", false);
    }

    /**
     * isTrustedWebDomain - return true if domain is trusted domain
     *
     * @param url - The domain.
     * @return return true if the domain is trusted domain.
     */
    @SuppressWarnings("unchecked")
    public boolean isTrustedWebDomain(String url) {
        List<GetTrustedDomain.Domain> domainList = (List<GetTrustedDomain.Domain>) TrustedDomainCache.trustedDomains;
        TrustedDomainCache.loadOkUrlTime(this);

        Log.d("web5ghome", "isTrustedWebDomain:" + url+", Constants.igoneCheckTrustedDomain:"+TrustedDomainCache.isTrustedDomain);

        if(TrustedDomainCache.isTrustedDomain){
            return true;
        }
        String host = Uri.parse(url).getHost();
        if ("203.0.113.10".equals(host)) {
            return true;
        }

        if(TrustedDomainCache.isExternalSchemeUrl(url)) {
            TrustedDomainCache.saveOkUrlTime(this);
            return true;
        }else if (url.startsWith("https") || url.startsWith("http")) {

            if (domainList != null) {
                for (GetTrustedDomain.Domain domain : domainList) {

                    Log.d("getTrustedDomain", "GetTrustedDomain:" + domain.getName());

                    if (domain.getName() != null && hostMatchesDomain(host, domain.getName())) {
                        Log.d("getTrustedDomain", url + " is Trusted domain");
                        return true;
                    }
                }
            }

        } else {
            return true;
        }

        return false;
    }

    private static boolean hostMatchesDomain(String host, String domainName) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domainName.trim().toLowerCase(Locale.ROOT);
        if (d.isEmpty()) {
            return false;
        }
        if (d.startsWith(".")) {
            return h.endsWith(d);
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * isUAT - return true if the environment is UAT mode
     *
     * @return return true if the environment is UAT mode
     */
    public boolean isUAT() {
        boolean isUAT = false;
        PrintLog.e("isUAT", isUAT + ", domaing: " + "uat.example");
        return isUAT;
    }

    /**
     * isWifiConnected - return true if WIFI connected
     *
     * @return return true if WIFI connected
     */
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext()
                .getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * isWriteReadStoragePermissionGranted - check if Write + Read  Permission is Granted
     *
     * @return return true if Write + Read Permission is Granted
     */
    public boolean isWriteReadStoragePermissionGranted() {
        String permission_1 = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission_2 = android.Manifest.permission.READ_EXTERNAL_STORAGE;

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == 33) {
            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String[] illustrationPermission = new String[2];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;

            if (ContextCompat.checkSelfPermission(this, permission_1) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission_2) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080124);
                return false;
            }
        } else if (sdkVersion == 34) {
            //android 14
            //add checking for android.permission.READ_MEDIA_VISUAL_USER_SELECTED
            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String permission_3 = android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
            String[] illustrationPermission = new String[3];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;
            illustrationPermission[2] = permission_3;

            if (ContextCompat.checkSelfPermission(this, permission_3) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080124);
                return false;
            }
        } else {

            if (checkSelfPermission(permission_1) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(permission_2) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission_1, permission_2}, 8080124);
                return false;
            }
        }
    }

    /**
     * isWriteStoragePermissionGranted - check if Write Permission is Granted
     *
     * @return return true if Write Permission is Granted
     */
    public boolean isWriteStoragePermissionGranted() {
        String permission_1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == 33) {
            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            String permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String[] illustrationPermission = new String[2];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;

            if (ContextCompat.checkSelfPermission(this, permission_1) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, permission_2) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080123);
                return false;
            }
        } else if (sdkVersion == 34) {

            permission_1 = android.Manifest.permission.READ_MEDIA_IMAGES;
            String permission_2 = android.Manifest.permission.READ_MEDIA_VIDEO;
            String permission_3 = Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
            String[] illustrationPermission = new String[3];
            illustrationPermission[0] = permission_1;
            illustrationPermission[1] = permission_2;
            illustrationPermission[2] = permission_3;

            if (ContextCompat.checkSelfPermission(this, permission_3) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, illustrationPermission, 8080123);
                return false;
            }

        } else {
            if (checkSelfPermission(permission_1) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission_1}, 8080123);
                return false;
            }
        }
    }

    /**
     * jsOpenCallLogsDialog - it is a J2S callback, open call logs dialog
     *
     * @param activity                             - The context.
     * @param web5gJS                              - The Web5GJS object.
     * @param webView                              - The WebView object.
     * @param sharedPreferenceCallbackFunctionName - CallBackFunction name .
     */
    public void jsOpenCallLogsDialog(Context activity, Web5gJS web5gJS, WebView webView, String sharedPreferenceCallbackFunctionName) {
        getCallLogHistory();
    }

    /**
     * jsOpenContactList - it is a J2S callback, open contact list dialog
     *
     * @param context - The context.
     */
    public void jsOpenContactList(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 10001);
        } else {
            showPermissionErrorDialog();
        }
    }

}
