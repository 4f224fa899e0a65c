/*
 * Wraps every game-server answer, which Gson reads through the Adapter factory named in the
 * JsonAdapter annotation. The factory lets Gson's own reflective adapter parse the JSON, then
 * copies resultCode into code and result into data, so both names hold the same values right after
 * parsing. Because code and data are transient, Gson neither reads nor writes them. Changing one
 * of a pair later leaves the other as it was.
 */
package com.game.idiomhero.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The game server's answer {"resultCode":2000,"result":...,"timestamp":seconds}. Some callers
 * read the code and result as {@link #code} and {@link #data}: they are the same values.
 */
@JsonAdapter(ApiResponse.Adapter.class)
public class ApiResponse<T> {
    public int resultCode;
    public T result;
    public int timestamp;
    public String errMsg;

    /** Same as {@link #resultCode}. */
    public transient int code;
    /** Same as {@link #result}. */
    public transient T data;

    /** Fills {@link #code} and {@link #data} from the parsed answer. */
    static class Adapter implements TypeAdapterFactory {
        @Override
        public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
            TypeAdapter<R> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<R>() {
                @Override
                public void write(JsonWriter out, R value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public R read(JsonReader in) throws IOException {
                    R value = delegate.read(in);
                    // A JSON null parses to null, which is passed on untouched.
                    if (value != null) {
                        ApiResponse<Object> response = (ApiResponse<Object>) value;
                        response.code = response.resultCode;
                        response.data = response.result;
                    }
                    return value;
                }
            };
        }
    }
}
