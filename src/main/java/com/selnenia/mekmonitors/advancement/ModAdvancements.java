package com.selnenia.mekmonitors.advancement;

import com.selnenia.mekmonitors.MekanismMonitors;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Awards the mod's advancements, which have only impossible criteria, from code. */
public final class ModAdvancements {
    private ModAdvancements() {
    }

    /** Grants every remaining criterion of mekmonitors:name; nothing happens when it does not exist. */
    public static void award(ServerPlayer player, String name) {
        AdvancementHolder advancement = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath(MekanismMonitors.MODID, name));
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }
}
