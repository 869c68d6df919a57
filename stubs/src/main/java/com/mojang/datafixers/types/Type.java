// Stand-in for Mojang's DataFixerUpper (not served here): just what the mod and the stand-in game call.
package com.mojang.datafixers.types;

public interface Type<A> {
}
