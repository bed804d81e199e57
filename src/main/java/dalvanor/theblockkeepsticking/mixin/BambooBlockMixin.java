package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.class_1937;
import net.minecraft.class_2211;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_2211.class)
public class BambooBlockMixin implements TickingAccessor {
    @Override
    public boolean Simulate(long ticksToSimulate, class_1937 world, class_2680 state, class_2338 pos){
        class_2211 bambooBlock = (class_2211)(Object)this;

        int stage = state.method_11654(class_2211.field_9916);
        // Maximum height of a bamboo column.
        int bambooMaxHeight = 16; 

        // With no random ticks in the span nothing can grow, so return before reading the column.
        int randomTicks = TickingCalculator.RandomTickAmount(ticksToSimulate, world, 3.0F);
        if (randomTicks <= 0) {
            return false;
        }

        int bambooBelowAmount = bambooBlock.method_9386(world, pos);
        boolean changed = false;

        // Each random tick grows at most one block; the loop also stops at height 16 or once a
        // stage reaches 1.
        for (int i = 1; bambooBelowAmount < bambooMaxHeight && stage < 1 && i <= randomTicks; i++) {
            // Block i-1 above pos is the current top, so i=1 checks pos itself.
            class_2338 blockInQuestion = pos.method_10086(i -1);
            class_2680 currentBambooState = world.method_8320(blockInQuestion);
            stage = currentBambooState.method_11654(class_2211.field_9916);
            if (stage >= 1) {
                break;
            }

            class_2338 blockAbove = pos.method_10086(i);
            class_2680 stateAbove = world.method_8320(blockAbove);
            // Growth needs an empty block above with light level at least 9; otherwise stop for
            // good.
            boolean blockAboveIsLit = world.method_22335(blockAbove, 0) >= 9;
            if (!stateAbove.method_26215() || !blockAboveIsLit) {
                break;
            }
            bambooBlock.method_9385(currentBambooState, world, blockInQuestion, world.field_9229, bambooBelowAmount + i);
            bambooBelowAmount ++;
            changed = true;
        }
        return changed;
    }
}
