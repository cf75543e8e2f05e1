/*
 * Wraps androidx biometric support. One method reports whether BiometricManager says the device
 * can authenticate right now. The other shows a system prompt for a FragmentActivity with a
 * callback supplied by the caller. The prompt is built on the main thread, and its callback is
 * delivered on one background executor that all prompts share.
 */
package general;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BiometricUtils {

    public static final int SUCCESS = 0 ;
    public static final int FAIL = 1 ;
    public static final int ERROR = 2 ;

    /**
     * Created once when the class loads and reused by every prompt. Callbacks therefore run one at
     * a time on a single thread that is not the UI thread.
     */
    private static final ExecutorService BIOMETRIC_EXECUTOR = Executors.newSingleThreadExecutor();

    // 检查设备是否支援生物识别
    public static boolean checkIfdeviceSupportBiomatric(Context context){
        boolean result = false ;
        try{
            // Any status other than BIOMETRIC_SUCCESS yields false, for example no hardware or
            // nothing enrolled. An exception while querying also yields false, after it is logged.
            int canAuthenticate = BiometricManager.from(context).canAuthenticate();
            if(canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {result = true ;}
        }catch (Exception e){
            Exception e2 = e;
            PrintLog.e("checkIfdeviceSupportBiomatric Exception",e2.toString());
        }
        return result ;
    }
    public enum BiometricResult{
        SUCCESS,FAIL,ERROR
    }
    // 啟動生物識別
    public static void startBiometric(final FragmentActivity mActivity , final BiometricPrompt.AuthenticationCallback callback, String tag , final String msg){
        try{
            // When called on the main thread, the runnable runs at once inside this try. Otherwise
            // it is queued, and an exception it throws later escapes this catch.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A shared single-thread executor is used for every call. The callback runs on it, not
                    // on the main thread, so UI work there must be posted back.
                    ExecutorService newExecutor = BIOMETRIC_EXECUTOR;
                    androidx.biometric.BiometricPrompt biometricPrompt = new androidx.biometric.BiometricPrompt(mActivity, newExecutor, callback);

                    // The negative button text is required when device credentials are not
                    // allowed. Tapping that button reaches the callback as an authentication
                    // error, not as a failure.
                    androidx.biometric.BiometricPrompt.PromptInfo promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                            .setTitle(mActivity.getResources().getString(R.string.biometric_title))
                            .setDescription(msg)
                            .setNegativeButtonText(mActivity.getResources().getString(R.string.biometric_cancel))
                            .build();
                    biometricPrompt.authenticate(promptInfo);
                }
            });
        }catch (Exception e){
            // The logging itself is guarded, so a failure while logging is reported a second time
            // instead of leaving the method.
            try{
                Exception e2 = e;
                PrintLog.e("Exception",e2.toString());
            }catch (Exception e2) {
                PrintLog.e("BiometricUtils exception", e2.toString());
                e2.printStackTrace();
            }
        }
    }

}
