// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ServerLevel extends Level {
    /** Scheduled block ticks' delays. */
    public final Map<BlockPos, Integer> scheduledTicks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public void tickTime() {
        gameTime++;
    }

    /**
     * Only records the delay by position; the block is ignored and no tick ever runs.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.put(pos, delay);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public Iterable<Entity> getAllEntities() {
        return entities;
    }
}
