/*
 * Tracks per thread which belt stack and pouch stacks are being drawn, so texture and tint can
 * restyle belt textures without extra parameters. use opens a scope for try-with-resources, part
 * narrows the selected stack to one pouch, and close restores the outer scope so nested scopes
 * unwind in order. mount separately moves the pose of a pouch to its chosen MOLLE anchor.
 */
package com.telvovex.rickgrimesbelt.client;

import com.telvovex.rickgrimesbelt.GearCondition;
import com.telvovex.rickgrimesbelt.MolleLayout;
import com.telvovex.rickgrimesbelt.PouchType;
import com.telvovex.rickgrimesbelt.SpeedloaderItem;
import com.telvovex.rickgrimesbelt.platform.StackData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Thread-local render context that picks styled, worn textures and tints for the equipment being drawn. */
public final class EquipmentLook implements AutoCloseable {
    private record State(ItemStack base, ItemStack[] pouches, ItemStack part) {}
    private static final ThreadLocal<State> CURRENT = new ThreadLocal<>();
    /**
     * Field initializers run before the constructor body, so this captures the outer scope before
     * the constructor replaces it.
     */
    private final State previous = CURRENT.get();
    private static final Set<String> LEATHER = Set.of("leather", "basket", "cuff", "strap", "webbing", "dark", "canvas");

    private EquipmentLook(ItemStack base, ItemStack[] pouches) { CURRENT.set(new State(base, pouches, base)); }
    public static EquipmentLook use(ItemStack base, ItemStack[] pouches) { return new EquipmentLook(base, pouches); }
    /**
     * A null type or a missing pouch array falls back to the base stack; otherwise the index is
     * the ordinal, so the array must cover every PouchType. Outside a scope the call does nothing.
     */
    public static void part(PouchType type) {
        State s = CURRENT.get();
        if (s != null) CURRENT.set(new State(s.base, s.pouches, type == null || s.pouches == null ? s.base : s.pouches[type.ordinal()]));
    }

    private static boolean leather(ResourceLocation t) {
        String p = t.getPath();
        // 19 is the length of "textures/item/belt_" and 4 is ".png", so
        // "textures/item/belt_strap.png" yields "strap".
        return p.startsWith("textures/item/belt_") && LEATHER.contains(p.substring(19, p.length() - 4));
    }
    private static boolean loaderMetal(ResourceLocation t) {
        State s = CURRENT.get();
        // Metal textures only count while the base stack is a speedloader.
        return s != null && s.base.getItem() instanceof SpeedloaderItem
                && Set.of("steel_black", "brass", "steel", "copper", "lead").contains(t.getPath().replace("textures/item/belt_", "").replace(".png", ""));
    }

    private static ItemStack selected() {
        State s = CURRENT.get();
        // An empty part falls back to the base stack.
        return s == null ? ItemStack.EMPTY : s.part.isEmpty() ? s.base : s.part;
    }
    public static ResourceLocation texture(ResourceLocation original) {
        State s = CURRENT.get();
        if (s == null || (!leather(original) && !loaderMetal(original))) return original;
        ItemStack part = selected();
        // Loader metals always use style 0; otherwise the part's own GearStyle is used when
        // tagged, else the base's. Wear is the worse stage of the two, so style 2 and wear 1 turn
        // belt_strap.png into belt_strap_s2w1.png.
        int style = loaderMetal(original) ? 0 : StackData.get(part) != null && StackData.get(part).contains("GearStyle")
                ? GearCondition.style(part) : GearCondition.style(s.base);
        int wear = Math.max(GearCondition.stage(s.base), GearCondition.stage(part));
        return ResourceLocation.fromNamespaceAndPath(original.getNamespace(), original.getPath().replace(".png", "_s" + style + "w" + wear + ".png"));
    }
    public static int tint(ResourceLocation original) {
        State s = CURRENT.get();
        if (s == null || !leather(original)) return 0xFFFFFF;
        ItemStack p = selected();
        int color = StackData.get(p) != null && StackData.get(p).contains("GearColor")
                ? GearCondition.color(p) : GearCondition.color(s.base);
        // The colour index selects one of four RGB tints; index 0 is white, which leaves the
        // texture untinted.
        return new int[]{0xFFFFFF, 0xB58A61, 0x86976B, 0xA3ABAF}[color];
    }

    public static void mount(PoseStack ps, ItemStack belt, PouchType type) {
        if (!MolleLayout.enabled(belt)) return;
        MolleLayout.Anchor from = MolleLayout.home(type),
                to = MolleLayout.ANCHORS[MolleLayout.position(belt, type)];
        // Applied to vertices in reverse order, the pouch is first shifted off its home anchor,
        // then turned by the yaw difference, then placed at the target anchor; the offsets are
        // pixels, hence /16.
        ps.translate(to.x() / 16f, 0, to.z() / 16f);
        ps.mulPose(Axis.YP.rotationDegrees(to.yaw() - from.yaw()));
        ps.translate(-from.x() / 16f, 0, -from.z() / 16f);
    }

    @Override public void close() {
        if (previous == null) CURRENT.remove();
        else CURRENT.set(previous);
    }
}
