// Example host, playing the game for the example and the tests. Arguments: the ticks the chunk stays
// unloaded, and its inhabited time.
package host;

import static net.minecraft.world.level.block.Blocks.*;

import java.util.function.Supplier;

import dalvanor.theblockkeepsticking.simulator.ChunkSimScheduler;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ExampleHost {
    public static void main(String[] args) {
        start();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        BlockState[] scene = {BAMBOO_SAPLING.defaultBlockState(), SUGAR_CANE.defaultBlockState(), OAK_LEAVES.defaultBlockState(),
                OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true),
                DRIED_GHAST.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true)};
        for (int i = 0; i < scene.length; i++) {
            level.setBlock(new BlockPos(2 * i, 64, 0), scene[i], 3);
        }
        Chicken chicken = new Chicken();
        AgeableMob baby = new AgeableMob();
        baby.setAge(-24000);
        level.addFreshEntity(chicken);
        level.addFreshEntity(baby);
        Supplier<String[]> describe = () -> new String[] {column(level, 0), column(level, 2), column(level, 4), column(level, 6),
                column(level, 8), "adult chicken, egg timer " + chicken.eggTime, "baby animal, age " + baby.getAge()};
        String[] before = describe.get();

        level.getChunk(0, 0).setInhabitedTime(Long.parseLong(args[1]));
        catchUp(server, level.getChunk(0, 0), Long.parseLong(args[0]));
        server.stopServer();
        String[] after = describe.get();
        for (int i = 0; i < before.length; i++) {
            System.out.println(before[i] + " -> " + after[i]);
        }
    }

    /** Runs the "main" and "client" entrypoints, as Fabric does. */
    public static void start() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Client entrypoints run on every start here, unlike Fabric Loader, which runs them only
        // in a client environment.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static void tick(MinecraftServer server, long ticks) {
        for (long tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
    }

    /** Unloads the chunk for the ticks, loads it again and ticks through the catch-up. */
    public static void catchUp(MinecraftServer server, LevelChunk chunk, long ticks) {
        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(server.overworld(), chunk);
        tick(server, ticks);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(server.overworld(), chunk);
        tick(server, ChunkSimScheduler.MAX_SPREAD_TICKS + 1);
    }

    /** The height and top of the column at x from y 64 up. */
    public static String column(ServerLevel level, int x) {
        int height = 0;
        while (!level.isEmptyBlock(new BlockPos(x, 64 + height, 0))) {
            height++;
        }
        return height == 0 ? "air" : height + " x " + level.getBlockState(new BlockPos(x, 63 + height, 0));
    }
}
