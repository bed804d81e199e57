// Stand-in for Minecraft's dried ghast block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Only hydration and waterlogged here, while Minecraft's dried ghast also has a facing property.
 */
public class DriedGhastBlock extends Block {
    public DriedGhastBlock() {
        super(BlockStateProperties.DRIED_GHAST_HYDRATION_LEVELS, BlockStateProperties.WATERLOGGED);
    }
}
