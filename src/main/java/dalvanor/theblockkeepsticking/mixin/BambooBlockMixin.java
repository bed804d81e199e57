/*
 * Fast-forwards a bamboo stalk by growing its column one block per random tick. Growth stops at
 * the height cap, at a mature segment, at a blocked or dark spot above, or when the random ticks
 * run out. Returns whether any block was added.
 */
package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BambooStalkBlock.class)
public class BambooBlockMixin implements TickingAccessor {
    @Override
    public boolean Simulate(long ticksToSimulate, Level world, BlockState state, BlockPos pos){
        // The mixin class and the target share no type at compile time, so the cast goes through
        // Object.
        BambooStalkBlock bambooBlock = (BambooStalkBlock)(Object)this;

        int stage = state.getValue(BambooStalkBlock.STAGE);
        // Maximum height of a bamboo column.
        int bambooMaxHeight = 16; 

        int randomTicks = TickingCalculator.RandomTickAmount(ticksToSimulate, world, 3.0F);
        if (randomTicks <= 0) {
            return false;
        }

        // Counts the bamboo already beneath; with 15 below, 15 + 1 < 16 fails and the loop never
        // runs.
        int bambooBelowAmount = bambooBlock.getHeightBelowUpToMax(world, pos);
        boolean changed = false;

        // Iteration i works on the current top at pos.above(i - 1). Each growth adds a block above
        // it, so the next iteration looks one block higher.
        for (int i = 1; bambooBelowAmount + 1 < bambooMaxHeight && stage < 1 && i <= randomTicks; i++) {
            BlockPos blockInQuestion = pos.above(i -1);
            BlockState currentBambooState = world.getBlockState(blockInQuestion);
            stage = currentBambooState.getValue(BambooStalkBlock.STAGE);
            if (stage >= 1) {
                break;
            }

            BlockPos blockAbove = pos.above(i);
            BlockState stateAbove = world.getBlockState(blockAbove);
            // Growth needs an air block with a raw light level of at least 9.
            boolean blockAboveIsLit = world.getRawBrightness(blockAbove, 0) >= 9;
            if (!stateAbove.isAir() || !blockAboveIsLit) {
                break;
            }
            bambooBlock.growBamboo(currentBambooState, world, blockInQuestion, world.random, bambooBelowAmount + 1);
            bambooBelowAmount ++;
            changed = true;
        }
        return changed;
    }
}
