// Stand-in for NeoForge 21.1 (not served here): just the members the mod and its tests call.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() { return modId; }
}
