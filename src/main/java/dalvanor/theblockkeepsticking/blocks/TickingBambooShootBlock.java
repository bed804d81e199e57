/*
 * Adapts bamboo shoot (sapling) blocks to TickingObject. getType reports BambooSaplingBlock, and
 * Simulate forwards to the accessor added by BambooShootBlockMixin, which may turn the shoot into
 * a stalk and keep growing it.
 */
package dalvanor.theblockkeepsticking.blocks;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Forwards simulation to BambooSaplingBlock through the TickingAccessor its mixin adds.
 */
public class TickingBambooShootBlock extends TickingObject {
    public static final TickingObject INSTANCE = new TickingBambooShootBlock();

    @Override
    public Class<?> getType() {
        return BambooSaplingBlock.class;
    }
    
    @Override
    public String getName(){
        // Shares its display name with the stalk handler, so both report as bamboo.
        return "Bamboo";
    }

    @Override
    public boolean Simulate(Object blockInstance, long ticksToSimulate, Level world, BlockState state, BlockPos pos) {
        if (blockInstance instanceof BambooSaplingBlock shootBlock) {
            return ((TickingAccessor) shootBlock).Simulate(ticksToSimulate, world, state, pos);
        }
        return false;
    }
}
