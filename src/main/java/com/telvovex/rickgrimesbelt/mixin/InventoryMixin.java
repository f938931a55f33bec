/*
 * Gives Inventory a hidden single-stack slot and an active flag, exposed through
 * DrawnHatchetAccess. The slot is appended to the compartments list at construction. While the
 * flag is on, getSelected, removeFromSelected and getDestroySpeed use that stack. Size and
 * emptiness count it, save and load carry it under a reserved slot byte, replaceWith copies it,
 * and dropAll or clearContent switch the flag off.
 */
package com.telvovex.rickgrimesbelt.mixin;

import com.telvovex.rickgrimesbelt.DrawnHatchetAccess;
import com.telvovex.rickgrimesbelt.platform.StackData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds an extra one-stack compartment for the drawn hatchet. While it is
 * active, the hatchet stands in for the selected item.
 */
@Mixin(Inventory.class)
public abstract class InventoryMixin implements DrawnHatchetAccess {

    @Shadow @Final @Mutable private List<NonNullList<ItemStack>> compartments;
    /**
     * One element, EMPTY at first; this same list object sits in compartments, so changes made
     * through either reference are shared.
     */
    @Unique private final NonNullList<ItemStack> belt$hatchet =
            NonNullList.withSize(1, ItemStack.EMPTY);
    @Unique private boolean belt$active;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void belt$compartment(CallbackInfo ci) {
        // A new list is built rather than adding in place; List.copyOf yields an unmodifiable list
        // of the original compartments followed by the hatchet slot.
        var list = new ArrayList<>(this.compartments);
        list.add(this.belt$hatchet);
        this.compartments = List.copyOf(list);
    }

    @Override public ItemStack belt$getHatchet() { return this.belt$hatchet.get(0); }
    @Override public boolean belt$isActive() { return this.belt$active; }

    @Override
    public void belt$setHatchet(ItemStack stack, boolean active) {
        // Keeps the given stack object itself, so later changes to that stack show in the slot.
        this.belt$hatchet.set(0, stack);
        this.belt$active = active;
    }

    @Inject(method = "getSelected", at = @At("HEAD"), cancellable = true)
    private void belt$selected(CallbackInfoReturnable<ItemStack> ci) {
        if (this.belt$active) {
            ci.setReturnValue(this.belt$getHatchet());
        }
    }

    // Size and emptiness cover the extra slot for whoever reads it.
    @Inject(method = "getContainerSize", at = @At("RETURN"), cancellable = true)
    private void belt$size(CallbackInfoReturnable<Integer> ci) {
        // Counts the extra slot whether or not it is empty or active: a vanilla size N becomes N +
        // 1.
        ci.setReturnValue(ci.getReturnValueI() + 1);
    }

    @Inject(method = "isEmpty", at = @At("HEAD"), cancellable = true)
    private void belt$empty(CallbackInfoReturnable<Boolean> ci) {
        if (!this.belt$getHatchet().isEmpty()) {
            ci.setReturnValue(false);
        }
    }

    @Inject(method = "removeFromSelected", at = @At("HEAD"), cancellable = true)
    private void belt$drop(boolean all, CallbackInfoReturnable<ItemStack> ci) {
        if (this.belt$active) {
            // split removes at most the given count, taking up to 64 for a whole-stack drop and
            // one otherwise. Example: a stack of 1 split by 1 is left empty, which turns the flag
            // off below.
            var drop = this.belt$getHatchet().split(all ? 64 : 1);
            if (this.belt$getHatchet().isEmpty()) {
                this.belt$active = false;
            }
            ci.setReturnValue(drop);
        }
    }

    @Inject(method = "getDestroySpeed", at = @At("HEAD"), cancellable = true)
    private void belt$speed(BlockState block, CallbackInfoReturnable<Float> ci) {
        if (this.belt$active) {
            ci.setReturnValue(this.belt$getHatchet().getDestroySpeed(block));
        }
    }

    // Stored under slot 200 together with its active flag, so load() can
    // restore both.
    @SuppressWarnings("deprecation")
    @Inject(method = "save", at = @At("RETURN"))
    private void belt$save(ListTag list,
                           CallbackInfoReturnable<ListTag> ci) {
        // An empty slot writes nothing, so a later load finds no slot-200 entry and leaves the
        // slot cleared.
        if (!this.belt$getHatchet().isEmpty()) {
            var tag = StackData.save(this.belt$getHatchet(), new CompoundTag());
            tag.putByte("Slot", (byte) 200);
            tag.putBoolean("RickHatchetActive", this.belt$active);
            list.add(tag);
        }
    }

    @Inject(method = "load", at = @At("RETURN"))
    private void belt$load(ListTag list, CallbackInfo ci) {
        // Clear first so nothing from a previous state survives the load.
        this.belt$setHatchet(ItemStack.EMPTY, false);
        for (int i = 0; i < list.size(); i++) {
            var tag = list.getCompound(i);
            // The mask reads the byte as unsigned; 200 stored in a signed byte is -56, so an
            // unmasked comparison with 200 would never match.
            if ((tag.getByte("Slot") & 0xFF) == 200) {
                var item = StackData.load(tag);
                // A stack that loads as empty leaves the flag off; if several entries carry slot
                // 200, the last one wins.
                this.belt$setHatchet(item, !item.isEmpty());
            }
        }
    }

    // The new inventory adopts a copy of the stack and the active flag.
    @Inject(method = "replaceWith", at = @At("RETURN"))
    private void belt$clone(Inventory old, CallbackInfo ci) {
        // The cast assumes the old inventory carries this mixin too, and it is what gives access
        // to that inventory's slot.
        var source = (DrawnHatchetAccess) old;
        this.belt$setHatchet(source.belt$getHatchet().copy(),
                source.belt$isActive());
    }

    @Inject(method = {"dropAll", "clearContent"}, at = @At("RETURN"))
    private void belt$clear(CallbackInfo ci) {
        // Only the flag is reset here; the stack is left to whatever the vanilla method does with
        // the compartments list, which includes this slot.
        this.belt$active = false;
    }
}
