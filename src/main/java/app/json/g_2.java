/*
 * Decodes a response body with the type's adapter through Gson's configured reader and rejects
 * input that continues after the first JSON value.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a response body as JSON with the Gson adapter of its type; the whole document must be
 * consumed.
 */
final class g_2<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    g_2(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Given "{} {}", the adapter reads the first object, peek() then finds another value
            // instead of END_DOCUMENT, and the conversion fails.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed in every case, whether the read succeeds or throws.
            value.close();
        }
    }
}
