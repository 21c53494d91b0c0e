// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), which is not
// served here.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the topics this process has subscribed to. No messaging server can be reached, so no
 * message ever arrives for them.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * No topic name check here; Firebase rejects malformed names.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
