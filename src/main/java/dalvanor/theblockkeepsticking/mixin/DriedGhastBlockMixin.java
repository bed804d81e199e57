package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DriedGhastBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;

// Simulates the Dried Ghast block's hydration while it is waterlogged: each
// hydration level (up to 3) costs the random tick ratio plus 5000 ticks, and the
// next scheduled tick is set from the ticks left over.
@Mixin(DriedGhastBlock.class)
public class DriedGhastBlockMixin implements TickingAccessor {

    @Override
    public boolean Simulate(long ticksToSimulate, Level level, BlockState state, BlockPos pos) {
        DriedGhastBlock self = (DriedGhastBlock) (Object) this;
        // Scheduling the next tick needs a ServerLevel; on any other level nothing is simulated.
        if (!(level instanceof ServerLevel world)) {
            return false;
        }
        // Check the property first so getValue is never asked for one this state lacks.
        boolean waterlogged = state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED);
        if (!waterlogged) {
            return false;
        }
        long remaining = ticksToSimulate;
        int period = TickingCalculator.RandomTickRatio(world);
        int hydration = state.getValue(BlockStateProperties.DRIED_GHAST_HYDRATION_LEVELS);
        boolean simulated = false;

        while (hydration < 3) {
            // Each level costs the random tick ratio plus 5000. With a ratio of 1000 and 15000
            // ticks from level 0, two levels are gained and 3000 ticks are left.
            long needed = period + 5000L;
            if (remaining < needed) {
                break;
            }
            remaining -= needed;
            hydration++;
            simulated = true;
        }

        // The delay is 5000 minus the leftover, floored at 1. The example above gives 2000; a
        // leftover of 5500 gives 1.
        if (simulated) {
            world.setBlock(pos, state.setValue(BlockStateProperties.DRIED_GHAST_HYDRATION_LEVELS, hydration), 2); // setBlock so clients sync.
            // Reschedule the next hydration tick, shortened by the leftover ticks.
            world.scheduleTick(pos, self, (int) Math.max(1L, 5000L - Math.max(0L, remaining)));
        }

        // True only if at least one hydration level was gained.
        return simulated;
    }
}
