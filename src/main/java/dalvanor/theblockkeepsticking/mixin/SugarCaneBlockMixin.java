/*
 * Replays random ticks on sugar cane. It measures the column under the given block, ages the top
 * block on each tick, and grows the column upward once the top is fully aged. The final top
 * block's age is written once at the end.
 */
package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

// Simulates sugar cane growth: each elapsed random tick increments the stored
// AGE (up to MAX_AGE), and once age is MAX_AGE the next tick grows the column by
// one block upward, as long as the column stays under MAX_HEIGHT.
@Mixin(SugarCaneBlock.class)
public class SugarCaneBlockMixin implements TickingAccessor {

    // Maximum column height
    private static final int MAX_HEIGHT = 3;
    private static final int MAX_AGE = 15;

    @Override
    public boolean Simulate(long ticksToSimulate, Level level, BlockState state, BlockPos pos) {
        int times = TickingCalculator.RandomTickAmount(ticksToSimulate, level);

        if (times <= 0) {
            return false;
        }

        // Height counts pos plus cane blocks directly below it, capped at MAX_HEIGHT. For example,
        // one cane block below gives 2.
        int height = 1;
        while (level.getBlockState(pos.below(height)).is(Blocks.SUGAR_CANE) && height < MAX_HEIGHT) {
            height++;
        }
        // A column already at full height is left alone, and its age does not advance either.
        if (height >= MAX_HEIGHT) {
            return false;
        }

        boolean simulated = false;
        int age = state.getValue(SugarCaneBlock.AGE);
        BlockPos topPos = pos;
        BlockState topState = state;

        for (int i = 0; i < times; i++) {
            BlockPos above = topPos.above();
            // Example: with age 14 and 3 ticks, the first tick reaches 15, the second places cane
            // above, and the third ages the new top to 1.
            if (age == MAX_AGE && height < MAX_HEIGHT && level.isEmptyBlock(above)) {
                level.setBlockAndUpdate(above, Blocks.SUGAR_CANE.defaultBlockState());
                // The old top must be reset here, because the write after the loop touches only
                // the new top.
                level.setBlock(topPos, topState.setValue(SugarCaneBlock.AGE, 0), 260);
                topPos = above;
                topState = Blocks.SUGAR_CANE.defaultBlockState();
                age = 0;
                height++;
                simulated = true;
                continue;
            }
            // At MAX_AGE with the block above occupied, the tick passes with no change.
            if (age < MAX_AGE) {
                age++;
                simulated = true;
            }
        }

        if (simulated) {
            level.setBlock(topPos, topState.setValue(SugarCaneBlock.AGE, age), 260);
        }
        return simulated;
    }
}
