// Stand-in for Minecraft's AgeableMob.
package net.minecraft.world.entity;

/**
 * Age is a plain field here, while Minecraft's setAge also updates the baby flag when the age
 * crosses zero.
 */
public class AgeableMob extends Entity {
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
