package general.https_async;

import android.content.Context;
import android.content.SharedPreferences;

import general.GeneralActivity;
import general.PrintLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile refresh (action 9): a GetHttpsNoProgressDialogAsyncTask that, when the response
 * carries a FEATURE object with an IDList, stores the ids comma-joined as "loginID" in
 * "<brand prefs>.login_status", the list the feature checks (isAllowFeatures) and the slide menu
 * read. A TIMEOUT status sends the activity through its timeout handler instead.
 */
public class GetHttpsForRefreshProfileAsyncTask extends GetHttpsNoProgressDialogAsyncTask {

    String brandSharedPreferencesName;

    public GetHttpsForRefreshProfileAsyncTask(Context context, GeneralActivity activity, AsyncTaskListener taskListener, TaskType taskType, String brandSharedPreferencesName) {
        super(activity, taskListener, taskType, null);
        this.brandSharedPreferencesName = brandSharedPreferencesName;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && !(result.contains("STATUS") && result.contains("TIMEOUT"))) {
            saveFeatureIds(result);
        }
        super.onPostExecute(result);
    }

    private void saveFeatureIds(String result) {
        try {
            JSONObject feature = new JSONObject(result).optJSONObject("FEATURE");
            if (feature == null || !feature.has("IDList")) {
                return;
            }
            JSONArray ids = feature.getJSONArray("IDList");
            StringBuilder loginID = new StringBuilder();
            for (int i = 0; i < ids.length(); i++) {
                loginID.append(ids.getString(i)).append(',');
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    brandSharedPreferencesName + ".login_status", Context.MODE_PRIVATE).edit();
            editor.putString("loginID", loginID.toString());
            editor.apply();
        } catch (Exception e) {
            PrintLog.e("GetHttpsForRefreshProfileAsyncTask", e.toString());
        }
    }
}
