// Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig): the fetch interval is
// not kept; each fetch reads the values file again.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
