package general.callerID;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import androidx.annotation.RequiresApi;

import general.Utils;

/**
 * Loads the caller ID white list when the service is created. onScreenCall logs the call's
 * account handle and lets the call through.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CallService extends CallScreeningService{
    CallReceiver callReceiver;

    public CallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CallService","onCreate");
        Utils.getCallerIDWhiteList(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CallService","onDestroy");
    }

    @Override
    public void onScreenCall(Call.Details details) {
        Log.d("CallerID", "getAccountHandle:"+details.getAccountHandle());
        respondToCall(details, new CallResponse.Builder().build());
    }
}
