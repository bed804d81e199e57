// Stand-in for Minecraft's Level, with light from the sky only.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level {
    public final RandomSource random = new RandomSource() {
    };
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    protected long gameTime;

    public String dimension() {
        return "minecraft:overworld";
    }

    public int getMinY() {
        return -64;
    }

    public int getHeight() {
        return 384;
    }

    public long getGameTime() {
        return gameTime;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public RandomSource getRandom() {
        return random;
    }

    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk(this, pos));
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /**
     * The flags are ignored, so there are no neighbour updates or block callbacks.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return state.isAir() ? blocks.remove(pos) != null : blocks.put(pos, state) != state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Counts sky light only: any non-air block above gives 0, even glass or leaves, which
     * Minecraft's light engine lets light through.
     */
    public int getRawBrightness(BlockPos pos, int amount) {
        for (int y = pos.y() + 1; y < getMinY() + getHeight(); y++) {
            if (!isEmptyBlock(new BlockPos(pos.x(), y, pos.z()))) {
                return 0;
            }
        }
        return Math.max(0, 15 - amount);
    }
}
