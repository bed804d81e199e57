package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.class_1296;
import net.minecraft.class_1428;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1296.class)
public class PassiveEntityMixin implements TickingAccessor {
    @Override
    public boolean Simulate(long ticksToSimulate, class_1937 world, class_2680 state, class_2338 pos){
        class_1296 mobEntity = (class_1296)(Object)this;
        boolean changed = false;
        
        int currentAge = mobEntity.method_5618();
        // Adult chickens advance their egg laying timer.
        if( (Object)mobEntity instanceof class_1428 chickenEntity && currentAge >= 0 ){
            // The timer drops by the whole span at once, not per random tick.
            chickenEntity.field_6739 = chickenEntity.field_6739 - (int)ticksToSimulate;
            changed = true;
        }
        else if(currentAge == 0){
            // Non-chickens at age 0 have nothing to count down.
            return false;
        }

        // Age moves for chickens too, but changed reflects only the egg timer, so an age-only
        // update returns false.
        mobEntity.method_5614(TickingCalculator.MoveTowardsZero(currentAge, ticksToSimulate));
        return changed;
    }
}
