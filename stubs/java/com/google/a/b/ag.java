/* Stand-in for the stream helpers of a shrunk JSON library (neighbour of ai.java): writes a tree of
   elements to a JSON writer and reads one from a JSON reader. The element kinds this stand-in has are
   objects (com.google.a.z) and null (com.google.a.y). */
package com.google.a.b;

import com.google.a.y;
import com.google.a.z;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Map;

public final class ag {

    private ag() {
    }

    public static void a(com.google.a.w tree, com.google.a.d.d_2 out) throws IOException {
        if (tree.k()) {
            out.f();
            return;
        }
        if (!(tree instanceof z)) {
            throw new IllegalArgumentException("Cannot write " + tree.getClass());
        }
        out.beginObject();
        for (Map.Entry<String, com.google.a.w> member : ((z) tree).a()) {
            out.name(member.getKey());
            a(member.getValue(), out);
        }
        out.endObject();
    }

    public static com.google.a.w a(com.google.a.d.a_2 in) {
        try {
            return read(in);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    private static com.google.a.w read(com.google.a.d.a_2 in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return y.a;
        }
        z object = new z();
        in.beginObject();
        while (in.hasNext()) {
            object.a(in.nextName(), read(in));
        }
        in.endObject();
        return object;
    }
}
