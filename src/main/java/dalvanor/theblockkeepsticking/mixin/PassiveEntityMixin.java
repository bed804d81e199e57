/*
 * Fast-forwards ageable mobs by moving their age toward zero by the elapsed ticks, so babies grow
 * up and breeding cooldowns wear off. Adult chickens also have their egg timer cut by the same
 * amount.
 */
package dalvanor.theblockkeepsticking.mixin;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingCalculator;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(AgeableMob.class)
public class PassiveEntityMixin implements TickingAccessor {
    @Override
    public boolean Simulate(long ticksToSimulate, Level world, BlockState state, BlockPos pos){
        AgeableMob mobEntity = (AgeableMob)(Object)this;
        boolean changed = false;
        
        int currentAge = mobEntity.getAge();
        // Adult chickens advance their egg laying timer.
        if( mobEntity instanceof Chicken chickenEntity && currentAge >= 0 ){
            chickenEntity.eggTime = chickenEntity.eggTime - (int)ticksToSimulate;
            changed = true;
        }
        else if(currentAge == 0){
            // A non-chicken at age zero has nothing to advance.
            return false;
        }

        mobEntity.setAge(TickingCalculator.MoveTowardsZero(currentAge, ticksToSimulate));
        // Only the chicken branch sets changed, so other mobs report false even when their age
        // moved.
        return changed;
    }
}
