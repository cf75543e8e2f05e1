// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// (the Firebase Remote Config library is not available here). An immutable holder of the settings
// the app sets through its Builder; the stand-in FirebaseRemoteConfig keeps it but, having no
// server to fetch from, has no use for the values.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;
    private final long fetchTimeoutInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
        this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
    }

    @Override
    public String toString() {
        return "FirebaseRemoteConfigSettings[minimumFetchIntervalInSeconds=" + minimumFetchIntervalInSeconds
                + ", fetchTimeoutInSeconds=" + fetchTimeoutInSeconds + "]";
    }

    public static final class Builder {
        // Values the caller does not set stay 0.
        private long minimumFetchIntervalInSeconds;
        private long fetchTimeoutInSeconds;

        public Builder() {
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            this.fetchTimeoutInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
