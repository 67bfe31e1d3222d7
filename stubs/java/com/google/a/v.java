/* Stand-in for the deserializer interface of a shrunk JSON library (neighbour of ai.java): turns a
   tree of elements into a value. */
package com.google.a;

import java.lang.reflect.Type;

public interface v<T> {

    T b(w json, Type type, k context);
}
