/* Stand-in for the JSON element base class of a shrunk JSON library (neighbour of ai.java and
   z.java): only what those files call. */
package com.google.a;

public abstract class w {

    /** True for the null element {@link y#a}. */
    public boolean k() {
        return this instanceof y;
    }
}
