// Stand-in for Minecraft (plain): the server: its registries, the overworld, the player list, commands, advancements and the tick loop.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final RegistryAccess.Frozen registries;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, null);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private int tickCount;

    /**
     * The server's registries are the built-in ones (every registry of the root registry, the mod's included) plus the
     * worldgen structures and structure sets read from the classpath; the overworld is made from the chunk generator (its
     * base columns are the flat terrain) and the world seed.
     */
    public MinecraftServer(ChunkGenerator generator, RandomState randomState, long seed) {
        RegistryAccess.ImmutableRegistryAccess access = new RegistryAccess.ImmutableRegistryAccess(List.of());
        access.add(DamageTypes.REGISTRY);
        BuiltInRegistries.REGISTRY.forEach(access::add);
        StructureSet.loadWorldgenRegistries().forEach(access::add);
        // The data packs' item tags (data/<ns>/tags/item/*.json) go onto the registered items, as the server's tag loading does.
        StructureSet.readAll("tags/item").forEach((id, json) -> json.getAsJsonObject().getAsJsonArray("values").forEach(value -> {
            String name = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            if (!name.startsWith("#")) BuiltInRegistries.ITEM.getHolder(net.minecraft.resources.ResourceLocation.parse(name)).ifPresent(item ->
                    item.bindTags(List.of(net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.ITEM, id))));
        }));
        this.registries = access;
        this.reloadableRegistries = new ReloadableServerRegistries.Holder(registries);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, generator, randomState, seed));
    }

    public RegistryAccess.Frozen registryAccess() { return registries; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    /**
     * Always true in this stub; Minecraft reads the server's pvp setting.
     */
    public boolean isPvpAllowed() { return true; }

    /** Operators have level 4, everyone else 0. */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? Commands.LEVEL_OWNERS : Commands.LEVEL_ALL; }

    /** ServerTickEvent.Pre, every level's tick (blocks, block entities, entities), ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    /** The console as a command source (level 4, at the world origin). */
    public CommandSourceStack createCommandSourceStack() {
        // Minecraft places the console at the shared spawn position; this stub uses the origin.
        return new CommandSourceStack(this, Vec3.ZERO, overworld(), Commands.LEVEL_OWNERS, "Server", Component.literal("Server"), this, null);
    }

    @Override public void sendSystemMessage(Component message) { System.out.println("[Server] " + message.getString()); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }
}
