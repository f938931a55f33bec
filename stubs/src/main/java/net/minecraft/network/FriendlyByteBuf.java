// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * A plain growable byte buffer with separate reader and writer indices (big-endian, varints as in the host).
 * A buffer made from another one shares its bytes and indices.
 */
public class FriendlyByteBuf {
    private static final class Bytes { byte[] data = new byte[64]; int reader, writer; }
    private final Bytes bytes;

    public FriendlyByteBuf() { this.bytes = new Bytes(); }
    public FriendlyByteBuf(FriendlyByteBuf source) { this.bytes = source.bytes; }

    public int readableBytes() { return bytes.writer - bytes.reader; }
    /** A copy of the bytes not read yet. */

    public FriendlyByteBuf writeByte(int v) {
        if (bytes.writer == bytes.data.length) bytes.data = Arrays.copyOf(bytes.data, bytes.data.length * 2);
        bytes.data[bytes.writer++] = (byte) v;
        return this;
    }
    public byte readByte() { if (bytes.reader >= bytes.writer) throw new IndexOutOfBoundsException("readerIndex(" + bytes.reader + ") + 1 exceeds writerIndex(" + bytes.writer + ")"); return bytes.data[bytes.reader++]; }
    public FriendlyByteBuf writeBytes(byte[] src) { for (byte b : src) writeByte(b); return this; }
    public FriendlyByteBuf readBytes(byte[] dst) { for (int i = 0; i < dst.length; i++) dst[i] = readByte(); return this; }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { return writeByte(v >> 8).writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int v) { return writeShort(v >> 16).writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeVarInt(int v) { while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; } return writeByte(v); }
    public int readVarInt() {
        int v = 0, shift = 0; byte b;
        do { if (shift >= 35) throw new RuntimeException("VarInt too big"); b = readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return v;
    }
    /**
     * Writes a string of any length, while the game's writeUtf refuses one over 32767 characters
     * or over three times that in encoded bytes.
     */
    public FriendlyByteBuf writeUtf(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); writeVarInt(b.length); return writeBytes(b); }
    public String readUtf() { return readUtf(32767); }
    public String readUtf(int maxLength) {
        int n = readVarInt();
        // Only the encoded byte count is checked here; the game also rejects a decoded string
        // longer than maxLength characters.
        if (n < 0 || n > maxLength * 3) throw new RuntimeException("The received encoded string buffer length is not valid: " + n);
        byte[] b = new byte[n]; readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }
    public FriendlyByteBuf writeUUID(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    /** Writes a tag as its type id followed by its payload (type 0 for null). */
    public FriendlyByteBuf writeNbt(Tag tag) { if (tag == null) return writeByte(Tag.TAG_END); writeByte(tag.getId()); writePayload(tag); return this; }
    /**
     * Reads with no size quota or nesting limit, whereas the game's readNbt refuses input over 2
     * MiB and overly deep nesting.
     */
    public CompoundTag readNbt() { Tag t = readAnySizeNbt(); if (t == null || t instanceof CompoundTag) return (CompoundTag) t; throw new IllegalStateException("Expected a compound tag, got " + t); }
    public Tag readAnySizeNbt() { byte type = readByte(); return type == Tag.TAG_END ? null : readPayload(type); }

    /**
     * Sizes here are varints, strings are UTF-8 with a varint length and compounds lead with an
     * entry count; the game's NBT uses int lengths, short-prefixed modified UTF-8 and ends each
     * compound with a TAG_END byte, so these bytes do not match the game's.
     */
    private void writePayload(Tag tag) {
        switch (tag.getId()) {
            case Tag.TAG_BYTE -> writeByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_SHORT -> writeShort(((NumericTag) tag).getAsShort());
            case Tag.TAG_INT -> writeInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> writeLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> writeFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> writeDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_BYTE_ARRAY -> { byte[] a = ((ByteArrayTag) tag).getAsByteArray(); writeVarInt(a.length); writeBytes(a); }
            case Tag.TAG_STRING -> writeUtf(tag.getAsString());
            case Tag.TAG_LIST -> { ListTag t = (ListTag) tag; writeByte(t.getElementType()); writeVarInt(t.size()); for (Tag e : t) writePayload(e); }
            case Tag.TAG_COMPOUND -> { CompoundTag t = (CompoundTag) tag; writeVarInt(t.size()); for (String k : t.getAllKeys()) { writeUtf(k); writeNbt(t.get(k)); } }
            case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) tag).getAsIntArray(); writeVarInt(a.length); for (int v : a) writeInt(v); }
            case Tag.TAG_LONG_ARRAY -> { long[] a = ((LongArrayTag) tag).getAsLongArray(); writeVarInt(a.length); for (long v : a) writeLong(v); }
            default -> throw new IllegalArgumentException("Unknown tag " + tag);
        }
    }
    private Tag readPayload(byte type) {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(readShort());
            case Tag.TAG_INT: return IntTag.valueOf(readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(readDouble());
            case Tag.TAG_BYTE_ARRAY: { byte[] a = new byte[readVarInt()]; readBytes(a); return new ByteArrayTag(a); }
            case Tag.TAG_STRING: return StringTag.valueOf(readUtf());
            case Tag.TAG_LIST: { byte et = readByte(); int n = readVarInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(readPayload(et)); return l; }
            case Tag.TAG_COMPOUND: { int n = readVarInt(); CompoundTag c = new CompoundTag(); for (int i = 0; i < n; i++) { String k = readUtf(); c.put(k, readAnySizeNbt()); } return c; }
            case Tag.TAG_INT_ARRAY: { int[] a = new int[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readInt(); return new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY: { long[] a = new long[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readLong(); return new LongArrayTag(a); }
            default: throw new IllegalArgumentException("Unknown tag type " + type);
        }
    }
}
