package com.telvovex.rickgrimesbelt.platform;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

/** Server-side hooks for opening menus. */
public final class NetworkHooks {

    /** Open a container menu for {@code player} with a raw extra-data writer. */
    public static void openScreen(ServerPlayer player, MenuProvider menu, Consumer<RegistryFriendlyByteBuf> writeExtra) {
        // The writer runs on the server and its bytes reach the client menu factory as extra data.
        player.openMenu(menu, writeExtra);
    }

    /** Open a container menu for {@code player}, serialising {@code pos} as extra data. */
    public static void openScreen(ServerPlayer player, MenuProvider menu, BlockPos pos) {
        // The client menu constructor must read a BlockPos first to match this.
        player.openMenu(menu, pos);
    }
}
