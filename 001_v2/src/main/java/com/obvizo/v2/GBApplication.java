package com.obvizo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;

/**
 * The application: gives the app's context and resources to code that has none at hand, keeps the
 * activity in the foreground, and counts the started screens that take part in stats tracking.
 */
public class GBApplication extends Application {

    /**
     * Set in onCreate, which runs before any activity is created. Until then getAppContext returns
     * null and getAppResources throws.
     */
    private static GBApplication sInstance;
    /**
     * A weak reference lets a finished activity be collected. It starts empty, so
     * getForegroundActivity returns null before the first resume.
     */
    private static WeakReference<Activity> sForegroundActivity = new WeakReference<>(null);
    private static final MutableLiveData<Boolean> sDidAppEnterForeground = new MutableLiveData<>(false);
    private static int sStartedActivities;

    /** Screens started and not stopped yet, among those that call incrementCounter/decrementCounter. */
    public static int counterStateForBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // This device's push token, got once and kept where the push screens read it.
        SharedPreferences stats = getSharedPreferences(getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, MODE_PRIVATE);
        // Written only when absent, so a token stored earlier is never replaced here.
        if (!stats.contains("deviceToken")) {
            stats.edit().putString("deviceToken", FirebaseInstanceId.getInstance().getToken()).apply();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: only the step from 0 to 1 sets the flag. Moving from one screen
                // to another keeps the count above zero, because the new activity starts before
                // the old one stops.
                if (sStartedActivities++ == 0) {
                    // setValue needs the main thread, which is where lifecycle callbacks run.
                    sDidAppEnterForeground.setValue(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Not cleared on pause, so the reference can still point to a paused activity.
                sForegroundActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: the flag turns false on the step from 1 to 0, when the last
                // started activity stops.
                if (--sStartedActivities == 0) {
                    sDidAppEnterForeground.setValue(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    /** The activity last resumed, or null once it is gone. */
    public static Activity getForegroundActivity() {
        return sForegroundActivity.get();
    }

    /** True from the moment the app comes to the foreground, false once its last activity stops. */
    public static LiveData<Boolean> getDidAppEnterForeground() {
        return sDidAppEnterForeground;
    }

    /**
     * Pair each call with decrementCounter; an unmatched call leaves the count off for the rest of
     * the process.
     */
    public static void incrementCounter() {
        counterStateForBackground++;
    }

    public static void decrementCounter() {
        counterStateForBackground--;
    }

    public static int getCounterStateForBackground() {
        return counterStateForBackground;
    }

    /** This build is the published app, not the sandbox that previews other apps' settings. */
    public static boolean isSandboxApp() {
        return false;
    }

    /** Prefix of the preference files, which keeps each previewed app's files apart in the sandbox. */
    public static String getSandboxDirPrefix() {
        return "";
    }

    /** Built against the production backend, not the staging one. */
    public static boolean isStaging() {
        return false;
    }
}
