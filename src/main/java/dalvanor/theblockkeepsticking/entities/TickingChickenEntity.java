/*
 * Adapts Minecraft chickens to TickingObject: a shared instance reports the Chicken class and a
 * name, and Simulate hands elapsed ticks to the chicken itself through TickingAccessor, returning
 * false for non-chickens.
 */
package dalvanor.theblockkeepsticking.entities;

import dalvanor.theblockkeepsticking.util.TickingAccessor;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TickingChickenEntity extends TickingObject {

  /**
   * One instance serves every chicken, as the class keeps no per-entity fields.
   */
  public static final TickingObject INSTANCE = new TickingChickenEntity();

  @Override
  public Class<?> getType() {
    return Chicken.class;
  }

  @Override
  public String getName() {
    return "Chickens";
  }

  @Override
  public boolean Simulate(Object entityInstance, long ticksToSimulate, Level world, BlockState state,
      BlockPos pos) {
    if (entityInstance instanceof Chicken chickenEntity) {
      // The cast only succeeds if Chicken instances also implement TickingAccessor.
      return ((TickingAccessor) chickenEntity).Simulate(ticksToSimulate, world, state, pos);
    } else {
      // Non-chicken or null input is declined rather than cast.
      return false;
    }
  }

}
