/*
 * Plugs Gson into Retrofit's conversion step. For each request or response body type Retrofit asks
 * about, the factory resolves a Gson TypeAdapter for that exact type and returns a converter built
 * from the adapter and the Gson instance. Both directions share the single Gson given to the
 * constructor, so its registered adapters and settings govern both.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory which uses Gson for JSON.
 */

public final class a_2 extends Converter.Factory {

    /**
     * The one Gson instance both converter directions draw their adapters from.
     */
    public final Gson a;

    public a_2(Gson gson) {
        this.a = gson;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
        // TypeToken.get keeps generic arguments such as List<Foo>, so the adapter matches the full
        // parameterized type, not just the raw class.
        TypeToken<?> typeToken = TypeToken.get(type);
        Gson gson = this.a;
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        return new b<>(gson, adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type,
                       Annotation[] annotations,
                       Retrofit retrofit) {
        TypeToken<?> typeToken = TypeToken.get(type);
        Gson gson = this.a;
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        return new g_2<>(gson, adapter);
    }
}
