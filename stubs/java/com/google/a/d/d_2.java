/* Stand-in for the JSON writer of a shrunk JSON library (neighbour of ai.java): gson's served
   JsonWriter does the writing; f() writes a null value. */
package com.google.a.d;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class d_2 extends JsonWriter {

    public d_2(Writer out) {
        super(out);
    }

    public void f() throws IOException {
        nullValue();
    }
}
