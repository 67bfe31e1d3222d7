/* Stand-in for the insertion-ordered map of a shrunk JSON library (the members map of z.java). */
package com.google.a.b;

import java.util.LinkedHashMap;

public final class w<K, V> extends LinkedHashMap<K, V> {
}
