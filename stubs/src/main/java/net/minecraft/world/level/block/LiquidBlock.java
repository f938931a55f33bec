// Stand-in for Minecraft (plain): a block that is a fluid source (no collision, no shape; its fluid state is the fluid).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    private final FluidState fluid;

    public LiquidBlock(FluidState fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override protected MapCodec<? extends LiquidBlock> codec() { return MapCodec.unit(this); }
    /**
     * Every state gives this one fixed fluid. Vanilla picks the fluid by the LEVEL property, which
     * this stub lacks, and lets it flow.
     */
    @Override protected FluidState getFluidState(BlockState state) { return fluid; }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.empty(); }
}
