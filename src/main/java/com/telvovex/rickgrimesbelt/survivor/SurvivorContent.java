package com.telvovex.rickgrimesbelt.survivor;

import com.telvovex.rickgrimesbelt.client.WhispererItemRenderer;
import com.telvovex.rickgrimesbelt.platform.DeferredRegister;
import com.telvovex.rickgrimesbelt.platform.ForgeRegistries;
import com.telvovex.rickgrimesbelt.platform.RegistryObject;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * The survivor (whisperer) content: katana and stand, walker masks, hide and scent, the scent
 * effect, the whisperer marker and the herd lure, all under the "rickgrimesbelt" namespace.
 */
public final class SurvivorContent {
    /**
     * All four registers share the namespace. Each must be attached in register(), or its entries
     * never get registered.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rickgrimesbelt");
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rickgrimesbelt");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rickgrimesbelt");
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "rickgrimesbelt");

    /**
     * Walker scent: no ticking of its own; SurvivorDisguise reads its presence. The constructor of
     * MobEffect is protected, hence the empty subclass.
     */
    public static final RegistryObject<MobEffect> SCENT = EFFECTS.register("walker_scent",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x4E5B31) {});

    /**
     * Block and item fields point at these registry objects, so get() works only after
     * registration has run.
     */
    public static final RegistryObject<Item> KATANA = ITEMS.register("katana", KatanaItem::new);
    public static final RegistryObject<Item> HIDE = ITEMS.register("walker_hide", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SCENT_BOTTLE = ITEMS.register("walker_scent", WalkerScentItem::new);
    /**
     * The three mask variants in variant order; loot and drops index this list 0..2.
     */
    private static final List<RegistryObject<Item>> MASKS = List.of(
            ITEMS.register("walker_mask", () -> new WalkerMaskItem(0)),
            ITEMS.register("stitched_walker_mask", () -> new WalkerMaskItem(1)),
            ITEMS.register("torn_walker_mask", () -> new WalkerMaskItem(2)));
    /**
     * The plain mask is the first variant, index 0.
     */
    public static final RegistryObject<Item> WALKER_MASK = MASKS.get(0);

    /**
     * block() registers the matching block item as well.
     */
    public static final RegistryObject<Block> STAND = block("katana_stand", KatanaStandBlock::new);
    /** The stand's second half has no item: it is only placed by the stand itself. */
    public static final RegistryObject<Block> STAND_END = BLOCKS.register("katana_stand_end", WeaponStandEndBlock::new);
    /**
     * build(null) passes no data-fixer type, which the null-check warning flags.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final RegistryObject<BlockEntityType<KatanaStandEntity>> STAND_ENTITY = ENTITIES.register("katana_stand",
            () -> BlockEntityType.Builder.of(KatanaStandEntity::new, STAND.get()).build(null));
    public static final RegistryObject<Block> MARKER = block("whisperer_marker", WhispererMarkerBlock::new);
    /** Its item exists but is kept out of the creative tabs. */
    public static final RegistryObject<Block> LURE = block("herd_lure", HerdLureBlock::new);

    private SurvivorContent() {}

    /**
     * List.of is unmodifiable, so callers can't reorder the variant indices.
     */
    public static List<RegistryObject<Item>> masks() { return MASKS; }

    /** Registers the block and a plain block item under the same id. */
    private static RegistryObject<Block> block(String id, Supplier<? extends Block> factory) {
        // The item supplier calls block.get() lazily, only once the block registry has filled.
        RegistryObject<Block> block = BLOCKS.register(id, factory);
        ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Attaches every register to the mod bus, with the survivor sounds, and loads SurvivorLoot so
     * its loot modifier codec is registered.
     */
    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
        ENTITIES.register(modBus);
        SurvivorSounds.register(modBus);
        // The call loads SurvivorLoot, which registers its loot modifier codec.
        SurvivorLoot.register();
    }

    /** Iron-tier katana: 900 uses, attack modifier 5 and speed modifier -2.4; drawn by the whisperer renderer. */
    private static final class KatanaItem extends SwordItem {
        /**
         * Iron adds 2 to the 5, giving the player's base 1 plus 7 = 8 damage. Speed is 4 - 2.4 =
         * 1.6 attacks a second. getMaxDamage repeats the 900 uses.
         */
        KatanaItem() { super(Tiers.IRON, new Item.Properties().durability(900).attributes(SwordItem.createAttributes(Tiers.IRON, 5, -2.4F))); }
        /**
         * The renderer is supplied through the client item extension, not a model.
         */
        @Override public void initializeClient(Consumer<IClientItemExtensions> c) { c.accept(new WhispererItemRenderer.Extension()); }
        @Override public int getMaxDamage(ItemStack stack) { return 900; }
    }
}
