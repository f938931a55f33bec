// Stand-in for TaCZ (plain): only what the mod calls.
package com.tacz.guns.item;

import net.minecraft.world.item.Item;

/** The item of every attachment; the attachment id is in the stack's data. */
public class AttachmentItem extends Item {
    public static final String ATTACHMENT_ID_TAG = "AttachmentId";

    public AttachmentItem() { super(new Item.Properties().stacksTo(1)); }
}
