// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
