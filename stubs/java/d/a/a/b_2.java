/* Stand-in for the date-time formatter SearchSyncAdapter makes with d_() and hands to
   ContentValuesMapper. A station (domain/Ladestation.java) has no date or time field, so nothing is
   formatted with it: only the factory exists. */
package d.a.a;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 d_() {
        return INSTANCE;
    }
}
