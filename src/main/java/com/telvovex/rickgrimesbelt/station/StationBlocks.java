/*
 * Registers the station's blocks, a block item for each, three cabinet block entity types and the
 * armory menu type, all under the rickgrimesbelt namespace. Every block passes through block(),
 * which pairs it with a BlockItem of the same id. The ALL list repeats those blocks for the
 * creative tab and for callers of all(). register() hands the four registers to an event bus.
 * placeCabinet writes a cabinet state straight into a level, and adds an upper half when the
 * cabinet is tall.
 */
package com.telvovex.rickgrimesbelt.station;

import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

public final class StationBlocks {
    /**
     * There is one register per registry. Every object is built inside a lambda, so nothing is
     * constructed while this class initialises; it is built only when its supplier is called.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rickgrimesbelt");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rickgrimesbelt");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rickgrimesbelt");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "rickgrimesbelt");
    /**
     * IMenuTypeExtension.create builds a menu type that can carry extra data to the client when
     * the menu opens, using StationArmoryMenu's constructor as the factory.
     */
    public static final RegistryObject<MenuType<StationArmoryMenu>> ARMORY_MENU =
        MENUS.register("station_armory_shelves", () -> IMenuTypeExtension.create(StationArmoryMenu::new));

    public static final RegistryObject<Block> BRICKS = block("station_bricks", () -> new Block(stone(MapColor.TERRACOTTA_BROWN)));
    public static final RegistryObject<Block> FLOOR = block("station_floor", () -> new Block(stone(MapColor.COLOR_LIGHT_GRAY)));
    public static final RegistryObject<Block> BATHROOM_TILES = block("station_bathroom_tiles", () -> new Block(stone(MapColor.QUARTZ)));
    public static final RegistryObject<Block> CEILING = block("station_ceiling", () -> new Block(stone(MapColor.SAND)));
    public static final RegistryObject<Block> CINDERBLOCK = block("station_cinderblock", () -> new Block(stone(MapColor.COLOR_GRAY)));
    /**
     * The locker and bookcase pass true to StationCabinetBlock and the filing cabinet passes
     * false. The upper-half entity type further down lists the two true ones plus the armory
     * locker, but never the filing cabinet.
     */
    public static final RegistryObject<StationCabinetBlock> LOCKER = block("station_locker", () -> new StationCabinetBlock(true));
    public static final RegistryObject<StationArmoryBlock> ARMORY_LOCKER = block("station_armory_locker", StationArmoryBlock::new);
    public static final RegistryObject<StationCabinetBlock> FILING_CABINET = block("station_filing_cabinet", () -> new StationCabinetBlock(false));
    /**
     * prop() wraps a StationPropBlock of the given Kind. Field names and Kinds do not always match
     * (WASTEBASKET uses BIN, PERSONNEL_SIGN uses STAFF_SIGN), so go by the Kind.
     */
    public static final RegistryObject<StationPropBlock> DESK = prop("station_desk", StationPropBlock.Kind.DESK);
    public static final RegistryObject<StationTableBlock> MEETING_TABLE = block("station_meeting_table", StationTableBlock::new);
    public static final RegistryObject<StationPropBlock> CHAIR = prop("station_chair", StationPropBlock.Kind.CHAIR);
    public static final RegistryObject<StationPropBlock> SHOWER = prop("station_shower", StationPropBlock.Kind.SHOWER);
    public static final RegistryObject<StationPropBlock> SINK = prop("station_sink", StationPropBlock.Kind.SINK);
    public static final RegistryObject<StationPropBlock> FLUORESCENT_LIGHT = prop("station_fluorescent_light", StationPropBlock.Kind.LIGHT);
    public static final RegistryObject<StationPropBlock> SHERIFF_SIGN = prop("station_sheriff_sign", StationPropBlock.Kind.SIGN);
    public static final RegistryObject<StationPropBlock> MESH = prop("station_mesh", StationPropBlock.Kind.MESH);
    public static final RegistryObject<StationPropBlock> GUN_RACK = prop("station_gun_rack", StationPropBlock.Kind.RACK);
    public static final RegistryObject<StationPropBlock> DESK_RETURN = prop("station_desk_return", StationPropBlock.Kind.DESK_RETURN);
    public static final RegistryObject<StationPropBlock> BLINDS = prop("station_blinds", StationPropBlock.Kind.BLINDS);
    public static final RegistryObject<StationPropBlock> NOTICEBOARD = prop("station_noticeboard", StationPropBlock.Kind.NOTICEBOARD);
    public static final RegistryObject<StationPropBlock> WALL_LAMP = prop("station_wall_lamp", StationPropBlock.Kind.WALL_LAMP);
    public static final RegistryObject<StationPropBlock> PENDANT = prop("station_pendant", StationPropBlock.Kind.PENDANT);
    public static final RegistryObject<StationPropBlock> WASTEBASKET = prop("station_wastebasket", StationPropBlock.Kind.BIN);
    public static final RegistryObject<StationPropBlock> WATER_COOLER = prop("station_water_cooler", StationPropBlock.Kind.COOLER);
    public static final RegistryObject<StationPropBlock> FILE_BOXES = prop("station_file_boxes", StationPropBlock.Kind.BOXES);
    public static final RegistryObject<StationPropBlock> BENCH = prop("station_bench", StationPropBlock.Kind.BENCH);
    public static final RegistryObject<StationPropBlock> COFFEE_COUNTER = prop("station_coffee_counter", StationPropBlock.Kind.COUNTER);
    public static final RegistryObject<StationPropBlock> RADIO_CONSOLE = prop("station_radio_console", StationPropBlock.Kind.RADIO);
    public static final RegistryObject<StationPropBlock> PERSONNEL_SIGN = prop("station_personnel_sign", StationPropBlock.Kind.STAFF_SIGN);
    public static final RegistryObject<StationPropBlock> RAILING = prop("station_railing", StationPropBlock.Kind.RAIL);
    public static final RegistryObject<StationPropBlock> STAIR_RAILING = prop("station_stair_railing", StationPropBlock.Kind.STAIR_RAIL);
    public static final RegistryObject<Block> PLASTER = block("station_plaster", () -> new Block(stone(MapColor.SAND)));
    /**
     * Wood floor and wainscot skip stone(). strength(2.0F) sets both hardness and blast resistance
     * to 2.0, and they use wood sounds.
     */
    public static final RegistryObject<Block> WOOD_FLOOR = block("station_wood_floor", () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));
    public static final RegistryObject<Block> WAINSCOT = block("station_wainscot", () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));
    public static final RegistryObject<StationCabinetBlock> BOOKCASE = block("station_bookcase", () -> new StationCabinetBlock(true));
    /**
     * FLOOR.get() sits inside the supplier, so the floor block is looked up only when the stairs
     * are built, and FLOOR must resolve by then. The stairs take their base state from the floor
     * but their properties from stone() in the same light grey.
     */
    public static final RegistryObject<StairBlock> STEPS = block("station_steps", () -> new StairBlock(FLOOR.get().defaultBlockState(), stone(MapColor.COLOR_LIGHT_GRAY)));

    /**
     * Each type lists the blocks allowed to host it, so a cabinet block left out cannot carry this
     * entity. The builder receives null as its data-fixer type, which the annotation covers.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<StationCabinetBlockEntity>> CABINET_ENTITY = ENTITIES.register("station_cabinet", () -> BlockEntityType.Builder.of(
        StationCabinetBlockEntity::new, LOCKER.get(), FILING_CABINET.get(), BOOKCASE.get()).build(null));
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<StationArmoryBlockEntity>> ARMORY_ENTITY = ENTITIES.register("station_armory", () -> BlockEntityType.Builder.of(
        StationArmoryBlockEntity::new, ARMORY_LOCKER.get()).build(null));
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<StationCabinetUpperBlockEntity>> CABINET_UPPER_ENTITY = ENTITIES.register("station_cabinet_upper", () -> BlockEntityType.Builder.of(
        StationCabinetUpperBlockEntity::new, LOCKER.get(), ARMORY_LOCKER.get(), BOOKCASE.get()).build(null));
    public static final RegistryObject<TerminusSignBlock> TERMINUS = block("terminus_sign", TerminusSignBlock::new);
    public static final RegistryObject<TerminusSignBlock> NO_SANCTUARY = block("no_sanctuary_sign", TerminusSignBlock::new);
    /**
     * The creative tab's contents and order come from this list, not from field order. It must
     * stay below every field it names: static fields initialise top to bottom, so a later field
     * would still be null here and List.of would throw while the class loads. A new block must be
     * added here to appear in the tab and in all().
     */
    private static final List<? extends RegistryObject<? extends Block>> ALL = List.of(
        BRICKS, FLOOR, BATHROOM_TILES, CEILING, CINDERBLOCK, LOCKER, ARMORY_LOCKER, FILING_CABINET, DESK, MEETING_TABLE, CHAIR, SHOWER, SINK,
        FLUORESCENT_LIGHT, SHERIFF_SIGN, MESH, GUN_RACK, PLASTER, WOOD_FLOOR, WAINSCOT, BOOKCASE, DESK_RETURN, BLINDS, NOTICEBOARD, WALL_LAMP,
        PENDANT, WASTEBASKET, WATER_COOLER, FILE_BOXES, BENCH, COFFEE_COUNTER, RADIO_CONSOLE, RAILING, STAIR_RAILING, STEPS, PERSONNEL_SIGN,
        TERMINUS, NO_SANCTUARY
    );

    private StationBlocks() {}

    /**
     * Shared stone properties give hardness 2.5, blast resistance 6.0 and stone sounds; only the
     * map colour varies.
     */
    private static BlockBehaviour.Properties stone(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(2.5F, 6.0F).sound(SoundType.STONE);
    }

    private static RegistryObject<StationPropBlock> prop(String id, StationPropBlock.Kind kind) {
        return block(id, () -> new StationPropBlock(kind));
    }

    /**
     * The item supplier calls object.get() only when the item is built, so the block must exist
     * before items are created. Returning the block's RegistryObject lets each field keep its
     * concrete block type T.
     */
    private static <T extends Block> RegistryObject<T> block(String id, Supplier<T> factory) {
        RegistryObject<T> object = BLOCKS.register(id, factory);
        ITEMS.register(id, () -> new BlockItem(object.get(), new Item.Properties()));
        return object;
    }

    /**
     * All four registers are attached to the same bus here, and this is the only place in the
     * class that does so.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        MENUS.register(bus);
    }

    /**
     * Block is an ItemLike, so accept adds each block's item in ALL's order. get() here needs the
     * blocks to be registered already.
     */
    public static void addCreativeItems(CreativeModeTab.Output output) {
        for (RegistryObject<? extends Block> block : ALL) output.accept(block.get());
    }

    /**
     * The list comes from List.of, so callers cannot add or remove entries.
     */
    public static List<? extends RegistryObject<? extends Block>> all() {
        return ALL;
    }

    /**
     * The state's block must be a StationCabinetBlock, or the cast throws. The lower half goes at
     * pos and, for a tall cabinet, the upper half goes at pos.above(), overwriting whatever was
     * there. The neighbour-update bit is cleared for both writes. For example, Block.UPDATE_ALL
     * (3) becomes 2, so clients still update but neighbours are not notified.
     */
    public static void placeCabinet(LevelAccessor level, BlockPos pos, BlockState state, int flags) {
        StationCabinetBlock cabinet = (StationCabinetBlock) state.getBlock();
        level.setBlock(pos, state.setValue(StationCabinetBlock.HALF, DoubleBlockHalf.LOWER), flags & ~Block.UPDATE_NEIGHBORS);
        if (cabinet.isTall()) {
            level.setBlock(pos.above(), state.setValue(StationCabinetBlock.HALF, DoubleBlockHalf.UPPER), flags & ~Block.UPDATE_NEIGHBORS);
        }
    }
}
