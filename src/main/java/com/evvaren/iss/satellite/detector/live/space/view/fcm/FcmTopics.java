/*
 * Holds two public, non-final static topic name strings, one marked for tests.
 */
package com.evvaren.iss.satellite.detector.live.space.view.fcm;

public class FcmTopics {
    public static String topicName = "topic_exampleDeveloper";
    public static String testTopicName = "test_exampleDeveloper";
}
