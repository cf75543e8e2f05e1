/*
 * Resolves the dynamic link carried in the activity's launch intent and passes the parameter
 * string taken from its deep link to the activity's redirection. When
 * TrustedDomainCache.isCacheEnabled is false, the redirection runs straight away. Otherwise it is
 * stored in TrustedDomainCache.refreshCallback, so it runs only when other code invokes that
 * callback. Resolution errors and exceptions in the success path are only logged.
 */
package general;

import kotlin.Unit;
import app.data.TrustedDomainCache;
import app.callelix.DynamicLinkResolver;

import kotlin.jvm.functions.Function0;

import android.net.Uri;
import android.util.Log;

class DynamicLinkRunnable implements Runnable {

    final GeneralActivity activity;


    DynamicLinkRunnable(GeneralActivity activity) {
        this.activity = activity;
    }



    @Override
    public void run() {
        DynamicLinkResolver.INSTANCE.resolveLink(
                activity.getApplication(),
                activity.getIntent(),
                dynamicLink -> {
                    Uri deepLink = dynamicLink.getDeepLink();
                    dynamicLink.getUriPrefix();
                    Log.d("CustomDynamicLink ", "Dynamic Link Data " + "minVersion:" + dynamicLink.getMinVersion().intValue() + " ," + "deeplink:" + deepLink.toString());
                    try {
                        // The two Utils helpers turn the full deep link text into the string used
                        // for redirection. An exception thrown by either one ends in the catch
                        // below, and no redirection happens.
                        String result = Utils.dynamicLinkgetParamater(Utils.getSubStringAfterKeyword(deepLink.toString(), ""));
                        Log.d("CustomDynamicLink", "Result:" + result);
                        if (!TrustedDomainCache.isCacheEnabled) {
                            Log.d("CustomDynamicLink", "Constants is Not OpenApp");
                            activity.goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                        } else {
                            // run the redirection later, once the app reports it is open
                            TrustedDomainCache.refreshCallback = new Function0<Unit>() {
                                public Unit invoke() {
                                    Log.d("CustomDynamicLink", "Constants is Open App");
                                    activity.goToDynamicLinkRedirection(result, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                    return null;
                                }
                            };
                        }
                    } catch (Exception e) {
                        Log.d("DynamicLink", "Dynamic Link Data exception:" + e);
                    }
                    return null;
                },
                error -> {
                    Log.d("DynamicLink", "ehktdynlink:onFailure:" + error);
                    Log.d("DynamicLink", "ehktdynlink:onFailure error code:" + error.getErrorCode());
                    Log.d("DynamicLink", "ehktdynlink:onFailure cause:" + error.getCause());
                    return null;
                }
        );
    }
}
