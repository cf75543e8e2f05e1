/*
 * Keeps saved login mobile numbers and passwords in a brand-specific SharedPreferences file as two
 * parallel indexed lists, each with its own length key. Index i of the number list pairs with
 * index i of the password list. savePassword adds or updates a pair, getCurrentMobileNoPos and
 * getCurrentPassword read one back, and checkExpireDate starts a one-year window and clears both
 * lists when it ends. All list writes go through the two store methods, which rewrite the length
 * key and every entry.
 */
package general;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class PUtils {

    /**
     * Returns true while saved credentials may still be used, and false on the call that finds
     * them expired and clears them.
     */
    public static boolean checkExpireDate(Context context){
        SharedPreferences settings = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE);
        // Formatting and then re-parsing as "yyyy-MM-dd" drops the time of day, so epoch is
        // midnight today in the default time zone and expiry works per day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = df.format(Calendar.getInstance().getTime());
        Date date = null;
        try {
            date = df.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long epoch = date.getTime();

        long expireDateEpoch = settings.getLong("save_password_expire_date", -1);
        if(expireDateEpoch == -1){//expireDate has not been set
            SharedPreferences.Editor passwordEditor = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE).edit();
            // 1000L*60*60*24*365 = 31,536,000,000 ms, 365 days; the L keeps the product in long,
            // since it is larger than an int can hold.
            passwordEditor.putLong("save_password_expire_date", epoch + 1000L*60*60*24*365);
            passwordEditor.apply();
            return true;
        }else{//expireDate has set
            // Expires on the expiry day itself; resetting the key to -1 makes the next call start
            // a fresh one-year window and return true.
            if(epoch >= expireDateEpoch){//expired
                deletePassword(context);
                SharedPreferences.Editor passwordEditor = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE).edit();
                passwordEditor.putLong("save_password_expire_date", -1);
                passwordEditor.apply();
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * After removing the indexed keys this stores single-element arrays holding "", so both
     * lengths become 1, not 0; a later savePassword therefore appends at index 1 rather than
     * taking the first-time branch.
     */
    public static void deletePassword(Context context){
        SharedPreferences.Editor removeEditor = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE).edit();
        int storedMobileNoLength = getMobileNoArray(context).length;
        for (int i = 0; i < storedMobileNoLength; i++)
            removeEditor.remove("mobile_no" + i);
        int storedPasswordLength = getPasswordArray(context).length;
        for (int i = 0; i < storedPasswordLength; i++)
            removeEditor.remove("password" + i);
        removeEditor.apply();
        String[] mobileNoArray = new String[]{""};
        String[] passwordArray = new String[]{""};
        PUtils.storeMobileNoArray(context, mobileNoArray);
        PUtils.storePasswordArray(context, passwordArray);
    }

    /**
     * Linear search by exact string match; returns the first matching index, or -1 when the number
     * is not stored.
     */
    public static int getCurrentMobileNoPos(Context context, String currentMobileNo){
        String[] mobileNoArray = getMobileNoArray(context);

        for (int i = 0; i < mobileNoArray.length; i++) {
            if(mobileNoArray[i].equals(currentMobileNo)){
                return i;
            }
        }
        return -1;
    }

    /**
     * pos must be within the password list; passing the -1 from getCurrentMobileNoPos throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCurrentPassword(Context context, int pos){
        return getPasswordArray(context)[pos];
    }

    public static String[] getMobileNoArray(Context context){

        SharedPreferences settings = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE);
        // A missing length key gives an empty array, and a missing indexed entry reads as "".
        int tempMobileNoArraySize = settings.getInt("mobile_no_length", 0);
        String[] mobileNoArray = new String[tempMobileNoArraySize];

        for (int i = 0; i < mobileNoArray.length; i++) {
            mobileNoArray[i] = settings.getString("mobile_no" + i, "");
        }

        return mobileNoArray;
    }

    public static String[] getPasswordArray(Context context){

        SharedPreferences settings = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE);
        int tempPasswordArraySize = settings.getInt("password_length", 0);
        String[] passwordArray = new String[tempPasswordArraySize];

        for (int i = 0; i < passwordArray.length; i++) {
            passwordArray[i] = settings.getString("password" + i, "");
        }

        return passwordArray;
    }

    public static void savePassword(Context context, String mobileNo, String password){

        String[] mobileNoArray = getMobileNoArray(context);

        // True only when nothing has ever been stored, because deletePassword leaves a one-element
        // list.
        if(mobileNoArray.length == 0){//first time SavePassword
            mobileNoArray = new String[]{mobileNo};
            String[] passwordArray = new String[]{password};
            PUtils.storeMobileNoArray(context, mobileNoArray);
            PUtils.storePasswordArray(context, passwordArray);

        }else{//already have SavePassword
            for (int i = 0; i < mobileNoArray.length; i++) {
                // Existing number: the arrays are rewritten at the same length with only this
                // pair's password replaced.
                if(mobileNoArray[i].equals(mobileNo)){ // mobileNo exist, update the password
                    String[] passwordArray = getPasswordArray(context);
                    String[] newMobileNoArray = Arrays.copyOf(mobileNoArray, mobileNoArray.length);
                    String[] newPasswordArray = Arrays.copyOf(passwordArray, passwordArray.length);
                    newPasswordArray[i] = password;
                    PUtils.storeMobileNoArray(context, newMobileNoArray);
                    PUtils.storePasswordArray(context, newPasswordArray);
                    return;
                }
            }
            // Add new record
            String[] passwordArray = getPasswordArray(context);
            // New number: lengths 2 and 2 become 3, and the new pair goes to index 2 of both
            // lists. Each list is extended from its own length, so the pairing holds only while
            // both lengths are equal.
            String[] newMobileNoArray = Arrays.copyOf(mobileNoArray, mobileNoArray.length + 1);
            String[] newPasswordArray = Arrays.copyOf(passwordArray, passwordArray.length + 1);
            newMobileNoArray[mobileNoArray.length] = mobileNo;
            newPasswordArray[passwordArray.length] = password;
            PUtils.storeMobileNoArray(context, newMobileNoArray);
            PUtils.storePasswordArray(context, newPasswordArray);
        }
    }

    public static void storeMobileNoArray(Context context, String[] mobileNoArray){
        try {
            SharedPreferences settings = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Entries at indexes past a shorter new length are not removed, but readers never see
            // them because they stop at this length.
            editor.putInt("mobile_no_length", mobileNoArray.length);

            for (int i = 0, j = 0; i < mobileNoArray.length; i++, j++)
                editor.putString("mobile_no" + j, mobileNoArray[i]);

            // apply updates the in-memory preferences at once and writes to disk later, so a read
            // straight after sees the new values.
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void storePasswordArray(Context context, String[] passwordArray){
        try {
            SharedPreferences settings = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".save_password_gen2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Same layout as the number list, under the "password" key prefix and the
            // "password_length" count.
            editor.putInt("password_length", passwordArray.length);

            for (int i = 0, j = 0; i < passwordArray.length; i++, j++)
                editor.putString("password" + j, passwordArray[i]);

            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
