/*
 * Adapts bamboo stalk blocks to TickingObject so they can be fast-forwarded. getType names the
 * handled block class, and Simulate checks the instance type, then hands the elapsed ticks, world,
 * state and position to the Simulate method that the mixin adds to that class.
 */
package dalvanor.theblockkeepsticking.blocks;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Forwards simulation to BambooStalkBlock, which the mixin makes a TickingAccessor.
 */
public class TickingBambooBlock extends TickingObject {
    public static final TickingObject INSTANCE = new TickingBambooBlock();
    
    @Override
    public Class<BambooStalkBlock> getType() {
        return BambooStalkBlock.class;
    }
    
    @Override
    public String getName(){
        return "Bamboo";
    }

    @Override
    public boolean Simulate(Object blockInstance, long ticksToSimulate, Level world, BlockState state, BlockPos pos) {
        if (blockInstance instanceof BambooStalkBlock bamboo) {
            return ((TickingAccessor) bamboo).Simulate(ticksToSimulate, world, state, pos);
        }
        // Any other object yields false, meaning nothing was simulated.
        return false;
    }
}
