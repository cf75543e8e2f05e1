package app.data;

/**
 * Told when the remote configuration is ready. FirebaseRemoteConfigManager calls
 * callbackConfig once the saved or freshly fetched values are in place; the activities that
 * implement it rebuild what depends on those values.
 */
public interface ActivityCallback {

    void callbackConfig();
}
