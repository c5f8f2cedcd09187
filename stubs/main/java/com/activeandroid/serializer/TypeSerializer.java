/* Stand-in for ActiveAndroid's TypeSerializer (ActiveAndroid is not served): part of the ORM subset. */
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);

    public abstract Object deserialize(Object data);
}
