package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

// Simulates leaf decay by running a single vanilla random tick when at least one
// random tick would have happened in the elapsed time.
@Mixin(LeavesBlock.class)
public abstract class LeavesBlockMixin implements TickingAccessor {
    @Shadow
    protected abstract void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random);

    @Override
    public boolean Simulate(long ticksToSimulate, Level level, BlockState state, BlockPos pos) {
        // However many random ticks fit, only one vanilla random tick runs below, so decay is
        // tried once per call.
        int ticks = TickingCalculator.RandomTickAmount(ticksToSimulate, level);
        if (ticks <= 0) {
            return false;
        }

        // LeavesBlock.randomTick handles its own decay logic (persistence, distance checks, etc).
        randomTick(state, (ServerLevel) level, pos, level.getRandom());

        // If the leaves decayed, the block is now air.
        if (pos != null) {
            // Reports true only when the leaves turned to air; any other change made by the random
            // tick reports false.
            BlockState afterState = level.getBlockState(pos);
            return afterState.isAir();
        }
        return false;
    }
}
