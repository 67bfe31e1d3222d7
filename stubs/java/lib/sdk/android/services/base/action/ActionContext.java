/* Stand-in for the context an action runs with (used by com/a/activity/GateCondition.java): its payload. */
package lib.sdk.android.services.base.action;

public class ActionContext {

    public final Object payload;

    public ActionContext(Object payload) {
        this.payload = payload;
    }
}
