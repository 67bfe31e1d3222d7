/* Stand-in for the JSON null element of a shrunk JSON library (neighbour of z.java). */
package com.google.a;

public final class y extends w {

    public static final y a = new y();

    private y() {
    }
}
