package dalvanor.theblockkeepsticking.blocks;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.class_1937;
import net.minecraft.class_2211;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Forwards simulation to class_2211, which the mixin makes a TickingAccessor.
 */
public class TickingBambooBlock extends TickingObject {
    public static final TickingObject INSTANCE = new TickingBambooBlock();
    
    @Override
    public Class<class_2211> getType() {
        return class_2211.class;
    }
    
    @Override
    public String getName(){
        return "Bamboo";
    }

    @Override
    public boolean Simulate(Object blockInstance, long ticksToSimulate, class_1937 world, class_2680 state, class_2338 pos) {
        // Objects of any other type are left alone and report no change.
        if (blockInstance instanceof class_2211 bamboo) {
            return ((TickingAccessor) bamboo).Simulate(ticksToSimulate, world, state, pos);
        }
        return false;
    }
}
