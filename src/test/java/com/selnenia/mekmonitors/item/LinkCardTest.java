/*
 * Checks link cards. Sneak-using a card on a multiblock through TestWorld.linkedCard stores a
 * LinkData on one card, or leaves it unlinked with a message for stone, an unformed structure or a
 * private one. Using a linked card on any cell of a monitor wall seats it in the wall's master.
 * The tests also check that the link survives a save and reload, the tooltips of the basic and
 * quantum cards, and the advancement granted on insertion.
 */
package com.selnenia.mekmonitors.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.mekmonitors.TestWorld;
import com.selnenia.mekmonitors.blockentity.MonitorBlockEntity;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.monitor.MonitorStatus;
import com.selnenia.mekmonitors.registry.ModItems;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Multiblocks;

class LinkCardTest {
    @TempDir
    Path dir;

    /**
     * Renders tooltip lines with an empty context and no player into plain strings.
     */
    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void sneakUsingACardStackLinksOneCardThatKeepsItsLink() {
        TestWorld world = new TestWorld(dir);
        // From a stack of three only one card is linked and split off; the other two stay unlinked
        // and without the foil glint.
        ItemStack rest = world.linkedCard(new ItemStack(ModItems.LINK_CARD.get(), 3), TestWorld.CASING);
        assertEquals("Linked to Fission Reactor at 2, 66, 0", world.lastMessage());
        assertEquals(2, rest.getCount());
        assertNull(LinkCardItem.link(rest));
        assertFalse(rest.isFoil());

        // The split-off linked card lands in inventory slot 1.
        ItemStack card = world.game.player.getInventory().getItem(1);
        LinkData link = LinkCardItem.link(card);
        // The link holds the dimension, the clicked position, the structure type and the UUID of
        // the linking player.
        assertEquals(new LinkData(ResourceLocation.parse("minecraft:overworld"), TestWorld.CASING, "fissionReactor",
                world.game.player.getUUID()), link);
        assertTrue(card.isFoil());
        // Saving to a tag and parsing it back with empty registries must yield an equal link.
        ItemStack loaded = ItemStack.parseOptional(RegistryAccess.EMPTY, (CompoundTag) card.save(RegistryAccess.EMPTY));
        assertEquals(link, LinkCardItem.link(loaded));
        assertEquals(List.of("Link Card", "Fission Reactor", "2, 66, 0  minecraft:overworld",
                "Same dimension only; the range may be limited",
                "Sneak-use on a multiblock to link, then use on a monitor to insert"), tooltip(card));
        // Line index 2 is the range line, which differs between the basic and quantum cards.
        assertEquals("Any distance, even across dimensions",
                tooltip(new ItemStack(ModItems.QUANTUM_LINK_CARD.get())).get(2));
    }

    @Test
    void aCardIsNotLinkedToStoneAnUnformedOrAPrivateMultiblock() {
        TestWorld world = new TestWorld(dir);
        BlockPos stone = new BlockPos(20, 64, 20);
        world.level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // Stone yields no link and only the message explains why.
        assertNull(LinkCardItem.link(world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), stone)));
        assertEquals("That is not part of a Mekanism multiblock", world.lastMessage());

        world.reactor.setFormed(false);
        world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING);
        assertEquals("That multiblock is not formed", world.lastMessage());

        world.reactor.setFormed(true);
        // Owned by a random UUID, the formed reactor refuses this player.
        Multiblocks.makePrivate(world.level, TestWorld.REACTOR, 5, UUID.randomUUID());
        assertNull(LinkCardItem.link(world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING)));
        assertEquals("You do not have access to that multiblock", world.lastMessage());
    }

    @Test
    void aLinkedCardUsedOnAWallIsSeatedInItsMasterAndTheOldCardComesBack() {
        TestWorld world = new TestWorld(dir);
        ItemStack first = world.linkedCard(new ItemStack(ModItems.LINK_CARD.get()), TestWorld.CASING);
        // A 2-by-1 wall whose master is the east cell at x 21, the viewer's left when facing
        // north.
        world.placeWall(20, 64, 2, 1);
        BlockPos master = new BlockPos(21, 64, -1);
        world.game.hold(first);
        // The card is used on the non-master cell at x 20, yet it is seated in the master.
        world.game.useOn(new BlockPos(20, 64, -1), Direction.NORTH);
        assertTrue(first.isEmpty());
        assertEquals("Card inserted: Fission Reactor at 2, 66, 0", world.lastMessage());
        assertEquals(List.of(ResourceLocation.parse("mekmonitors:remote_link")),
                world.game.player.getAdvancements().done());
        // One tick lets the client copy of the master receive the card and its first sample.
        world.game.tick(1);
        MonitorBlockEntity client = world.clientMonitor(master);
        assertEquals(TestWorld.CASING, client.cardLink().pos());
        assertEquals(MonitorStatus.OK, client.state().status);
        assertTrue(client.state().remote);

        // A quantum card linked at another position, used to replace the seated card.
        ItemStack second = world.linkedCard(new ItemStack(ModItems.QUANTUM_LINK_CARD.get()), new BlockPos(1, 66, 0));
        world.game.player.getAbilities().instabuild = true;
        world.game.hold(second);
        world.game.useOn(master, Direction.NORTH);
        // In creative mode the new card is not used up.
        assertEquals(1, second.getCount(), "creative players keep the card");
        assertTrue(world.monitor(master).cardQuantum());
        // The replaced basic card comes back to slot 1 with its link unchanged.
        assertEquals(TestWorld.CASING, LinkCardItem.link(world.game.player.getInventory().getItem(1)).pos());
    }
}
