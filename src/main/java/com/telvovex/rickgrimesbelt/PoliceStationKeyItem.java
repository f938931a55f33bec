/*
 * A single-stack key item whose tooltip shows a creative-only note for the creative key, or
 * otherwise a general line plus a bound line when the stack stores a StationId.
 */
package com.telvovex.rickgrimesbelt;

import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class PoliceStationKeyItem extends Item {
    public PoliceStationKeyItem() { super(new Item.Properties().stacksTo(1)); }
    @Override
    public void appendHoverText(ItemStack s, @Nullable TooltipContext level, List<Component> lines, TooltipFlag flag) {
        // The creative key uses a literal string instead of a translation key and skips the
        // binding check.
        if (s.is(RickGrimesBeltMod.CREATIVE_STATION_KEY.get())) lines.add(Component.literal("Creative only: unlocks every station armory").withStyle(ChatFormatting.GOLD));
        else { lines.add(Component.translatable("tooltip.rickgrimesbelt.station_key").withStyle(ChatFormatting.GRAY)); if (StackData.has(s) && StackData.get(s).contains("StationId")) lines.add(Component.translatable("tooltip.rickgrimesbelt.station_key_bound").withStyle(ChatFormatting.GOLD)); }
    }
}
