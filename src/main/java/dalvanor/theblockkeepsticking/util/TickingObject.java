/*
 * Base class for a per-type simulator. WorldSimulator picks it when getType's class accepts the
 * instance, subclasses included, and a true result from Simulate adds one to the counter named by
 * getName.
 */
package dalvanor.theblockkeepsticking.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Simulates the blocks, block entities or entities of one type; true if anything changed.
 */
public abstract class TickingObject {
    public abstract Class<?> getType();

    /** The benchmark counter of its changes. */
    public abstract String getName();

    /** The state is null for an entity. */
    public abstract boolean Simulate(Object instance, long ticksToSimulate, Level level, BlockState state, BlockPos pos);
}
