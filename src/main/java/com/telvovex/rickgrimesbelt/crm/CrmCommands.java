/*
 * Registers an operator-only (permission level 2) "/crm_base place" command that builds a CRM
 * forward base next to the command source. It samples 25 surface heights across the plot and
 * refuses the site if any sample point has fluid. It then passes the heights to CrmWorldgen.safe
 * to judge the ground and to CrmStructure.surfaceFloor to pick a floor Y. It scans the whole
 * footprint for block entities, and only if none is found does it hand the build to
 * CrmWorldgen.placePreview at the chosen floor.
 */
package com.telvovex.rickgrimesbelt.crm;

import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class CrmCommands {
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("crm_base")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("place").executes(context -> {
                    CommandSourceStack source = context.getSource();
                    ServerLevel level = source.getLevel();
                    // The block under the source's position is the plot's corner; only its X and Z
                    // carry through, because the Y is replaced by the computed floor later.
                    BlockPos origin = BlockPos.containing(source.getPosition()).below();
                    // Sample surface heights on a 5 x 5 grid spanning the plot, rejecting water.
                    int[] heights = new int[25];
                    int index = 0;
                    // X offsets reach 128 and Z offsets reach 110, so the grid's outer samples lie
                    // on the edges of the 129 x 111 plot named in the failure text.
                    for (int cx : new int[] {0, 32, 64, 96, 128}) {
                        for (int cz : new int[] {0, 27, 55, 83, 110}) {
                            BlockPos test = origin.offset(cx, 0, cz);
                            // The heightmap gives the first free Y above the top solid block, so
                            // heights[index - 1] - 1 on the next line is the surface block itself,
                            // which is the block tested for fluid.
                            heights[index++] = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, test.getX(), test.getZ());
                            if (!level.getFluidState(new BlockPos(test.getX(), heights[index - 1] - 1, test.getZ())).isEmpty()) {
                                source.sendFailure(Component.literal("CRM base needs a dry, empty 129 x 111 plot."));
                                // Returning 0 marks the command as failed, and the array may still
                                // hold unfilled zeros, which is harmless because it is discarded.
                                return 0;
                            }
                        }
                    }
                    // The failure text presents a false result as too much height variation or wet
                    // ground; the check itself happens inside CrmWorldgen.safe.
                    if (!CrmWorldgen.safe(heights, level.getSeaLevel(), level.getMinBuildHeight(), level.getMaxBuildHeight())) {
                        source.sendFailure(Component.literal("CRM base needs dry ground with at most five blocks of variation."));
                        return 0;
                    }
                    // An empty result means no usable floor exists for these samples, which the
                    // message reports as a mountain site.
                    OptionalInt surface = CrmStructure.surfaceFloor(heights, level.getSeaLevel(), level.getMinBuildHeight(), level.getMaxBuildHeight());
                    if (surface.isEmpty()) {
                        source.sendFailure(Component.literal("Choose lower ground: CRM bases cannot be placed on high mountain sites."));
                        return 0;
                    }
                    int floor = surface.getAsInt();
                    BlockPos start = new BlockPos(origin.getX(), floor, origin.getZ());
                    for (int x = 0; x < CrmWorldgen.WIDTH; x++) {
                        for (int z = 0; z < CrmWorldgen.DEPTH; z++) {
                            // The scan starts five blocks below the floor, so buried containers
                            // under the base are also refused, not just those inside its height.
                            for (int y = -5; y < CrmWorldgen.HEIGHT; y++) {
                                if (level.getBlockEntity(start.offset(x, y, z)) != null) {
                                    source.sendFailure(Component.literal("Placement refused: existing storage or block entities in this plot."));
                                    return 0;
                                }
                            }
                        }
                    }
                    CrmWorldgen.placePreview(level, start);
                    source.sendSuccess(() -> Component.literal("CRM forward base placed. Natural sites: /locate structure rickgrimesbelt:crm_forward_base"), true);
                    // A return of 1 counts as one success for the command dispatcher.
                    return 1;
                })));
    }
}
