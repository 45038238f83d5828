package app.json;

import D1.g_2;

import Y5.T_2;
import Y5.k;
import Y5.l_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory which uses Gson for JSON.
 */

public final class a_2 extends k {

    public final Gson a;

    public a_2(Gson gson) {
        this.a = gson;
    }

    /**
     * Resolves the Gson adapter for the exact type given and wraps it in b, sharing this factory's
     * Gson.
     */
    @Override
    public final l_2 a(Type type) {
        TypeToken<?> typeToken = TypeToken.get(type);
        Gson gson = this.a;
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        return new b(gson, adapter);
    }

    @Override
    public final l_2 b(Type type,
                       Annotation[] annotations,
                       T_2 retrofit) {
        // The annotations and retrofit arguments are not consulted; the adapter depends on the
        // type alone and is wrapped in g_2.
        TypeToken<?> typeToken = TypeToken.get(type);
        Gson gson = this.a;
        TypeAdapter<?> adapter = gson.getAdapter(typeToken);
        return new g_2(gson, adapter);
    }
}
