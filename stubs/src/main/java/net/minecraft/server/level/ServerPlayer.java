// Stand-in for Minecraft (plain): the server side of a player: game mode, advancements, menus opened through a provider,
// messages (printed), teleports between levels, respawn copying; no network connection.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    /** NeoForge: the part of the persistent data that is copied to the new player on respawn. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    /**
     * What happens on the client side when a menu opens or closes: the stand-in's launcher sets this to build the client's
     * menu from the menu type's factory with the extra data written by the server, and to open its screen.
     */
    public interface MenuHook {
        void opened(ServerPlayer player, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData);
        default void closed(ServerPlayer player, AbstractContainerMenu menu) {}
    }

    public static MenuHook menuHook = (player, menu, title, data) -> {};

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private int containerCounter;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public GameType gameMode() { return gameMode.getGameModeForPlayer(); }
    public boolean setGameMode(GameType mode) { return gameMode.changeGameModeForPlayer(mode); }
    @Override public boolean isCreative() { return gameMode.isCreative(); }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean hasDisconnected() { return disconnected; }
    public void disconnect() { disconnected = true; }
    public int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    // ---- messages ----

    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    public void sendSystemMessage(Component message, boolean overlay) {
        // Printed to standard output; Minecraft sends it to the client as a system chat packet.
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
    @Override public void displayClientMessage(Component message, boolean overlay) { sendSystemMessage(message, overlay); }
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return true; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), getPermissionLevel(), getScoreboardName(), getDisplayName(), server, this);
    }

    // ---- menus ----

    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    /**
     * Closes an open menu, builds the new one from the provider with the next container id and makes it the open menu;
     * the extra data is written to a buffer that goes, with the menu and title, to the menu hook (the client side).
     */
    @Override public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(new FriendlyByteBuf(), registryAccess());
        extraDataWriter.accept(data);
        // Neither initMenu nor NeoForge's PlayerContainerEvent.Open runs here, unlike Minecraft
        // with NeoForge.
        containerMenu = menu;
        menuHook.opened(this, menu, provider.getDisplayName(), data);
        return OptionalInt.of(containerCounter);
    }

    @Override public void closeContainer() {
        AbstractContainerMenu open = containerMenu;
        open.removed(this);
        super.closeContainer();
        if (open != inventoryMenu) menuHook.closed(this, open);
    }

    // ---- items, ticking, teleport, respawn ----

    /** The dropped item goes into the level (or into the death drops while they are captured). */
    @Override public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        ItemEntity item = super.drop(stack, dropAround, includeThrowerName);
        if (item == null) return null;
        if (captureDrops() != null) captureDrops().add(item);
        else level().addFreshEntity(item);
        return item;
    }

    /** The player's tick, then the open menu sends its changes and closes when no longer valid. */
    @Override public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    /** Moves the player; to another level it leaves the old one, joins the new one and PlayerChangedDimensionEvent is posted. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        moveTo(x, y, z, yRot, xRot);
        if (level == from) return;
        from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
        unsetRemoved();
        level.addNewPlayer(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), level.dimension()));
    }

    /**
     * Takes over the old player's state: everything when keepEverything (or the inventory with keepInventory), the
     * persisted part of the persistent data; then NeoForge's PlayerEvent.Clone is posted.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // Minecraft also carries over the ender chest contents, experience and more; this stub
        // copies only these fields.
        if (keepEverything || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY) || that.isSpectator())
            getInventory().replaceWith(that.getInventory());
        if (keepEverything) {
            setHealth(that.getHealth());
            getActiveEffectsMap().putAll(that.getActiveEffectsMap());
        }
        setGameMode(that.gameMode());
        CompoundTag old = that.getPersistentData();
        if (old.contains(PERSISTED_NBT_TAG)) getPersistentData().put(PERSISTED_NBT_TAG, old.get(PERSISTED_NBT_TAG).copy());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}
