// Stand-in for Firebase Remote Config's error (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

/**
 * Carries no message or code, unlike Firebase's exception.
 */
public class FirebaseRemoteConfigException extends Exception {
}
