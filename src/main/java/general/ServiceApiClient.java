package general;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import general.retrofit.AccountUnreadCount;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Fetches the unread counts of the push inbox and of 86 Easy from the portal's action API and
 * keeps them in the stored AccountUnreadCount, then runs the callback on the main thread. A count
 * that cannot be fetched leaves the stored one as it was. The first commit names no action for
 * the inbox count; 401 is this client's, beside 400 (86 Easy status with LL.unreadCount).
 */
public class ServiceApiClient {

    static final String INBOX_COUNT_ACTION = "401";
    static final String EASY86_STATUS_ACTION = "400";

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getInboxUnreadCount(GeneralActivity activity, Function0<Unit> callback) {
        fetch(activity, INBOX_COUNT_ACTION, callback, json -> {
            AccountUnreadCount count = current(activity);
            return new AccountUnreadCount(count.getOldBadgeRecord(), json.getInt("total"),
                    count.getUnread86easy(), count.getNotifyIdList());
        });
    }

    public void get86easyUnreadCount(GeneralActivity activity, Function0<Unit> callback) {
        fetch(activity, EASY86_STATUS_ACTION, callback, json -> {
            AccountUnreadCount count = current(activity);
            return new AccountUnreadCount(count.getOldBadgeRecord(), count.getUnreadInbox(),
                    json.getJSONObject("LL").getInt("unreadCount"), count.getNotifyIdList());
        });
    }

    private static AccountUnreadCount current(GeneralActivity activity) {
        AccountUnreadCount count = Utils.getAccountUnreadCount(activity);
        return count != null ? count : new AccountUnreadCount(0, 0, 0, new ArrayList<>());
    }

    private interface Update {
        AccountUnreadCount apply(JSONObject json) throws Exception;
    }

    private void fetch(GeneralActivity activity, String action, Function0<Unit> callback, Update update) {
        HttpUrl url = HttpUrl.get("https://portal.example/cs/cas/mportal_android.jsp").newBuilder()
                .addQueryParameter("action", action)
                .addQueryParameter("lang", activity.getAppLanguage())
                .addQueryParameter("brand", activity.brandForAPI())
                .addQueryParameter("platform", "android")
                .addQueryParameter("sid", activity.getSid())
                .addQueryParameter("ver", activity.getVersionName())
                .build();
        EXECUTOR.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    AccountUnreadCount count = update.apply(new JSONObject(response.body().string()));
                    Utils.setAccountUnreadCount(activity, count);
                    Utils.updateWebStorageUnreadCount(activity, count);
                }
            } catch (Exception e) {
                PrintLog.e("ServiceApiClient", "action " + action + ": " + e);
            }
            mainHandler.post(callback::invoke);
        });
    }
}
