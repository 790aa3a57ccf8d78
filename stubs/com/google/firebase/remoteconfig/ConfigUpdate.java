// Stand-in for Firebase Remote Config's update notice (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

/**
 * Has no getUpdatedKeys, unlike Firebase's class.
 */
public abstract class ConfigUpdate {
}
