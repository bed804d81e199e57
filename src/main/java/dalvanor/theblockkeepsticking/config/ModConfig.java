/*
 * Holds the two catch-up settings in one shared instance that Gson fills from JSON. load parses
 * into a separate object and copies its fields over, so an absent or failed read resets both
 * settings to their defaults instead of keeping earlier values.
 */
package dalvanor.theblockkeepsticking.config;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dalvanor.theblockkeepsticking.TheBlockKeepsTicking;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings, from theblockkeepsticking.json in the config directory.
 */
public final class ModConfig {
    public static final ModConfig HANDLER = new ModConfig();

    /** Chunks inhabited for fewer ticks are not caught up; 0 or less turns it off. */
    private int minInhabitedTicks = 0;
    /** Ticks taken off each catch-up. */
    private long lazyTax = 0;

    /** A missing or malformed file leaves the defaults. */
    public void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(TheBlockKeepsTicking.MOD_ID + ".json");
        // Gson builds through the no-argument constructor, so a field left out of the file keeps
        // its default.
        ModConfig loaded = new ModConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                ModConfig read = new Gson().fromJson(reader, ModConfig.class);
                // Gson gives null for an empty file, which keeps the defaults.
                loaded = read != null ? read : loaded;
            } catch (IOException | JsonParseException e) {
                TheBlockKeepsTicking.LOGGER.error("Could not read {}, keeping the default settings", file, e);
            }
        }
        minInhabitedTicks = loaded.minInhabitedTicks;
        lazyTax = loaded.lazyTax;
    }

    public static int getMinInhabitedTicks() {
        return HANDLER.minInhabitedTicks;
    }

    public static long applyLazyTax(long ticks) {
        // There is no floor: with a tax of 1000, 5000 gives 4000 and 500 gives -500.
        return ticks - HANDLER.lazyTax;
    }
}
