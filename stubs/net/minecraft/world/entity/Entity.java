// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class Entity {
    private BlockPos position = new BlockPos(0, 0, 0);

    /**
     * Takes a BlockPos here, while Minecraft's setPos takes double coordinates or a Vec3.
     */
    public void setPos(BlockPos position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return position;
    }
}
