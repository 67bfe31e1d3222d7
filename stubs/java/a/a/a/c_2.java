/* Stand-in for the event bus under its shrunk name: hands every call on to
   de.greenrobot.event.EventBus.getDefault(), so this name and the real name are one bus. */
package a.a.a;

import de.greenrobot.event.EventBus;

public final class c_2 {

    private static final c_2 DEFAULT = new c_2();

    private c_2() {
    }

    /** The default bus. */
    public static c_2 a() {
        return DEFAULT;
    }

    /** register */
    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** register, also receiving the last sticky event of each type */
    public void b(Object subscriber) {
        EventBus.getDefault().registerSticky(subscriber);
    }

    /** unregister */
    public void c(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** post */
    public void d(Object event) {
        EventBus.getDefault().post(event);
    }

    /** post and keep as the sticky event of its type */
    public void e(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
