/* Stand-in for the serializer interface of a shrunk JSON library (neighbour of ai.java): turns a
   value into a tree of elements. */
package com.google.a;

import java.lang.reflect.Type;

public interface ad<T> {

    w a(T src, Type type, k context);
}
