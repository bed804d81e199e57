/*
 * Sets up catch-up simulation when the mod starts. Its own simulators go into TICKING_OBJECTS
 * first, then those from other mods' InitializeTickingBlocks entrypoints, and then the scheduler
 * is registered. Unloading a chunk stores the game time under its dimension and packed position.
 * Loading it again takes that time out and enqueues the gap with ChunkSimScheduler. The stored
 * times are dropped when the server stops.
 */
package dalvanor.theblockkeepsticking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvanor.theblockkeepsticking.api.InitializeTickingBlocks;
import dalvanor.theblockkeepsticking.blocks.TickingBambooBlock;
import dalvanor.theblockkeepsticking.blocks.TickingBambooShootBlock;
import dalvanor.theblockkeepsticking.entities.TickingChickenEntity;
import dalvanor.theblockkeepsticking.simulator.ChunkSimScheduler;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TheBlockKeepsTicking implements ModInitializer {
    public static final String MOD_ID = "theblockkeepsticking";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** The mod's own TickingObjects, then those of other mods. */
    public static final List<TickingObject> TICKING_OBJECTS = new ArrayList<>();

    /** The game time of each chunk's unloading, by dimension and position. */
    private static final Map<List<Object>, Long> UNLOAD_TIMES = new ConcurrentHashMap<>();

    @Override
    public void onInitialize() {
        // These are added before any entrypoint runs, so they win for their types, because
        // WorldSimulator takes the first entry that fits.
        TICKING_OBJECTS.add(TickingBambooBlock.INSTANCE);
        TICKING_OBJECTS.add(TickingBambooShootBlock.INSTANCE);
        TICKING_OBJECTS.add(TickingChickenEntity.INSTANCE);
        for (InitializeTickingBlocks entrypoint : FabricLoader.getInstance().getEntrypoints(MOD_ID, InitializeTickingBlocks.class)) {
            // Each entrypoint gets TICKING_OBJECTS::add as its registry, so what it registers is
            // appended in entrypoint order.
            entrypoint.registerTickingBlocks(TICKING_OBJECTS::add);
        }
        ChunkSimScheduler.Register();

        ServerChunkEvents.CHUNK_UNLOAD.register((level, chunk) ->
                UNLOAD_TIMES.put(List.of(level.dimension(), chunk.getPos().pack()), level.getGameTime()));
        // A chunk with no record (new, or not unloaded since the start) has nothing to catch up.
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
            // The key is built as on unload, and List equality compares elements, so the stored
            // entry is found. Removing it means a second load without an unload enqueues nothing.
            Long unloadedAt = UNLOAD_TIMES.remove(List.of(level.dimension(), chunk.getPos().pack()));
            if (unloadedAt != null) {
                // For example, a chunk unloaded at game time 1000 and loaded at 6000 is queued for
                // 5000 ticks.
                ChunkSimScheduler.INSTANCE.enqueue(chunk, level.getGameTime() - unloadedAt);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> UNLOAD_TIMES.clear());
    }
}
