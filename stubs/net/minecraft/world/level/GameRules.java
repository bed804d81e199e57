// Stand-in for Minecraft's GameRules, holding the random tick speed only.
package net.minecraft.world.level;

public class GameRules {
    public static final String RULE_RANDOMTICKING = "randomTickSpeed";

    private int randomTickSpeed = 3;

    /**
     * Ignores the rule name, so every rule reads randomTickSpeed.
     */
    public int getInt(String rule) {
        return randomTickSpeed;
    }

    public void set(String rule, int value) {
        randomTickSpeed = value;
    }
}
