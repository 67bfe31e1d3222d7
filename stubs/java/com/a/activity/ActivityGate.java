/* Stand-in for the owner of GateCondition (com/a/activity/GateCondition.java): only what that file
   calls. The gate's own decisions are not known from its caller, so they are left abstract. */
package com.a.activity;

import android.app.Activity;

public abstract class ActivityGate {

    /** Knows the activity in front. */
    public interface ActivityTracker {
        Activity getCurrentActivity();
    }

    public abstract ActivityTracker getActivityTracker();

    public abstract boolean isGateEnabled();

    /** Whether an action with this payload may proceed while this activity is in front. */
    protected abstract boolean mayProceed(Activity activity, Object payload);

    static boolean access$2900(ActivityGate gate, Activity activity, Object payload) {
        return gate.mayProceed(activity, payload);
    }
}
