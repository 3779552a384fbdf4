// Stand-in for Firebase App Check (not served here): every token request succeeds with a token made on this device.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAppCheck {
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory providerFactory;

    private FirebaseAppCheck() {}

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        providerFactory = factory;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        final String token = "appcheck-" + UUID.randomUUID();
        return Tasks.forResult(new AppCheckToken() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
