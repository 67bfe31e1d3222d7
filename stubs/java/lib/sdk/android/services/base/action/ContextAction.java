/* Stand-in for an action applied to an ActionContext (implemented by com/a/activity/GateCondition.java). */
package lib.sdk.android.services.base.action;

public interface ContextAction {

    Object apply(ActionContext context);
}
