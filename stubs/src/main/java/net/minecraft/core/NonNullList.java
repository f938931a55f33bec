// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that refuses nulls; {@link #withSize} makes a fixed-size list filled with a default. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E defaultValue;

    protected NonNullList(List<E> delegate, E defaultValue) { this.delegate = delegate; this.defaultValue = defaultValue; }
    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) { Objects.requireNonNull(defaultValue); Object[] a = new Object[size]; Arrays.fill(a, defaultValue); return new NonNullList<>(Arrays.asList((E[]) a), defaultValue); }
    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... values) { return new NonNullList<>(Arrays.asList(values), defaultValue); }

    @Override public E get(int i) { return delegate.get(i); }
    @Override public E set(int i, E value) { return delegate.set(i, Objects.requireNonNull(value)); }
    @Override public void add(int i, E value) { delegate.add(i, Objects.requireNonNull(value)); }
    @Override public E remove(int i) { return delegate.remove(i); }
    @Override public int size() { return delegate.size(); }
    /** A fixed-size list is reset to its default value; a growable one is emptied. */
    @Override public void clear() { if (defaultValue == null) super.clear(); else for (int i = 0; i < size(); i++) set(i, defaultValue); }
}
