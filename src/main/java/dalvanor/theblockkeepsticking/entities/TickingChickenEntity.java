package dalvanor.theblockkeepsticking.entities;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.class_1428;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class TickingChickenEntity extends TickingObject {

  /**
   * Single shared instance; the class holds no state.
   */
  public static final TickingObject INSTANCE = new TickingChickenEntity();

  @Override
  public Class<?> getType() {
    return class_1428.class;
  }

  @Override
  public String getName() {
    return "Chickens";
  }

  @Override
  public boolean Simulate(Object entityInstance, long ticksToSimulate, class_1937 world, class_2680 state,
      class_2338 pos) {
    if (entityInstance instanceof class_1428 chickenEntity) {
      // The cast only succeeds if class_1428 instances also implement TickingAccessor.
      return ((TickingAccessor) chickenEntity).Simulate(ticksToSimulate, world, state, pos);
    } else {
      // Any other instance, null included, is not simulated and reports false.
      return false;
    }
  }

}
