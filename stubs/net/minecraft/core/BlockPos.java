// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

/**
 * Unlike Minecraft's BlockPos class, this is a record read through x(), y() and z() rather than
 * getX()-style getters.
 */
public record BlockPos(int x, int y, int z) {
    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int distance) {
        return new BlockPos(x, y + distance, z);
    }

    public BlockPos below(int distance) {
        return above(-distance);
    }
}
