// Stand-in for Minecraft 1.21.1 (not served here): just the members the mod and its tests call.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The server's and the client's player of one person share the inventory, abilities and received messages. */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory;
    private final Abilities abilities;
    private final List<Component> messages;

    protected Player(Level level, GameProfile profile, Inventory inventory, Abilities abilities, List<Component> messages) {
        super(level);
        this.profile = profile;
        this.inventory = inventory;
        this.abilities = abilities;
        this.messages = messages;
        setUUID(profile.getId());
    }

    public GameProfile getGameProfile() { return profile; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    /** Every message shown to this player, chat and action bar alike. */
    public List<Component> messages() { return messages; }

    @Override
    public UUID getUUID() { return profile.getId(); }

    /**
     * Here creative follows the instabuild ability, unlike Minecraft, where the player's game mode
     * decides it.
     */
    public boolean isCreative() { return abilities.instabuild; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            inventory.offhand.set(0, stack);
        }
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /**
     * Both kinds of message land in the same list, and actionBar is ignored; nothing is shown or
     * sent.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.5, getZ(), stack.copy());
        level().addFreshEntity(entity);
        stack.setCount(0);
        return entity;
    }

    /**
     * Always false in this stub, even for level 0, unlike Minecraft, where the player's permission
     * level decides.
     */
    public boolean hasPermissions(int level) {
        return false;
    }
}
