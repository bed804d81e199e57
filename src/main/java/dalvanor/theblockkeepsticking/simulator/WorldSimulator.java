/*
 * Feeds a chunk's contents to the registered simulators for a number of missed ticks. Blocks go in
 * slices whose progress lives in a caller-held ScanCursor, so one chunk's scan can spread over
 * several calls. Block entities and entities each go in a single call. Every instance passes
 * through simulate, which picks the simulator by type.
 */
package dalvanor.theblockkeepsticking.simulator;

import dalvanor.theblockkeepsticking.TheBlockKeepsTicking;
import dalvanor.theblockkeepsticking.util.Benchmarker;
import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Simulates a chunk's blocks, block entities and entities for the ticks it missed.
 */
public final class WorldSimulator {
    /**
     * Tracks one chunk's block scan across slices. cellsVisited is the next cell index, and done
     * turns true once it reaches totalCells.
     */
    public static final class ScanCursor {
        public final int totalCells;
        public int cellsVisited;
        public boolean done;

        ScanCursor(int totalCells) {
            this.totalCells = totalCells;
        }
    }

    public static ScanCursor createScanCursor(LevelChunk chunk) {
        // There is one cell per block position in the chunk, so a level height of 384 gives 98304
        // cells.
        return new ScanCursor(16 * 16 * chunk.getLevel().getHeight());
    }

    /** Visits up to quota more cells from the top down: growth goes up, so no placed block is simulated again. */
    public static void simulateBlockSlice(LevelChunk chunk, long ticksToSimulate, ScanCursor cursor, int quota) {
        Level level = chunk.getLevel();
        // For a minimum Y of -64 and a height of 384, topY is 319.
        int topY = level.getMinY() + level.getHeight() - 1;
        for (int visited = 0; visited < quota && cursor.cellsVisited < cursor.totalCells; visited++) {
            int cell = cursor.cellsVisited++;
            // The low four bits of the cell give x, the next four give z, and the rest give the
            // layer below the top. So cell 257 is x 1, z 0, one below topY, and each 256-cell
            // layer finishes before the next one down.
            BlockPos pos = new BlockPos(chunk.getPos().getMinBlockX() + (cell & 15), topY - (cell >> 8), chunk.getPos().getMinBlockZ() + (cell >> 4 & 15));
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) {
                simulate(state.getBlock(), ticksToSimulate, level, state, pos);
            }
        }
        cursor.done = cursor.cellsVisited >= cursor.totalCells;
    }

    public static void simulateBlockEntities(LevelChunk chunk, long ticksToSimulate) {
        for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
            simulate(blockEntity, ticksToSimulate, chunk.getLevel(), blockEntity.getBlockState(), blockEntity.getBlockPos());
        }
    }

    public static void simulateEntities(LevelChunk chunk, long ticksToSimulate) {
        // Walks every entity in the level and keeps those whose block position lies in this chunk.
        // The cast requires a server-side chunk.
        for (Entity entity : ((ServerLevel) chunk.getLevel()).getAllEntities()) {
            if (new ChunkPos(entity.blockPosition()).equals(chunk.getPos())) {
                simulate(entity, ticksToSimulate, chunk.getLevel(), null, entity.blockPosition());
            }
        }
    }

    // The first registered TickingObject of the instance's type simulates it, else its TickingAccessor.
    private static void simulate(Object instance, long ticksToSimulate, Level level, BlockState state, BlockPos pos) {
        // The counter goes up only when Simulate returns true. The return skips the
        // TickingAccessor fallback even when Simulate returns false.
        for (TickingObject tickingObject : TheBlockKeepsTicking.TICKING_OBJECTS) {
            if (tickingObject.getType().isInstance(instance)) {
                if (tickingObject.Simulate(instance, ticksToSimulate, level, state, pos)) {
                    Benchmarker.RecordCounter(tickingObject.getName());
                }
                return;
            }
        }
        if (instance instanceof TickingAccessor accessor) {
            accessor.Simulate(ticksToSimulate, level, state, pos);
        }
    }
}
