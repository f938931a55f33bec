/*
 * Adds a player render layer that draws cuffs on the hands through WornCuffs, using the parent
 * model's current pose. It draws only while SurvivorClient.bound reports the player as bound and
 * the player is not invisible.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/** Draws the restraint bracelets on the player's hands. */
public final class CuffsLayer extends RenderLayer<
        AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public CuffsLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light,
                       AbstractClientPlayer player, float limb, float swing,
                       float partial, float age, float headY, float headX) {
        // Both checks run before any drawing, so a player who is unbound or invisible leaves the
        // pose stack and the buffers untouched.
        if (!SurvivorClient.bound(player) || player.isInvisible()) return;
        WornCuffs.draw(pose, buffers, light, getParentModel());
    }
}
