/*
 * Builds an image cache key from the installed app's version code and memoizes it per package name
 * in a static concurrent map, so repeated calls return the same instance. On a miss, getSignature
 * builds a key through fetchPackageInfo and versionString and publishes it with putIfAbsent.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * Returns a signature for the app version number, cached per package name.
 */
public abstract class AppVersionSignatures {
    private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<String, Key>();

    @Nullable
    private static PackageInfo fetchPackageInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /*flags*/);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    private static String versionString(@Nullable PackageInfo packageInfo) {
        // When package info is null a random UUID is used, so the key matches no other build's
        // key; because it is then cached, it stays fixed while the class stays loaded.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key result = signatureCache.get(packageName);
        // Concurrent misses may each build a key, but only one of them is ever stored and
        // returned.
        if (result == null) {
            result = buildSignature(context);
            Key toCache = signatureCache.putIfAbsent(packageName, result);
            if (toCache != null) {
                // Another thread cached a signature first; use that one.
                result = toCache;
            }
        }
        return result;
    }

    @NonNull
    private static Key buildSignature(@NonNull Context context) {
        PackageInfo info = fetchPackageInfo(context);
        String version = versionString(info);
        return new ObjectKey(version);
    }
}
