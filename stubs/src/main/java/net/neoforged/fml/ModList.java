// Stand-in for NeoForge 21.1 (not served here): just the members the mod and its tests call.
package net.neoforged.fml;

import java.util.Set;

/** Which mods are loaded; the stand-in game sets it before it constructs the mods. */
public final class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> ids;

    private ModList(Set<String> ids) {
        this.ids = Set.copyOf(ids);
    }

    public static ModList get() { return instance; }

    public static void set(Set<String> ids) { instance = new ModList(ids); }

    public boolean isLoaded(String modId) { return ids.contains(modId); }
}
