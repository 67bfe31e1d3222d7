/* Stand-in for the event bus under its shrunk name: hands every call on to
   de.greenrobot.event.EventBus.getDefault(), so this name and the real name are one bus. */
package a.a.a;

import de.greenrobot.event.EventBus;

public final class c_2 {

    private final EventBus bus;

    private c_2(EventBus bus) {
        this.bus = bus;
    }

    /** The default bus. */
    public static c_2 a() {
        return new c_2(EventBus.getDefault());
    }

    /** register */
    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    /** register, also receiving the last sticky event of each type */
    public void b(Object subscriber) {
        bus.registerSticky(subscriber);
    }

    /** unregister */
    public void c(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** post */
    public void d(Object event) {
        bus.post(event);
    }

    /** post and keep as the sticky event of its type */
    public void e(Object event) {
        bus.postSticky(event);
    }
}
