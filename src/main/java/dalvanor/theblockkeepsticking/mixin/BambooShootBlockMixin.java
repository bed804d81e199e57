package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.class_1937;
import net.minecraft.class_2202;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_2202.class)
public class BambooShootBlockMixin implements TickingAccessor {
    @Override
    public boolean Simulate(long ticksToSimulate, class_1937 world, class_2680 state, class_2338 pos){
        // Any single random tick in the span is enough to replace the shoot.
        int randomTicks = TickingCalculator.RandomTickAmount(ticksToSimulate, world, 3.0F);
        if (randomTicks > 0) {
            // The shoot turns into bamboo, which then simulates its own growth.
            world.method_8652(pos, class_2246.field_10211.method_9564(), 3);
            // The state is read back after the set so the follow-up simulation starts from what is
            // stored.
            class_2680 newState = world.method_8320(pos);
            ((TickingAccessor)newState.method_26204()).Simulate(ticksToSimulate, world, newState, pos);
            return true;
        }
        return false;
    }
}
