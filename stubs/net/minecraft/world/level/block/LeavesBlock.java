// Stand-in for Minecraft's leaves: a random tick removes non-persistent leaves at distance 7.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LeavesBlock extends Block {
    public static final Property<Integer> DISTANCE = new Property<>("distance", 7);
    public static final Property<Boolean> PERSISTENT = new Property<>("persistent", false);

    public LeavesBlock() {
        super(DISTANCE, PERSISTENT);
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.getValue(PERSISTENT) && state.getValue(DISTANCE) == 7) {
            // Drops nothing, while Minecraft's decaying leaves drop their loot before removal.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
