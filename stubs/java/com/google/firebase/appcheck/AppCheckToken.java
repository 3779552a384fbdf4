// Stand-in for Firebase App Check (not served here).
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();
}
