// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, "custom_name",
            DataComponentType.<Component>builder().persistent(ComponentSerialization.CODEC).build());

    private DataComponents() {
    }
}
