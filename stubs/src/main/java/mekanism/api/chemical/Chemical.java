// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.api.chemical;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class Chemical {
    private final Holder<Chemical> holder;

    public Chemical(ResourceLocation id) {
        this.holder = new Holder.Reference<>(id, this);
    }

    public static Chemical of(String id) {
        return new Chemical(ResourceLocation.parse(id));
    }

    public Holder<Chemical> getAsHolder() { return holder; }
}
