// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

/**
 * Plain instances with no registry, unlike Minecraft's registered blocks.
 */
public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block BAMBOO = new BambooStalkBlock();
    public static final Block BAMBOO_SAPLING = new BambooSaplingBlock();
    public static final Block SUGAR_CANE = new SugarCaneBlock();
    public static final Block OAK_LEAVES = new LeavesBlock();
    public static final Block DRIED_GHAST = new DriedGhastBlock();
}
