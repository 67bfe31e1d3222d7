package com.google.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a.activity.ActivityGate;

import lib.sdk.android.services.base.action.ActionContext;
import lib.sdk.android.services.base.action.ContextAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first commit's own rules in com/google/a/z.java, ai.java and com/a/activity/GateCondition.java. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    @Test
    public void objectKeepsMembersInOrderStoresNullAsTheNullElementAndComparesByMembers() {
        z inner = new z();
        z object = new z();
        object.a("n", null);
        object.a("o", inner);
        assertEquals("[n, o]", object.a().stream().map(e -> e.getKey()).toList().toString());
        assertSame(y.a, object.b("n"));
        assertTrue(object.a("n"));
        assertFalse(object.a("x"));
        assertNull(object.b("x"));
        assertSame(inner, object.c("o"));

        z same = new z();
        same.a("n", y.a);
        same.a("o", new z());
        assertEquals(object, same);
        assertEquals(object.hashCode(), same.hashCode());
        same.a("o", null);
        assertNotEquals(object, same);
    }

    @Test
    public void adapterWritesNullAsNullAndHandsAMissingDirectionToTheDelegate() throws Exception {
        List<String> delegated = new ArrayList<>();
        am delegate = new am() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> al<T> a(k engine, com.google.a.c.a_2<T> type) {
                return (al<T>) new al<String>() {
                    @Override
                    public void a(com.google.a.d.d_2 out, String value) {
                        delegated.add("write " + value);
                    }

                    @Override
                    public String b(com.google.a.d.a_2 in) {
                        delegated.add("read");
                        return "delegate";
                    }
                };
            }
        };
        com.google.a.c.a_2<String> type = new com.google.a.c.a_2<>(String.class, String.class);
        ad<String> serializer = (value, t, context) -> {
            z tree = new z();
            tree.a(value, null);
            return tree;
        };
        v<String> deserializer = (json, t, context) -> ((z) json).a().iterator().next().getKey();
        am serializing = ai.a(type, serializer);
        am deserializing = ai.a(type, deserializer);
        al<String> out = serializing.a(new k(Arrays.asList(serializing, delegate)), type);

        assertEquals("{\"v\":null}null", write(out, "v") + write(out, null));
        assertEquals("delegate", out.b(new com.google.a.d.a_2(new StringReader("{}"))));
        assertEquals("[read]", delegated.toString());

        al<String> in = deserializing.a(new k(Arrays.asList(deserializing, delegate)), type);
        assertEquals("w", in.b(new com.google.a.d.a_2(new StringReader("{\"w\":null}"))));
        assertNull(in.b(new com.google.a.d.a_2(new StringReader("null"))));
        write(in, null);
        assertEquals("[read, write null]", delegated.toString());
    }

    private static String write(al<String> adapter, String value) throws Exception {
        StringWriter text = new StringWriter();
        adapter.a(new com.google.a.d.d_2(text), value);
        return text.toString();
    }

    @Test
    public void gateLetsActionsProceedWithoutAnActiveUnfinishedActivityOrWhenOffElseAsksTheGate() throws Exception {
        Activity[] current = new Activity[1];
        boolean[] enabled = {true};
        List<Object> asked = new ArrayList<>();
        ActivityGate gate = new ActivityGate() {
            @Override
            public ActivityTracker getActivityTracker() {
                return () -> current[0];
            }

            @Override
            public boolean isGateEnabled() {
                return enabled[0];
            }

            @Override
            protected boolean mayProceed(Activity activity, Object payload) {
                asked.add(payload);
                return false;
            }
        };
        java.lang.reflect.Constructor<?> make = Class.forName("com.a.activity.GateCondition").getDeclaredConstructor(ActivityGate.class);
        make.setAccessible(true);
        ContextAction condition = (ContextAction) make.newInstance(gate);
        ActionContext context = new ActionContext("payload");

        assertEquals(true, condition.apply(context));
        current[0] = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals(false, condition.apply(context));
        enabled[0] = false;
        assertEquals(true, condition.apply(context));
        enabled[0] = true;
        current[0].finish();
        assertEquals(true, condition.apply(context));
        assertEquals("[payload]", asked.toString());
    }
}
