/*
 * Fast-forwards a bamboo shoot: if the elapsed time yields at least one random tick, the shoot
 * becomes a default bamboo stalk, whose own Simulate then runs with the full tick count.
 */
package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BambooSaplingBlock.class)
public class BambooShootBlockMixin implements TickingAccessor {
    @Override
    public boolean Simulate(long ticksToSimulate, Level world, BlockState state, BlockPos pos){
        int randomTicks = TickingCalculator.RandomTickAmount(ticksToSimulate, world, 3.0F);
        if (randomTicks > 0) {
            // The shoot turns into bamboo, which then simulates its own growth.
            world.setBlock(pos, Blocks.BAMBOO.defaultBlockState(), 3);
            // Reads the state back from the world and casts its block to the TickingAccessor that
            // BambooBlockMixin supplies for stalks.
            BlockState newState = world.getBlockState(pos);
            ((TickingAccessor)newState.getBlock()).Simulate(ticksToSimulate, world, newState, pos);
            // Reports true because the block changed, whatever the stalk's own result.
            return true;
        }
        return false;
    }
}
