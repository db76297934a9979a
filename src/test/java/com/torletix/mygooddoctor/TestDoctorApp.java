package com.torletix.mygooddoctor;

import com.torletix.mygooddoctor.main.activity.DoctorApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under test (robolectric.properties): DoctorApp itself, and at each test's end the replies and
 * pictures still on their way reach its screens while they run, not the next test's.
 */
public class TestDoctorApp extends DoctorApp implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Server.settle();
    }
}
