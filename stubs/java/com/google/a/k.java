/* Stand-in for the engine of a shrunk JSON library (neighbour of ai.java): a list of adapter
   factories; a(skipPast, type) finds the delegate adapter, the first one a factory after skipPast
   gives. The engine is itself the context handed to serializers (b) and deserializers (a). */
package com.google.a;

import java.util.List;

public final class k {

    public final k a = this;
    public final k b = this;

    private final List<am> factories;

    public k(List<am> factories) {
        this.factories = factories;
    }

    public <T> al<T> a(am skipPast, com.google.a.c.a_2<T> type) {
        boolean skipped = false;
        for (am factory : factories) {
            if (!skipped) {
                skipped = factory == skipPast;
                continue;
            }
            al<T> adapter = factory.a(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("No delegate adapter for " + type.b());
    }
}
