// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.init.ModItems;
import com.tacz.guns.item.AttachmentItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Builds an attachment stack. */
public final class AttachmentItemBuilder {
    private ResourceLocation attachmentId = ResourceLocation.fromNamespaceAndPath("tacz", "empty");

    private AttachmentItemBuilder() {}

    public static AttachmentItemBuilder create() { return new AttachmentItemBuilder(); }

    public AttachmentItemBuilder setId(ResourceLocation id) { this.attachmentId = id; return this; }

    public ItemStack build() {
        ItemStack attachment = new ItemStack(ModItems.ATTACHMENT);
        CustomData.update(DataComponents.CUSTOM_DATA, attachment,
                tag -> tag.putString(AttachmentItem.ATTACHMENT_ID_TAG, this.attachmentId.toString()));
        return attachment;
    }
}
