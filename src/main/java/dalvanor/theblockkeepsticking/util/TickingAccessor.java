package dalvanor.theblockkeepsticking.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Implemented on every mixin'd block class. Returns true if the block simulation changed state.
 */
public interface TickingAccessor {
    /**
     * Replays ticksToSimulate elapsed ticks for the block at pos, given its current state.
     */
    boolean Simulate(long ticksToSimulate, Level level, BlockState state, BlockPos pos);
}
