/*
 * Converts elapsed game ticks into one block's expected random ticks under the randomTickSpeed
 * rule.
 */
package dalvanor.theblockkeepsticking.util;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * Turns elapsed ticks into the random ticks that one block would have had in them.
 */
public final class TickingCalculator {
    /** Each tick, a 4096-block section gets randomTickSpeed random ticks. */
    public static int RandomTickRatio(Level level) {
        int randomTickSpeed = level.getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        // A speed of 3 gives 4096 / 3 = 1365. A speed of 0 or less gives Integer.MAX_VALUE, so any
        // real span yields no random ticks.
        return randomTickSpeed <= 0 ? Integer.MAX_VALUE : 4096 / randomTickSpeed;
    }

    public static int RandomTickAmount(long ticks, Level level) {
        return RandomTickAmount(ticks, level, 1.0F);
    }

    /** The random ticks in ticks, each one counted taking factor random ticks. */
    public static int RandomTickAmount(long ticks, Level level, float factor) {
        // 54600 ticks at ratio 1365 give 40, or 13 with factor 3. The result is capped at
        // Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, (long) (ticks / ((double) RandomTickRatio(level) * factor)));
    }

    /** Moves value towards 0 by {@code by}, from either side, without passing 0. */
    public static int MoveTowardsZero(int value, long by) {
        // -24000 moved by 10000 gives -14000, and 6000 moved by 10000 gives 0. The sum is taken as
        // a long, so it cannot overflow int.
        return (int) (value < 0 ? Math.min(0L, value + by) : Math.max(0L, value - by));
    }
}
