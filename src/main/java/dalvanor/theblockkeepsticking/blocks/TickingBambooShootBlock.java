package dalvanor.theblockkeepsticking.blocks;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.class_1937;
import net.minecraft.class_2202;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Forwards simulation to class_2202 through the TickingAccessor its mixin adds.
 */
public class TickingBambooShootBlock extends TickingObject {
    public static final TickingObject INSTANCE = new TickingBambooShootBlock();

    @Override
    public Class<?> getType() {
        return class_2202.class;
    }
    
    @Override
    public String getName(){
        return "Bamboo";
    }

    @Override
    public boolean Simulate(Object blockInstance, long ticksToSimulate, class_1937 world, class_2680 state, class_2338 pos) {
        // Other objects are skipped and report false, so callers see no change.
        if (blockInstance instanceof class_2202 shootBlock) {
            return ((TickingAccessor) shootBlock).Simulate(ticksToSimulate, world, state, pos);
        }
        return false;
    }
}
