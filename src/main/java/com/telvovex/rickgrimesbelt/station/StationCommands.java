/*
 * Registers /rickstation place for sources with permission level 2. The command derives an origin
 * from the source position and asks StationWorldgen for a reason to refuse. It then samples
 * terrain height across the station footprint and rejects plots that rise more than three blocks.
 * If the plot is accepted, it places the station facing south at the highest sampled level,
 * teleports a player source inside and awards an advancement.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.SurvivorAdvancements;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/// Administrative command that places a sheriff station near the command source.
public final class StationCommands {
    private StationCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("rickstation").requires(source -> source.hasPermission(2)).then(
            Commands.literal("place").executes(context -> {
                CommandSourceStack source = context.getSource();
                ServerLevel level = source.getLevel();
                // For example, a source at (100, 64, 200) gives the origin (78, 63, 197).
                BlockPos origin = BlockPos.containing(source.getPosition()).offset(-22, -1, -3);
                String obstacle = StationWorldgen.placementProblem(level, origin);
                if (obstacle != null) {
                    source.sendFailure(Component.literal(obstacle));
                    return 0;
                }
                // Every second column of the WIDTH × DEPTH footprint is sampled, and getHeight
                // minus one is the top blocking non-leaf block. Starting from the origin's y keeps
                // highest from ever falling below it. For example, with origin y 63, a tallest
                // height of 67 gives 66, a rise of 3, which is accepted; a height of 68 gives a
                // rise of 4, which is refused.
                int highest = origin.getY();
                for (int x = 0; x < StationLayout.WIDTH; x += 2) {
                    for (int z = 0; z < StationLayout.DEPTH; z += 2) {
                        highest = Math.max(highest, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX() + x, origin.getZ() + z) - 1);
                    }
                }
                // Refuse plots whose terrain rises more than three blocks above the origin.
                if (highest - origin.getY() > 3) {
                    source.sendFailure(Component.literal("Station placement refused: the entrance would be buried or this plot contains a tall obstruction."));
                    return 0;
                }
                StationPiece piece = StationWorldgen.placePreview(level, new BlockPos(origin.getX(), highest, origin.getZ()), Direction.SOUTH);
                // getPlayer returns null for non-player sources such as the console, and those
                // skip the teleport and the advancement.
                ServerPlayer player = source.getPlayer();
                if (player != null) {
                    BlockPos delivery = piece.localPoint(new BlockPos(22, 8, 2));
                    // The player lands at the centre of the block at the piece's local point (22,
                    // 8, 2), with yaw 0 and pitch 0.
                    player.teleportTo(level, delivery.getX() + 0.5D, delivery.getY(), delivery.getZ() + 0.5D, 0.0F, 0.0F);
                    SurvivorAdvancements.award(player, "welcome_to_king_county");
                }
                // Passing true also broadcasts the message to other operators. The command returns
                // 1 on success and 0 on either refusal.
                source.sendSuccess(() -> Component.literal("Placed sheriff station at " + piece.entrance().toShortString() + ". This admin placement is separate from natural village generation."), true);
                return 1;
            })
        ));
    }
}
