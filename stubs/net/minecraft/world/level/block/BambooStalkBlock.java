// Stand-in for Minecraft's bamboo stalk.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BambooStalkBlock extends Block {
    public static final Property<Integer> STAGE = new Property<>("stage", 0);

    public BambooStalkBlock() {
        super(STAGE);
    }

    public int getHeightBelowUpToMax(Level level, BlockPos pos) {
        int height = 0;
        while (height < 16 && level.getBlockState(pos.below(height + 1)).is(Blocks.BAMBOO)) {
            height++;
        }
        return height;
    }

    public void growBamboo(BlockState state, Level level, BlockPos pos, RandomSource random, int height) {
        // Only STAGE is set, to 1 from height 15; Minecraft also sets age and leaves.
        level.setBlock(pos.above(), defaultBlockState().setValue(STAGE, height >= 15 ? 1 : 0), 3);
    }
}
