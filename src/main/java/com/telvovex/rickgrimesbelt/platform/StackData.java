/*
 * Gives CompoundTag views over an item stack's custom-data component, and puts and removes on a
 * view are written back to the stack at the view's key path. get and child return null when the
 * data or key is absent, while edit and editChild always return a view; set replaces or clears the
 * whole component. Stack NBT and buffer IO resolve registries through registry(), which prefers
 * the running server's, then the client level's, then the built-in ones.
 */
package com.telvovex.rickgrimesbelt.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Item-stack custom data access, stack NBT and buffer IO
 * ({@link #load}/{@link #save}/{@link #write}/{@link #read}) and registry access.
 */
public final class StackData {

    /**
     * An integrated server also counts as the current server, so in single-player its registries
     * are used ahead of the client level's.
     */
    public static RegistryAccess registry() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            return server.registryAccess();
        }
        if (FMLEnvironment.dist.isClient()) {
            return ClientRegistry.get();
        }
        return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    /**
     * Kept isolated so the dedicated server never initialises Minecraft client
     * classes while {@link #registry()} is running.
     */
    private static class ClientRegistry {
        static RegistryAccess get() {
            Minecraft mc = Minecraft.getInstance();
            // With no loaded level, for example on the title screen, only built-in registries are
            // available.
            return mc.level == null ? RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY)
                    : mc.level.registryAccess();
        }
    }

    // --- stack data -----------------------------------------------------

    public static boolean has(ItemStack stack) {
        return stack.has(DataComponents.CUSTOM_DATA);
    }

    public static CompoundTag get(ItemStack stack) {
        // Returns null when custom data is absent, whereas edit always returns a writable view even
        // on a stack with no data.
        return has(stack) ? new Mutable(stack, List.of()) : null;
    }

    public static CompoundTag edit(ItemStack stack) {
        return new Mutable(stack, List.of());
    }

    public static CompoundTag child(ItemStack stack, String key) {
        // contains accepts the key with any tag type; a non-compound value still yields a view,
        // which then starts empty.
        return has(stack) && stack.get(DataComponents.CUSTOM_DATA).contains(key) ? new Mutable(stack, List.of(key)) : null;
    }

    public static CompoundTag editChild(ItemStack stack, String key) {
        // If the key holds a non-compound tag, child is not null and nothing is put; the first
        // write through the returned view then replaces that tag with a compound.
        if (child(stack, key) == null) {
            edit(stack).put(key, new CompoundTag());
        }
        return new Mutable(stack, List.of(key));
    }

    public static void set(ItemStack stack, CompoundTag tag) {
        // An empty tag removes the component, so has reports false afterwards.
        if (tag == null || tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    // --- stack NBT and buffers ------------------------------------------

    public static ItemStack load(CompoundTag tag) {
        return ItemStack.parseOptional(registry(), tag);
    }

    public static CompoundTag save(ItemStack stack, CompoundTag into) {
        // merge overwrites the keys the stack's tag shares with into and leaves into's other keys
        // in place.
        into.merge((CompoundTag) stack.saveOptional(registry()));
        return into;
    }

    public static void write(FriendlyByteBuf buf, ItemStack stack) {
        // A plain buffer is wrapped with the current registries so registry-backed components can
        // be encoded; the bytes still land in buf.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(
                buf instanceof RegistryFriendlyByteBuf rfb ? rfb : new RegistryFriendlyByteBuf(buf, registry()), stack);
    }

    public static ItemStack read(FriendlyByteBuf buf) {
        return ItemStack.OPTIONAL_STREAM_CODEC.decode(
                buf instanceof RegistryFriendlyByteBuf rfb ? rfb : new RegistryFriendlyByteBuf(buf, registry()));
    }

    /** Walks {@code path} from {@code root}, creating missing compounds when {@code create} is set. */
    private static CompoundTag at(CompoundTag root, List<String> path, boolean create) {
        // Example: root {}, path [a, b], create true leaves root {a:{b:{}}} and returns the inner
        // b compound. With create false, a missing key yields a detached empty compound whose
        // changes never reach root.
        CompoundTag out = root;
        for (String key : path) {
            if (create && !out.contains(key, Tag.TAG_COMPOUND)) {
                out.put(key, new CompoundTag());
            }
            out = out.getCompound(key);
        }
        return out;
    }

    /**
     * In-memory view whose writes merge into the owning stack's custom data; each
     * value is copied on write to avoid aliasing.
     */
    private static final class Mutable extends CompoundTag {

        final ItemStack owner;
        final List<String> path;
        /**
         * True only while the constructor merges stored data in, so that merge's puts are not
         * written back to the stack.
         */
        boolean loading = true;

        Mutable(ItemStack stack, List<String> path) {
            this.owner = stack;
            this.path = path;
            // copyTag gives the view its own copy; a path that does not exist yields an empty view
            // rather than null.
            super.merge(at(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(), path, false));
            this.loading = false;
        }

        @Override
        public Tag put(String key, Tag value) {
            Tag previous = super.put(key, value);
            if (owner != null && !loading) {
                // Reads the stack's current data, applies only this key at the path (creating
                // compounds as needed) and stores the result, so other keys changed since the view
                // was made are kept. The value is copied so that later edits to the caller's tag
                // do not reach the stack.
                CustomData.update(DataComponents.CUSTOM_DATA, owner, root -> at(root, path, true).put(key, value.copy()));
            }
            return previous;
        }

        @Override
        public void remove(String key) {
            super.remove(key);
            if (owner != null && !loading) {
                // create is false, so removing from a path that does not exist adds nothing.
                CustomData.update(DataComponents.CUSTOM_DATA, owner, root -> at(root, path, false).remove(key));
            }
        }

        @Override
        public CompoundTag getCompound(String key) {
            if (owner == null) {
                return super.getCompound(key);
            }
            ArrayList<String> child = new ArrayList<>(path);
            child.add(key);
            // Returns a child view even when the key is absent, so getCompound(a).putInt(b, 1)
            // writes through and creates a on the stack.
            return new Mutable(owner, child);
        }

        /**
         * Each typed put is routed through the overridden put so that it is written back to the
         * stack.
         */
        @Override
        public void putUUID(String key, UUID value) {
            put(key, NbtUtils.createUUID(value));
        }

        @Override
        public void putByte(String key, byte value) {
            put(key, ByteTag.valueOf(value));
        }

        @Override
        public void putShort(String key, short value) {
            put(key, ShortTag.valueOf(value));
        }

        @Override
        public void putInt(String key, int value) {
            put(key, IntTag.valueOf(value));
        }

        @Override
        public void putLong(String key, long value) {
            put(key, LongTag.valueOf(value));
        }

        @Override
        public void putFloat(String key, float value) {
            put(key, FloatTag.valueOf(value));
        }

        @Override
        public void putDouble(String key, double value) {
            put(key, DoubleTag.valueOf(value));
        }

        @Override
        public void putString(String key, String value) {
            put(key, StringTag.valueOf(value));
        }

        @Override
        public void putBoolean(String key, boolean value) {
            putByte(key, (byte) (value ? 1 : 0));
        }

        @Override
        public void putByteArray(String key, byte[] value) {
            put(key, new ByteArrayTag(value));
        }

        @Override
        public void putIntArray(String key, int[] value) {
            put(key, new IntArrayTag(value));
        }

        @Override
        public void putLongArray(String key, long[] value) {
            put(key, new LongArrayTag(value));
        }
    }
}
