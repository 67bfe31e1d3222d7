/* Stand-in for the type adapter base class of a shrunk JSON library (neighbour of ai.java): writes a
   value to a JSON writer and reads one from a JSON reader. */
package com.google.a;

import java.io.IOException;

public abstract class al<T> {

    public abstract void a(com.google.a.d.d_2 out, T value) throws IOException;

    public abstract T b(com.google.a.d.a_2 in);
}
