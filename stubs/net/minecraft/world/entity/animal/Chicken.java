// Stand-in for Minecraft's Chicken.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;

public class Chicken extends AgeableMob {
    /**
     * Fixed here; Minecraft starts it at a random value from 6000 to 11999.
     */
    public int eggTime = 6000;
}
