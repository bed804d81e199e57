/*
 * Loads the mod configuration through ModConfig.HANDLER when the mod's client side initializes.
 */
package dalvanor.theblockkeepsticking;

import dalvanor.theblockkeepsticking.config.ModConfig;

import net.fabricmc.api.ClientModInitializer;

public class TheBlockKeepsTickingClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ModConfig.HANDLER.load();
    }
}
