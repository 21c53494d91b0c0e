// Stand-in for Firebase's FirebaseApp (firebase-common), which is not served here.
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app of this process, made on the first initializeApp call.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** Returns the default app, making it the first time. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
