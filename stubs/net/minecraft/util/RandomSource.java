// Stand-in for Minecraft's RandomSource, handed on and never read.
package net.minecraft.util;

public interface RandomSource {
}
