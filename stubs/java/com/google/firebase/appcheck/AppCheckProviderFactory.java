// Stand-in for Firebase App Check (not served here).
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
