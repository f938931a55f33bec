// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Plain stand-in: decodes a value from the fields of a Gson JsonObject and writes it back into one. */
public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);
    public abstract void encode(A value, JsonObject into);

    /** Stand-in helper: a map codec from a decode and an encode function. */
    public static <A> MapCodec<A> plain(Function<JsonObject, A> decoder, BiConsumer<A, JsonObject> encoder) {
        return new MapCodec<>() {
            @Override public A decode(JsonObject json) { return decoder.apply(json); }
            @Override public void encode(A value, JsonObject into) { encoder.accept(value, into); }
        };
    }
    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) { return plain(json -> value.get(), (v, json) -> {}); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return plain(j -> to.apply(decode(j)), (s, j) -> encode(from.apply(s), j)); }
    /** The same fields as a codec of a whole JSON object. */
    public Codec<A> codec() {
        return Codec.plain(j -> { if (!j.isJsonObject()) throw new IllegalArgumentException("Not an object: " + j); return decode(j.getAsJsonObject()); },
                v -> { JsonObject o = new JsonObject(); encode(v, o); return (JsonElement) o; });
    }
}
