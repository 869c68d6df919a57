// Stand-in for Mekanism Missiles (not served here): the radar and config at the names the mod looks up by reflection.
package com.selnenia.mekmissiles.common.blockentity;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.block.prefab.BlockTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** An early-warning radar: its power, range, energy and the missile tracks a run sets. */
public class RadarBlockEntity extends BlockEntity {
    public static final BlockTile BLOCK = Registry.register(BuiltInRegistries.BLOCK, "mekmissiles:early_warning_radar",
            new BlockTile(RadarBlockEntity::new));

    public enum MissileClass {
        TACTICAL("Tactical"),
        BALLISTIC("Ballistic");

        private final String label;

        MissileClass(String label) {
            this.label = label;
        }

        public String label() { return label; }
    }

    /** One tracked missile: where it is, where and when it lands. */
    public record Track(double x, double y, double z, int etaTicks, int impactX, int impactZ, boolean exo,
            MissileClass missileClass) {
    }

    public boolean powered = true;
    public int tier = 1;
    public int range = 400;
    public EnergyStorage energy = new EnergyStorage(2_000, 2_000);
    public final List<Track> tracks = new ArrayList<>();

    public RadarBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean isPowered() { return powered; }

    public int getTier() { return tier; }

    public int getRange() { return range; }

    public IEnergyStorage getEnergy() { return energy; }

    public List<Track> getTracks() { return tracks; }
}
