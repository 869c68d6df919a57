// Stand-in game support (not part of the mod): Mekanism's structure blocks and a builder for them.
package standin;

import mekanism.api.security.SecurityMode;
import mekanism.common.block.prefab.BlockTile;
import mekanism.common.lib.multiblock.MultiblockData;
import mekanism.common.lib.multiblock.MultiblockManager;
import mekanism.common.lib.multiblock.Structure;
import mekanism.common.tile.prefab.TileEntityInternalMultiblock;
import mekanism.common.tile.prefab.TileEntityMultiblock;
import mekanism.common.tile.prefab.TileEntityMultiblockPort;
import mekanism.common.tile.prefab.TileEntityStructuralMultiblock;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Multiblocks {
    public static final BlockTile CASING = block("mekanism:structure_casing", TileEntityMultiblock::new);
    public static final BlockTile PORT = block("mekanism:structure_port", TileEntityMultiblockPort::new);
    public static final BlockTile GLASS = block("mekanism:structural_glass", TileEntityStructuralMultiblock::new);
    public static final BlockTile INTERNAL = block("mekanism:structure_internal", TileEntityInternalMultiblock::new);

    private Multiblocks() {
    }

    private static BlockTile block(String id, BlockTile.TileFactory factory) {
        return Registry.register(BuiltInRegistries.BLOCK, id, new BlockTile(factory));
    }

    /**
     * A cube of the given size from min: casing on its shell, a port in the middle of the north face,
     * glass in the middle of the top, internal blocks inside; every part belongs to the structure.
     */
    public static void build(Level level, BlockPos min, int size, MultiblockManager<?> manager, MultiblockData data) {
        int last = size - 1;
        int mid = size / 2;
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                for (int z = 0; z < size; z++) {
                    boolean shell = x == 0 || y == 0 || z == 0 || x == last || y == last || z == last;
                    Block block = !shell ? INTERNAL
                            : x == mid && y == mid && z == 0 ? PORT
                            : x == mid && y == last && z == mid ? GLASS : CASING;
                    BlockPos pos = min.offset(x, y, z);
                    level.setBlock(pos, block.defaultBlockState(), 3);
                    if (level.getBlockEntity(pos) instanceof TileEntityMultiblock part) {
                        part.setStructure(manager, data);
                    } else if (level.getBlockEntity(pos) instanceof TileEntityStructuralMultiblock glass) {
                        glass.getStructureMap().put(manager, new Structure(data));
                    }
                }
            }
        }
        data.setSize(size, size, size);
        data.setFormed(true);
    }

    /** Makes every casing and port of the structure at min private to owner. */
    public static void makePrivate(Level level, BlockPos min, int size, UUID owner) {
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                for (int z = 0; z < size; z++) {
                    if (level.getBlockEntity(min.offset(x, y, z)) instanceof TileEntityMultiblock part) {
                        part.setSecurity(owner, SecurityMode.PRIVATE);
                    }
                }
            }
        }
    }
}
