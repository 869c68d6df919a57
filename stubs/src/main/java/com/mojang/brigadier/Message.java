// Stand-in for Mojang's brigadier (not served here): just what the mod and its tests call.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
