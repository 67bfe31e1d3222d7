/* Stand-in for the type token of a shrunk JSON library (neighbour of ai.java): a() the raw class,
   b() the full type. */
package com.google.a.c;

import java.lang.reflect.Type;

public class a_2<T> {

    private final Class<? super T> rawType;
    private final Type type;

    public a_2(Class<? super T> rawType, Type type) {
        this.rawType = rawType;
        this.type = type;
    }

    public final Class<? super T> a() {
        return rawType;
    }

    public final Type b() {
        return type;
    }
}
