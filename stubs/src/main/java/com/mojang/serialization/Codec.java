// Stand-in for Minecraft (plain): only what the mod calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * Plain stand-in for DataFixerUpper's Codec: decodes a value from a Gson JsonElement and encodes it back.
 * A value that does not fit throws IllegalArgumentException.
 */
public interface Codec<A> {
    /**
     * In this stub, decode takes a Gson JsonElement directly and throws IllegalArgumentException
     * on a value that does not fit, whereas DataFixerUpper's Codec decodes through DynamicOps and
     * reports failure as an error DataResult.
     */
    A decode(JsonElement json);
    JsonElement encode(A value);

    /** Stand-in helper: a codec from a decode and an encode function. */
    static <A> Codec<A> plain(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override public A decode(JsonElement json) {
                try { return decoder.apply(json); } catch (RuntimeException e) { throw e instanceof IllegalArgumentException i ? i : new IllegalArgumentException("Cannot decode " + json + ": " + e, e); }
            }
            @Override public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }

    Codec<Boolean> BOOL = plain(j -> { if (!j.isJsonPrimitive() || !j.getAsJsonPrimitive().isBoolean() && !j.getAsJsonPrimitive().isNumber()) throw new IllegalArgumentException("Not a boolean: " + j); return j.getAsJsonPrimitive().isBoolean() ? j.getAsBoolean() : j.getAsInt() != 0; }, JsonPrimitive::new);
    Codec<Integer> INT = plain(j -> number(j).intValue(), JsonPrimitive::new);
    Codec<String> STRING = plain(j -> { if (!j.isJsonPrimitive() || !j.getAsJsonPrimitive().isString()) throw new IllegalArgumentException("Not a string: " + j); return j.getAsString(); }, JsonPrimitive::new);

    private static Number number(JsonElement j) { if (!j.isJsonPrimitive() || !j.getAsJsonPrimitive().isNumber()) throw new IllegalArgumentException("Not a number: " + j); return j.getAsNumber(); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return plain(j -> to.apply(decode(j)), s -> encode(from.apply(s))); }
    default Codec<List<A>> listOf() {
        return plain(j -> { if (!j.isJsonArray()) throw new IllegalArgumentException("Not a list: " + j); List<A> out = new ArrayList<>(); for (JsonElement e : j.getAsJsonArray()) out.add(decode(e)); return out; },
                list -> { JsonArray a = new JsonArray(); for (A v : list) a.add(encode(v)); return a; });
    }
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.plain(o -> { JsonElement e = o.get(name); if (e == null) throw new IllegalArgumentException("No key " + name + " in " + o); return decode(e); }, (v, o) -> o.add(name, encode(v)));
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.plain(o -> o.has(name) && !o.get(name).isJsonNull() ? Optional.of(decode(o.get(name))) : Optional.empty(), (v, o) -> v.ifPresent(x -> o.add(name, encode(x))));
    }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.plain(o -> o.has(name) && !o.get(name).isJsonNull() ? decode(o.get(name)) : defaultValue, (v, o) -> { if (!java.util.Objects.equals(v, defaultValue)) o.add(name, encode(v)); });
    }
}
