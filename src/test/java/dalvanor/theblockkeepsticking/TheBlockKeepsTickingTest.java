/*
 * Runs the mod end to end on the example host's server. Most tests build blocks or animals, let
 * catchUp unload the chunk at 0,0 or 1,0 for some ticks and load it again, and then check the
 * result as text from column or through TestMod's records. TestMod acts as another mod's
 * simulator. After each test the server stops, the records are cleared, and the settings file is
 * removed and read again.
 */
package dalvanor.theblockkeepsticking;

import static host.ExampleHost.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import dalvanor.theblockkeepsticking.api.InitializeTickingBlocks;
import dalvanor.theblockkeepsticking.config.ModConfig;
import dalvanor.theblockkeepsticking.simulator.ChunkSimScheduler;
import dalvanor.theblockkeepsticking.util.TickingObject;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.*;

// A block has a random tick each 1365 ticks.
class TheBlockKeepsTickingTest {
    static {
        start();
    }

    /**
     * JUnit makes a new instance per test by default, so each test gets its own server and chunks,
     * while the mod's static state carries over between tests.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final LevelChunk chunk = level.getChunk(0, 0);
    final LevelChunk next = level.getChunk(1, 0);

    @AfterEach
    void stopServer() throws Exception {
        server.stopServer();
        TestMod.SIMULATED.clear();
        loadSettings(null);
    }

    static String loadSettings(String json) throws Exception {
        Path file = Files.createDirectories(FabricLoader.getInstance().getConfigDir()).resolve("theblockkeepsticking.json");
        Files.deleteIfExists(file);
        if (json != null) {
            Files.writeString(file, json);
        }
        // Reruns the client initializer and returns what it wrote to standard error.
        return logOf(new TheBlockKeepsTickingClient()::onInitializeClient);
    }

    /**
     * Buffers System.err while run executes, which is where the tests look for the mod's log
     * lines.
     */
    static String logOf(Runnable run) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        run.run();
        System.setErr(err);
        return log.toString();
    }

    BlockPos place(int x, int y, BlockState state) {
        level.setBlock(new BlockPos(x, y, 0), state, 3);
        return new BlockPos(x, y, 0);
    }

    @Test
    void bambooGrowsABlockPerThreeRandomTicksUnderOpenSkyTo16HighAndSugarCaneAgesAndGrowsTo3High() {
        place(0, 64, BAMBOO_SAPLING.defaultBlockState());
        place(2, 64, BAMBOO.defaultBlockState());
        place(2, 70, TestMod.BLOCK);
        for (int y = 64; y < 64 + 15; y++) {
            place(4, y, BAMBOO.defaultBlockState());
        }
        for (int y = 64; y < 67; y++) {
            place(8, y, SUGAR_CANE.defaultBlockState());
        }
        place(6, 64, SUGAR_CANE.defaultBlockState());
        // This is 40 random ticks at one per 1365. The sapling gains 13 blocks at three ticks
        // each, and the 15-high stalk stops at 16. The lone sugar cane grows twice at 16 ticks a
        // block and is left at age 8. The block at y 70 stops the bamboo at x 2, and the 3-high
        // cane stays at age 0.
        catchUp(server, chunk, 40 * 1365);
        assertEquals("14 x BambooStalkBlock{stage=0}", column(level, 0));
        assertEquals("1 x BambooStalkBlock{stage=0}", column(level, 2));
        assertEquals("16 x BambooStalkBlock{stage=1}", column(level, 4));
        assertEquals("3 x SugarCaneBlock{age=8}", column(level, 6));
        assertEquals("3 x SugarCaneBlock{age=0}", column(level, 8));
    }

    @Test
    void leavesAtDistance7DecayOnceARandomTickFitsUnlessPersistent() {
        place(0, 64, OAK_LEAVES.defaultBlockState());
        place(2, 64, OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
        // A speed of 0 makes the ratio Integer.MAX_VALUE, so a million ticks give no random tick.
        level.getGameRules().set(GameRules.RULE_RANDOMTICKING, 0);
        catchUp(server, chunk, 1000000);
        assertEquals("1 x LeavesBlock{distance=7, persistent=false}", column(level, 0));
        level.getGameRules().set(GameRules.RULE_RANDOMTICKING, 3);
        // At speed 3 the ratio is 1365, so exactly one random tick fits.
        catchUp(server, chunk, 1365);
        assertEquals("air", column(level, 0));
        assertEquals("1 x LeavesBlock{distance=7, persistent=true}", column(level, 2));
    }

    @Test
    void aWaterloggedDriedGhastHydratesAndSchedulesItsNextTick() {
        BlockPos wet = place(0, 64, DRIED_GHAST.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true));
        place(2, 64, DRIED_GHAST.defaultBlockState());
        // Two rounds of 1365 + 5000 ticks leave 1000 ticks into a third round, hence hydration 2
        // and a tick due in 5000 - 1000 = 4000.
        catchUp(server, chunk, 2 * (1365 + 5000) + 1000);
        assertEquals("1 x DriedGhastBlock{hydration=2, waterlogged=true}", column(level, 0));
        assertEquals("1 x DriedGhastBlock{hydration=0, waterlogged=false}", column(level, 2));
        assertEquals(Map.of(wet, 4000), level.scheduledTicks);
    }

    @Test
    void animalsInTheChunkAgeTowardsZeroAndAdultChickensEggTimersRun() {
        AgeableMob baby = new AgeableMob();
        AgeableMob parent = new AgeableMob();
        Chicken chicken = new Chicken();
        Chicken elsewhere = new Chicken();
        baby.setAge(-24000);
        parent.setAge(6000);
        elsewhere.setPos(new BlockPos(16, 64, 0));
        List.of(baby, parent, chicken, elsewhere).forEach(level::addFreshEntity);
        catchUp(server, chunk, 10000);
        // The chicken at x 16 is in chunk 1,0 and keeps its timer of 6000. The one inside the
        // chunk runs the full 10000 down to -4000, while the ages stop at 0.
        assertArrayEquals(new int[] {-14000, 0, -4000, 6000}, new int[] {baby.getAge(), parent.getAge(), chicken.eggTime, elsewhere.eggTime});
    }

    @Test
    void jobsWaitATickScanTopDownOverTheWindowKeepTheLargerCountOutliveAFailingJobAndEndWithTheServer() {
        BlockPos top = place(0, 319, TestMod.BLOCK);
        BlockPos bottom = place(0, -64, TestMod.BLOCK);
        place(16, 100, new BlockState(BAMBOO, Map.of()));
        place(16, 64, TestMod.BLOCK);
        // The second enqueue asks for fewer ticks, and the record below shows that 100 is kept.
        ChunkSimScheduler.INSTANCE.enqueue(chunk, 100);
        ChunkSimScheduler.INSTANCE.enqueue(chunk, 50);
        ChunkSimScheduler.INSTANCE.enqueue(next, 100);
        // Nothing is simulated in the first tick after enqueueing.
        tick(server, 1);
        assertEquals(Map.of(), TestMod.SIMULATED);
        // The top block is reached first. The job for 1,0 is expected to fail at the bamboo
        // without properties at y 100, so the test block below it at y 64 is never recorded.
        assertTrue(logOf(() -> tick(server, 19)).contains("Error advancing chunk simulation job"));
        assertEquals(Map.of(top, 100L), TestMod.SIMULATED);
        // The extra tick reaches y -64, the last layer.
        tick(server, 1);
        assertEquals(Map.of(top, 100L, bottom, 100L), TestMod.SIMULATED);

        TestMod.SIMULATED.clear();
        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(level, chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, next);
        ChunkSimScheduler.INSTANCE.enqueue(next, 100);
        // Stopping the server is expected to drop both the queued job for 1,0 and the stored
        // unload time of 0,0, so neither the 100 ticks nor the later load simulate anything.
        server.stopServer();
        tick(server, 100);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
        tick(server, 21);
        assertEquals(Map.of(), TestMod.SIMULATED);
    }

    @Test
    void anotherModsBlocksAreSimulatedAndSettingsSkipOrTaxCatchUpsThatTheBenchmarkLineReports() throws Exception {
        loadSettings("{\"minInhabitedTicks\": 1, \"lazyTax\": 1000}");
        BlockPos block = place(0, 64, TestMod.BLOCK);
        place(16, 64, TestMod.BLOCK);
        chunk.setInhabitedTime(1);
        String log = logOf(() -> {
            // Chunk 1,0 has no inhabited time and is skipped. The tax turns 1000 into 0 and each
            // 5000 into 4000, which is the count left in the record.
            catchUp(server, next, 5000);
            catchUp(server, chunk, 1000);
            catchUp(server, chunk, 5000);
            catchUp(server, chunk, 5000);
        });
        assertEquals(Map.of(block, 4000L), TestMod.SIMULATED);
        for (String entry : new String[] {"Benchmark:", "inhabitedSkips=1", "jobSlices=", "jobFlushes=", "SimulateWorld=", "TestMod="}) {
            assertTrue(log.contains(entry), log);
        }
        // A string where a number belongs fails to parse, so the error names the file and both
        // settings return to their defaults.
        assertTrue(loadSettings("{\"lazyTax\": \"many\"}").contains("theblockkeepsticking.json"));
        assertEquals(0, ModConfig.getMinInhabitedTicks());
        assertEquals(5000, ModConfig.applyLazyTax(5000));
    }

    /**
     * Registers itself for TestBlock, records each position with its tick count, and always
     * reports a change, so its counter appears in the benchmark line.
     */
    public static class TestMod extends TickingObject implements InitializeTickingBlocks {
        static final BlockState BLOCK = new TestBlock().defaultBlockState();
        static final Map<BlockPos, Long> SIMULATED = new HashMap<>();

        static class TestBlock extends Block {
        }

        @Override
        public void registerTickingBlocks(TickingBlockRegistry registry) {
            registry.register(this);
        }

        @Override
        public Class<?> getType() {
            return TestBlock.class;
        }

        @Override
        public String getName() {
            return "TestMod";
        }

        @Override
        public boolean Simulate(Object instance, long ticksToSimulate, Level level, BlockState state, BlockPos pos) {
            // A later call for the same position replaces the earlier count.
            SIMULATED.put(pos, ticksToSimulate);
            return true;
        }
    }
}
