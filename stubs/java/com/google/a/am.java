/* Stand-in for the type adapter factory interface of a shrunk JSON library (neighbour of ai.java):
   gives an adapter for the types it handles, null for the others. */
package com.google.a;

public interface am {

    <T> al<T> a(k engine, com.google.a.c.a_2<T> type);
}
