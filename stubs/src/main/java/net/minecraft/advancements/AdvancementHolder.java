// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Set<String> criteria) {
}
