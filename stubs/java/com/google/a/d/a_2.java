/* Stand-in for the JSON reader of a shrunk JSON library (neighbour of ai.java): gson's served
   JsonReader does the reading. */
package com.google.a.d;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class a_2 extends JsonReader {

    public a_2(Reader in) {
        super(in);
    }
}
