/*
 * Keeps a creation-ordered list of live activities, fed by the lifecycle callbacks that getInst
 * registers once. The queries match activities by simple class name.
 */
package com.daltedex.dialer.base.baseutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first, by their simple class names. It follows the
 * activities created after its first use (it registers with the application then).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack sInst;

    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityStack getInst() {
        if (sInst == null) {
            sInst = new ActivityStack();
            // If BaseUtil isn't initialised yet, nothing registers. Since the instance is kept,
            // the list then stays empty for good.
            if (BaseUtil.getAppContext() instanceof Application) {
                ((Application) BaseUtil.getAppContext()).registerActivityLifecycleCallbacks(sInst);
            }
        }
        return sInst;
    }

    /** The simple class name of the newest live activity, "" when there is none. */
    public String getTopActivityName() {
        // With [MainActivity, LoginActivity] in the list, this gives "LoginActivity".
        return mActivities.isEmpty() ? "" : mActivities.get(mActivities.size() - 1).getClass().getSimpleName();
    }

    public boolean containsActivityByClassName(String simpleName) {
        for (Activity activity : mActivities) {
            // Simple names only: classes with the same simple name in different packages both
            // match.
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activities created before registration aren't in the list, and removing them changes
        // nothing.
        mActivities.remove(activity);
    }

    /**
     * Required by the interface; these events don't change the list.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
