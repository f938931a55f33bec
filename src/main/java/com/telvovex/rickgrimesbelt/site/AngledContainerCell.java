/*
 * Invisible filler block on each non-origin cell of an angled container's footprint. Its state
 * records the offset from the root: X and Z shifted by 7, and Y as the layer. From that offset
 * anchor() can find the root, through which shape, interaction and destruction are all routed. A
 * cell blocks no light, draws nothing and has no loot of its own, while top-layer cells flagged as
 * lamps give off light. Breaking a cell destroys the root with drops, unless the root's own
 * removal is already under way.
 */
package com.telvovex.rickgrimesbelt.site;

import com.telvovex.rickgrimesbelt.crm.CrmContent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class AngledContainerCell extends Block {
    /**
     * Stored offsets: X and Z are the signed offset plus 7, and Y is the layer 0..3; the default
     * 7, 0, 7 means offset zero.
     */
    public static final IntegerProperty X = IntegerProperty.create("offset_x", 0, 14);
    public static final IntegerProperty Y = IntegerProperty.create("offset_y", 0, 3);
    public static final IntegerProperty Z = IntegerProperty.create("offset_z", 0, 14);
    public static final BooleanProperty LAMP = BooleanProperty.create("interior_lamp");

    public AngledContainerCell() {
        super(CrmContent.metal().strength(5.0F, 10.0F)
                .noOcclusion().dynamicShape().noLootTable());
        registerDefaultState(stateDefinition.any()
                .setValue(X, 7).setValue(Y, 0).setValue(Z, 7).setValue(LAMP, false));
    }

    @Override protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> B) {
        B.add(X, Y, Z, LAMP);
    }

    /** Position of the container block this cell belongs to. */
    public BlockPos anchor(final BlockPos P, final BlockState S) {
        // Inverts the stored offset. A cell holding (4, 2, 12) sits at root + (-3, 2, 5), so this
        // adds (3, -2, -5).
        return P.offset(7 - S.getValue(X), -S.getValue(Y), 7 - S.getValue(Z));
    }

    /**
     * With the next three overrides, the cell lets light through, adds no shading and draws
     * nothing, so the filled space does not darken the container's rendering.
     */
    @Override public boolean propagatesSkylightDown(final BlockState S, final BlockGetter L, final BlockPos P) {
        return true;
    }
    @Override public float getShadeBrightness(final BlockState S, final BlockGetter L, final BlockPos P) {
        return 1.0F;
    }
    @Override public RenderShape getRenderShape(final BlockState S) {
        return RenderShape.INVISIBLE;
    }
    @Override public int getLightBlock(final BlockState S, final BlockGetter L, final BlockPos P) {
        return 0;
    }

    /**
     * Takes signed X and Z offsets and the root's yaw index. The cell centre at height 3.5 is
     * turned into the container frame, which fits the top layer, where setPlacedBy calls it.
     */
    public static boolean lamp(final int ANGLE, final int X, final int Z) {
        final var LOCAL = AngledContainerGeometry.local(new Vec3(X + .5, 3.5, Z + .5), BlockPos.ZERO, ANGLE);
        // A cell is a lamp when its centre lies strictly inside 1 < x < 3 and 2 < z < 11 in the
        // local frame.
        return LOCAL.x > 1.0 && LOCAL.x < 3.0 && LOCAL.z > 2.0 && LOCAL.z < 11.0;
    }

    @Override public int getLightEmission(final BlockState S, final BlockGetter L, final BlockPos P) {
        // Light level 10 for lamp cells, none otherwise.
        return S.getValue(LAMP) ? 10 : 0;
    }

    @Override public VoxelShape getShape(final BlockState S, final BlockGetter L, final BlockPos P,
            final CollisionContext C) {
        // If the anchor no longer holds the container, such as during teardown, the cell has an
        // empty shape. Otherwise it takes the container's shape at its own signed offset, open or
        // closed to match the root.
        final BlockState ROOT = L.getBlockState(anchor(P, S));
        return ROOT.is(CrmSiteContent.CONTAINER.get())
                ? AngledContainerGeometry.shape(ROOT.getValue(AngledContainerBlock.ANGLE),
                S.getValue(X) - 7, S.getValue(Y), S.getValue(Z) - 7, ROOT.getValue(AngledContainerBlock.OPEN))
                : Shapes.empty();
    }

    @Override protected InteractionResult useWithoutItem(final BlockState S, final Level L, final BlockPos P,
            final Player PLAYER, final BlockHitResult H) {
        return use(S, L, P, PLAYER, InteractionHand.MAIN_HAND, H);
    }

    @Override protected ItemInteractionResult useItemOn(final ItemStack STACK, final BlockState S, final Level L,
            final BlockPos P, final Player PLAYER, final InteractionHand HAND, final BlockHitResult H) {
        return switch (use(S, L, P, PLAYER, HAND, H)) {
            case SUCCESS -> ItemInteractionResult.SUCCESS;
            case CONSUME -> ItemInteractionResult.CONSUME;
            case FAIL -> ItemInteractionResult.FAIL;
            default -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    public InteractionResult use(final BlockState S, final Level L, final BlockPos P, final Player PLAYER,
            final InteractionHand HAND, final BlockHitResult H) {
        // The hit location stays in world coordinates, so the root's crate lookup works the same
        // from any cell.
        final BlockPos ANCHOR = anchor(P, S);
        final BlockState ROOT = L.getBlockState(ANCHOR);
        // Returns PASS when the root is gone, which useItemOn turns into the default interaction.
        return ROOT.getBlock() instanceof final AngledContainerBlock CONTAINER
                ? CONTAINER.use(ROOT, L, ANCHOR, PLAYER, HAND, H) : InteractionResult.PASS;
    }

    @Override public void onRemove(final BlockState S, final Level L, final BlockPos P,
            final BlockState N, final boolean M) {
        // Same-block state changes and client-side removals skip the teardown.
        if (!S.is(N.getBlock()) && !L.isClientSide) {
            final BlockPos ANCHOR = anchor(P, S);
            // Nothing happens while AngledContainers is removing this root, or once the root is
            // gone. Otherwise destroying the root with drops runs its onRemove, which empties the
            // block entity and calls AngledContainers.remove.
            if (!AngledContainers.removing(ANCHOR) && L.getBlockState(ANCHOR).is(CrmSiteContent.CONTAINER.get()))
                L.destroyBlock(ANCHOR, true);
        }
        super.onRemove(S, L, P, N, M);
    }
}
