// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    String getRegisteredName();

    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
        @Override
        public String getRegisteredName() {
            return id == null ? "[unregistered]" : id.toString();
        }
    }
}
