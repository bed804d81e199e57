// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

/**
 * Plain records with no set of allowed values, unlike Minecraft's BooleanProperty and
 * IntegerProperty.
 */
public final class BlockStateProperties {
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", false);
    public static final Property<Integer> DRIED_GHAST_HYDRATION_LEVELS = new Property<>("hydration", 0);
}
