package com.valsaren.android.base.common.database.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list of strings (phone numbers, image URLs) as a JSON array.
 */
public class StringListSerializer extends TypeSerializer {
    private static final Gson GSON = new Gson();

    @Override
    public Class<?> getDeserializedType() {
        return List.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public String serialize(Object data) {
        return data == null ? null : GSON.toJson(data);
    }

    @Override
    public List<String> deserialize(Object data) {
        return data == null ? null : GSON.fromJson((String) data, new TypeToken<List<String>>() { }.getType());
    }
}
