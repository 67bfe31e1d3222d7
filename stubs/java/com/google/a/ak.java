/* Stand-in for the single-type adapter factory of a shrunk JSON library (made by ai.a and ai.b):
   for a matching type it gives an ai built from the serializer and/or deserializer it holds. */
package com.google.a;

public final class ak implements am {

    private final ad<?> serializer;
    private final v<?> deserializer;
    private final com.google.a.c.a_2<?> exactType;
    private final boolean matchRawType;
    private final Class<?> hierarchyType;

    ak(Object serializerOrDeserializer, com.google.a.c.a_2<?> exactType, boolean matchRawType,
       Class<?> hierarchyType) {
        this.serializer = serializerOrDeserializer instanceof ad ? (ad<?>) serializerOrDeserializer : null;
        this.deserializer = serializerOrDeserializer instanceof v ? (v<?>) serializerOrDeserializer : null;
        this.exactType = exactType;
        this.matchRawType = matchRawType;
        this.hierarchyType = hierarchyType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> al<T> a(k engine, com.google.a.c.a_2<T> type) {
        boolean matches = exactType != null
                ? exactType.b().equals(type.b()) || (matchRawType && exactType.b() == type.a())
                : hierarchyType.isAssignableFrom(type.a());
        return matches ? new ai<T>((ad<T>) serializer, (v<T>) deserializer, engine, type, this) : null;
    }
}
