/*
 * Collects counts and timings by name between log lines. MaybeFlush writes them in one name-sorted
 * line on every 20th call and then empties both maps. StartBenchmark must come before EndBenchmark
 * for the same name.
 */
package dalvanor.theblockkeepsticking.util;

import java.util.Map;
import java.util.TreeMap;

import dalvanor.theblockkeepsticking.TheBlockKeepsTicking;

/**
 * Counters and timings by name, logged in a line a second while chunks are simulated.
 */
public final class Benchmarker {
    private static final Map<String, Long> COUNTERS = new TreeMap<>();
    /** Per name: the count, the total nanoseconds and the running one's start. */
    private static final Map<String, long[]> TIMINGS = new TreeMap<>();
    private static int calls;

    public static void RecordCounter(String name) {
        COUNTERS.merge(name, 1L, Long::sum);
    }

    public static void StartBenchmark(String name) {
        // A second start before the end overwrites slot 2, so only the later span is added.
        TIMINGS.computeIfAbsent(name, k -> new long[3])[2] = System.nanoTime();
    }

    public static void EndBenchmark(String name) {
        // Needs a StartBenchmark for this name since the last flush, because the flush removes
        // every entry.
        long[] timing = TIMINGS.get(name);
        timing[0]++;
        timing[1] += System.nanoTime() - timing[2];
    }

    /** Called once a server tick: every 20th call logs what was recorded and starts over. */
    public static void MaybeFlush() {
        if (++calls < 20) {
            return;
        }
        calls = 0;
        if (COUNTERS.isEmpty() && TIMINGS.isEmpty()) {
            return;
        }
        StringBuilder line = new StringBuilder("Benchmark:");
        COUNTERS.forEach((name, count) -> line.append(' ').append(name).append('=').append(count));
        // For example, 3 runs totalling 2500000 ns print as name=3 in 2.500 ms.
        TIMINGS.forEach((name, timing) -> line.append(String.format(" %s=%d in %.3f ms", name, timing[0], timing[1] / 1e6)));
        TheBlockKeepsTicking.LOGGER.info(line.toString());
        COUNTERS.clear();
        TIMINGS.clear();
    }
}
