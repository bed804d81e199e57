// Stand-in for Minecraft's sugar cane.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class SugarCaneBlock extends Block {
    /**
     * No allowed range here, unlike Minecraft's 0 to 15 AGE_15.
     */
    public static final Property<Integer> AGE = new Property<>("age", 0);

    public SugarCaneBlock() {
        super(AGE);
    }
}
