package dalvanor.theblockkeepsticking.simulator;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvanor.theblockkeepsticking.TheBlockKeepsTicking;
import dalvanor.theblockkeepsticking.config.ModConfig;
import dalvanor.theblockkeepsticking.util.Benchmarker;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Schedules per-chunk simulation as time-sliced jobs spread over several server ticks so a
 * chunk's scan never stalls a single tick. Each job follows a fixed timeline:
 *
 * <ol>
 *   <li>{@link #START_DELAY_TICKS start delay} server ticks (1) before slicing begins.
 *   <li>{@link #MAX_SPREAD_TICKS spread window} (20): the remaining block scan is divided
 *       into a quota per tick. Once the scan completes, block entities and entities are
 *       simulated.
 *   <li>If the window runs out before the scan completes, the leftover cells are flushed in
 *       a single final slice (work is never dropped for the sake of the window).
 * </ol>
 */
public final class ChunkSimScheduler implements ServerTickEvents.EndTick {
    public static final ChunkSimScheduler INSTANCE = new ChunkSimScheduler();

    /** Server ticks a job spreads its block scan over (also the per-slice cell quota divisor). */
    public static final int MAX_SPREAD_TICKS = 20;
    /** Server ticks before we start slicing a job. */
    private static final int START_DELAY_TICKS = 1;

    /**
     * A concurrent map's iterator does not throw if enqueue adds a job while onEndTick is looping
     * over the jobs.
     */
    private final Map<Long, Job> jobs = new ConcurrentHashMap<>();

    private ChunkSimScheduler() {
    }

    public static void Register() {
        ServerTickEvents.END_SERVER_TICK.register(INSTANCE);
        // Drop any leftover jobs when a server stops.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> INSTANCE.clear());
    }

    public void clear() {
        jobs.clear();
    }

    /**
     * Queues {@code chunk} for spread-out simulation. Returns {@code true} when a job was created or extended.
     */
    public boolean enqueue(LevelChunk chunk, long ticksToSimulate) {
        if (chunk == null) {
            return false;
        }
        // A setting of 0 or less disables the inhabited-time check.
        int minInhabited = ModConfig.getMinInhabitedTicks();
        if (minInhabited > 0 && chunk.getInhabitedTime() < minInhabited) {
            Benchmarker.RecordCounter("inhabitedSkips");
            return false;
        }
        // The lazy tax may bring the count to zero or below, in which case no job is queued.
        long ticks = ModConfig.applyLazyTax(ticksToSimulate);
        if (ticks <= 0) {
            return false;
        }
        long key = jobKey(chunk);
        // compute is atomic per key. A repeat enqueue keeps the larger tick count rather than the
        // sum, and keeps the existing cursor and timeline.
        jobs.compute(key, (k, existing) -> {
            if (existing == null) {
                return new Job(chunk, ticks);
            }
            // Extend the catch-up, keep the timeline (and any scan progress) as-is.
            existing.ticksToSimulate = Math.max(existing.ticksToSimulate, ticks);
            existing.chunk = chunk; // refresh the chunk reference.
            return existing;
        });
        return true;
    }

    @Override
    public void onEndTick(MinecraftServer server) {
        if (jobs.isEmpty()) {
            return;
        }
        // Finished keys are collected and removed after the loop; the list is only allocated once
        // a job finishes.
        ArrayList<Long> finished = null;
        for (Map.Entry<Long, Job> e : jobs.entrySet()) {
            Job job = e.getValue();
            try {
                if (advance(job)) {
                    if (finished == null) {
                        finished = new ArrayList<>();
                    }
                    finished.add(e.getKey());
                }
            } catch (Exception exception) {
                TheBlockKeepsTicking.LOGGER.error("Error advancing chunk simulation job: ", exception);
                if (finished == null) {
                    finished = new ArrayList<>();
                }
                finished.add(e.getKey());
            }
        }
        if (finished != null) {
            for (Long key : finished) {
                jobs.remove(key);
            }
        }
        Benchmarker.MaybeFlush();
    }

    /** Advances one job by a server tick. Returns {@code true} once the job is fully simulated. */
    private boolean advance(Job job) {
        LevelChunk chunk = job.chunk;
        if (chunk == null || chunk.getLevel() == null) {
            return true; // chunk gone; discard the job.
        }
        if (job.startDelayRemaining > 0) {
            job.startDelayRemaining--;
            return false;
        }
        if (job.cursor == null) {
            job.cursor = WorldSimulator.createScanCursor(chunk);
            job.totalCells = job.cursor.totalCells;
        }

        // With the default timeline, the first call only uses up the start delay. The twentieth
        // slicing call sees one tick left and flushes everything that remains.
        boolean flush = job.spreadTicksRemaining <= 1;
        int remainingTicks = Math.max(1, job.spreadTicksRemaining);
        int remainingCells = Math.max(0, job.totalCells - job.cursor.cellsVisited);
        // Ceiling division, recomputed each tick from what is left. For example, 1001 cells over
        // 20 ticks gives 51 per slice, and a slow start raises later quotas.
        int quota = flush ? Integer.MAX_VALUE : (remainingCells + remainingTicks - 1) / remainingTicks;
        Benchmarker.RecordCounter(flush ? "jobFlushes" : "jobSlices");

        Benchmarker.StartBenchmark("SimulateWorld");
        try {
            // The post-scan work runs in the same tick that the scan finishes.
            if (!job.cursor.done) {
                WorldSimulator.simulateBlockSlice(chunk, job.ticksToSimulate, job.cursor, quota);
            }
            // Block entities + entities run once the scan has completed.
            if (job.cursor.done && !job.postScanDone) {
                WorldSimulator.simulateBlockEntities(chunk, job.ticksToSimulate);
                WorldSimulator.simulateEntities(chunk, job.ticksToSimulate);
                job.postScanDone = true;
            }
        } finally {
            Benchmarker.EndBenchmark("SimulateWorld");
        }
        // Counted after the work, so the flush check above sees the window before this tick's use.
        job.spreadTicksRemaining--;

        // Done once the scan and the post-scan work have run; when the spread window
        // runs out, finish whatever is left right away.
        if (job.cursor.done && job.postScanDone) {
            return true;
        }
        // This fallback finishes any scan or post-scan work still pending, so the job is never
        // left unfinished.
        if (job.spreadTicksRemaining <= 0) {
            if (!job.cursor.done) {
                WorldSimulator.simulateBlockSlice(chunk, job.ticksToSimulate, job.cursor, Integer.MAX_VALUE);
            }
            if (!job.postScanDone) {
                WorldSimulator.simulateBlockEntities(chunk, job.ticksToSimulate);
                WorldSimulator.simulateEntities(chunk, job.ticksToSimulate);
                job.postScanDone = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Shifts the dimension's hash into the upper bits and XORs it with the packed chunk position.
     * A chunk with no level uses 0 for the dimension part.
     */
    private static long jobKey(LevelChunk chunk) {
        Level level = chunk.getLevel();
        long dim = level != null ? level.dimension().hashCode() : 0L;
        return (dim << 32) ^ chunk.getPos().pack();
    }

    /**
     * Its fields are changed only inside compute in enqueue and by advance on the server tick.
     */
    private static final class Job {
        LevelChunk chunk;
        long ticksToSimulate;
        int startDelayRemaining = START_DELAY_TICKS;
        /** Server ticks left in the spread window. */
        int spreadTicksRemaining = MAX_SPREAD_TICKS;
        WorldSimulator.ScanCursor cursor;
        int totalCells;
        boolean postScanDone;

        Job(LevelChunk chunk, long ticksToSimulate) {
            this.chunk = chunk;
            this.ticksToSimulate = ticksToSimulate;
        }
    }
}
