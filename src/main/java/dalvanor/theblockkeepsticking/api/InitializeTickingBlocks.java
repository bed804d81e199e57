/*
 * Callback contract: an implementer is handed a registry and passes each TickingObject it wants
 * tracked to register.
 */
package dalvanor.theblockkeepsticking.api;

import dalvanor.theblockkeepsticking.util.TickingObject;

public interface InitializeTickingBlocks {
    void registerTickingBlocks(TickingBlockRegistry r);

    @FunctionalInterface
    interface TickingBlockRegistry {
        void register(TickingObject obj);
    }
}
