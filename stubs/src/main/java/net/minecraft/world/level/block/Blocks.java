// Stand-in for Minecraft (plain): the vanilla blocks the mod names, registered in BuiltInRegistries.BLOCK under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(stone(MapColor.STONE, 1.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRASS)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().mapColor(MapColor.PODZOL).strength(0.5F).sound(SoundType.GRASS)));
    /**
     * Gravel here is a plain block with grass sounds; in vanilla it falls when nothing holds it up
     * and sounds like gravel.
     */
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(wood()));
    /**
     * Unlike vanilla, this log is a plain block with no AXIS property, so it cannot lie on its
     * side.
     */
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", new Block(wood()));
    public static final Block HAY_BLOCK = register("hay_block", new Block(Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(0.5F).sound(SoundType.GRASS)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    /**
     * Iron bars, like the glass pane and cobblestone wall further down, are plain blocks here,
     * with none of the side-connection properties vanilla gives them.
     */
    public static final Block IRON_BARS = register("iron_bars", new Block(Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON, Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F).noOcclusion()));
    public static final Block SPRUCE_DOOR = register("spruce_door", new DoorBlock(BlockSetType.SPRUCE, wood().strength(3.0F).noOcclusion()));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(BlockSetType.IRON, Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F).noOcclusion()));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4F).sound(SoundType.WOOD).noOcclusion()));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(wood()));
    public static final Block DARK_OAK_FENCE = register("dark_oak_fence", new FenceBlock(wood()));
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", new Block(stone(MapColor.STONE, 2.0F)));
    /**
     * A plain block: unlike vanilla, this cobweb does not slow entities inside it.
     */
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().mapColor(MapColor.WOOL).noCollission().requiresCorrectToolForDrops().strength(4.0F)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(stone(MapColor.STONE, 1.5F)));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(stone(MapColor.STONE, 1.5F)));
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", new SlabBlock(stone(MapColor.STONE, 2.0F)));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new StairBlock(STONE_BRICKS.defaultBlockState(), Properties.ofFullCopy(STONE_BRICKS)));
    public static final Block SPRUCE_SLAB = register("spruce_slab", new SlabBlock(wood()));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(stone(MapColor.QUARTZ, 2.0F)));
    public static final Block QUARTZ_STAIRS = register("quartz_stairs", new StairBlock(SMOOTH_QUARTZ.defaultBlockState(), Properties.ofFullCopy(SMOOTH_QUARTZ)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(stone(MapColor.STONE, 2.0F)));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(stone(MapColor.STONE, 1.5F)));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", new Block(stone(MapColor.COLOR_BLACK, 2.0F)));
    public static final Block STONE_BUTTON = register("stone_button", new ButtonBlock(BlockSetType.STONE, 20, Properties.of().noCollission().strength(0.5F)));
    /**
     * Both pressure plates are plain blocks with no power state, so, unlike vanilla, stepping on
     * them does nothing.
     */
    public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", new Block(Properties.of().mapColor(MapColor.STONE).noCollission().strength(0.5F)));
    public static final Block HEAVY_WEIGHTED_PRESSURE_PLATE = register("heavy_weighted_pressure_plate", new Block(Properties.of().mapColor(MapColor.METAL).noCollission().strength(0.5F)));
    public static final Block POTTED_DEAD_BUSH = register("potted_dead_bush", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of().mapColor(MapColor.QUARTZ).strength(0.3F).sound(SoundType.GLASS).lightLevel(state -> 15)));
    public static final Block GRAY_STAINED_GLASS = register("gray_stained_glass", new Block(glass()));
    public static final Block GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", new Block(glass()));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(concrete(MapColor.COLOR_BLACK)));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(concrete(MapColor.COLOR_GRAY)));
    public static final Block GREEN_CONCRETE = register("green_concrete", new Block(concrete(MapColor.COLOR_GREEN)));
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete", new Block(concrete(MapColor.COLOR_LIGHT_GRAY)));
    public static final Block YELLOW_CONCRETE = register("yellow_concrete", new Block(concrete(MapColor.COLOR_YELLOW)));
    public static final Block WHITE_BED = register("white_bed", new BedBlock(Properties.of().mapColor(MapColor.WOOL).sound(SoundType.WOOD).strength(0.2F).noOcclusion()));
    public static final Block WATER = register("water", new LiquidBlock(new FluidState("minecraft:water", 8),
        Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).noLootTable()));
    /**
     * A plain block: unlike vanilla, this fire does not spread or set entities alight.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().instabreak().lightLevel(state -> 15).noLootTable()));
    public static final Block CAVE_AIR = register("cave_air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));

    private static Properties stone(MapColor color, float strength) { return Properties.of().mapColor(color).requiresCorrectToolForDrops().strength(strength, 6.0F); }
    private static Properties wood() { return Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD); }
    private static Properties glass() { return Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion(); }
    private static Properties concrete(MapColor color) { return Properties.of().mapColor(color).requiresCorrectToolForDrops().strength(1.8F); }

    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block); }
}
