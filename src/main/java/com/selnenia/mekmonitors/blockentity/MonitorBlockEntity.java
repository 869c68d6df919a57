package com.selnenia.mekmonitors.blockentity;

import com.selnenia.mekmonitors.advancement.ModAdvancements;
import com.selnenia.mekmonitors.block.MonitorBlock;
import com.selnenia.mekmonitors.catalog.Labels;
import com.selnenia.mekmonitors.config.ModConfigs;
import com.selnenia.mekmonitors.control.RemoteControl;
import com.selnenia.mekmonitors.data.Derived;
import com.selnenia.mekmonitors.data.ReaderSession;
import com.selnenia.mekmonitors.item.LinkCardItem;
import com.selnenia.mekmonitors.link.LinkData;
import com.selnenia.mekmonitors.monitor.History;
import com.selnenia.mekmonitors.monitor.MonitorGroups;
import com.selnenia.mekmonitors.monitor.MonitorSampler;
import com.selnenia.mekmonitors.monitor.MonitorSettings;
import com.selnenia.mekmonitors.monitor.MonitorState;
import com.selnenia.mekmonitors.monitor.ScreenAxes;
import com.selnenia.mekmonitors.registry.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A Remote Monitor grid cell, plus (on the master) the whole group's sampled state.
 *
 * <p>The master samples the linked multiblock, rings the alarm, triggers auto-scram and drives every cell's alert
 * property; group reforming is handled by {@link MonitorGroups}. Layout and settings are copied to every cell.
 */
public class MonitorBlockEntity extends BlockEntity {
    /** Ticks between checks that the group is still intact. */
    private static final int VALIDATE_INTERVAL = 100;
    /** Minimum ticks between alarm chimes, so a firing alert rings rather than drones. */
    private static final int ALARM_INTERVAL = 40;

    // --- shared group layout (every member of a group holds its own copy) ---
    /** The master cell's position; null before this cell joins a group. */
    private BlockPos masterPos;
    private int gridX;
    private int gridY;
    /**
     * A 1x1 size with no master marks a standalone cell.
     */
    private int groupWidth = 1;
    private int groupHeight = 1;
    /** The output settings, copied to every cell of the group. */
    private MonitorSettings settings = new MonitorSettings();

    // --- the card ---
    private ItemStack card = ItemStack.EMPTY;
    private LinkData cardLink;
    private boolean cardQuantum;
    /** The card's display name, cached for the client and the screen. */
    private String cardName = "";
    /** The latest sampled state; only the master samples. */
    private MonitorState state = new MonitorState();

    // --- the reader state (master only) ---
    private final ReaderSession session = new ReaderSession();

    // --- server-side bookkeeping ---
    private int cooldown;
    /**
     * The first group check comes a full interval after load, not on the first tick.
     */
    private int validateCooldown = VALIDATE_INTERVAL;
    /**
     * Starting one interval back lets an alert chime at game time 0, because 0 - (-40) = 40 meets
     * the 40-tick gap.
     */
    private long lastAlarm = -ALARM_INTERVAL;
    /** Latched off when the alerts clear, so scram fires once per problem, not per sample. */
    private boolean scrammed;
    /**
     * This caches the ALERT value last written to the cells, so unchanged alerts don't rewrite
     * blocks every sample.
     */
    private boolean alertPowered;
    /** Sparkline history the master records from client syncs. */
    private final Map<String, ArrayDeque<double[]>> history = new HashMap<>();

    public MonitorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MONITOR.get(), pos, state);
    }

    // === group layout access ===

    public boolean isMaster() { return masterPos == null || masterPos.equals(worldPosition); }

    /**
     * A null masterPos means the cell stands alone and is its own master.
     */
    public BlockPos masterPos() { return masterPos == null ? worldPosition : masterPos; }

    /** The master cell's entity, or this entity when it is the master or the master can't be found. */
    public MonitorBlockEntity master() {
        if (isMaster() || level == null) {
            return this;
        }
        // An unloaded or replaced master falls back to this, so callers never get null.
        return level.getBlockEntity(masterPos) instanceof MonitorBlockEntity tile ? tile : this;
    }

    public int gridX() { return gridX; }

    public int gridY() { return gridY; }

    public int groupWidth() { return groupWidth; }

    public int groupHeight() { return groupHeight; }

    public MonitorSettings settings() { return settings; }

    public MonitorState state() { return state; }

    public ItemStack card() { return card; }

    @Nullable
    public LinkData cardLink() { return cardLink; }

    public boolean cardQuantum() { return cardQuantum; }

    public String cardName() { return cardName; }

    /** The master's value history, for drawing sparklines on the client (never populated server-side). */
    public Map<String, ArrayDeque<double[]>> history() { return history; }

    /** The facing of the monitor block, NORTH once the block is gone. */
    public Direction facing() {
        BlockState blockState = getBlockState();
        // The block is checked before FACING is read, because getValue throws when the state lacks
        // that property.
        return blockState.getBlock() instanceof MonitorBlock
                ? blockState.getValue(MonitorBlock.FACING) : Direction.NORTH;
    }

    /** World positions of every cell in this group, row by row from the master's cell. */
    public List<BlockPos> members() {
        List<BlockPos> out = new ArrayList<>();
        Direction facing = facing();
        BlockPos origin = masterPos();
        // The list is row-major, with x varying fastest. A 3x2 group gives 6 positions, and cell
        // (x, y) is at index y * 3 + x.
        for (int y = 0; y < groupHeight; y++) {
            for (int x = 0; x < groupWidth; x++) {
                out.add(ScreenAxes.cell(origin, facing, x, y));
            }
        }
        return out;
    }

    /** Assign this cell's place in a (possibly new) group. Members drop their state; the master keeps its live state. */
    public void setGroup(BlockPos master, int x, int y, int width, int height, MonitorSettings shared) {
        // This must be read before masterPos is overwritten, since isMaster() reads masterPos.
        boolean wasMaster = isMaster();
        masterPos = master.immutable();
        gridX = x;
        gridY = y;
        groupWidth = width;
        groupHeight = height;
        // Each cell gets its own copy, so one cell's settings object is never shared with another.
        settings = shared.copy();
        if (!isMaster()) {
            // Members never keep a machine's state; only the master samples.
            state = new MonitorState();
        } else if (!wasMaster) {
            // This cell just became the master: sample on the next tick.
            cooldown = 0;
        }
        changed();
    }

    /** Adopt a state handed over from elsewhere and sample on the next tick. */
    public void inheritState(MonitorState inherited) {
        this.state = inherited;
        // Force one sample so the first client sync is fresh.
        this.cooldown = 0;
        changed();
    }

    /** Mark unsaved state and push the block entity to nearby clients. */
    public void changed() {
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // === card management ===

    /** Insert the link card the player is holding in the given hand. */
    public void insertCard(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        LinkData link = LinkCardItem.link(held);
        if (link == null) {
            return; // a blank card
        }

        // The copy is taken before shrink, because shrinking the held stack to zero would
        // otherwise empty the inserted card.
        ItemStack incoming = held.copyWithCount(1);
        // Creative players keep the card in hand.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        if (!card.isEmpty()) {
            giveTo(player, card); // the previous card goes back to the player
        }
        card = incoming;
        updateCardInfo();
        session.reset(); // a different multiblock, possibly a different reader
        // Setting cooldown to zero makes the next tick sample the new link instead of waiting out
        // the interval.
        cooldown = 0;
        changed();
        player.displayClientMessage(Component
                .translatable("mekmonitors.message.card_inserted",
                        Labels.multiblockComponent(link.manager()), link.describePos())
                .withStyle(ChatFormatting.GREEN), true);
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, "remote_link");
        }
    }

    /** Return the card to the ejecting player. */
    public void ejectCard(Player player) {
        if (card.isEmpty()) {
            return;
        }
        giveTo(player, card);
        card = ItemStack.EMPTY;
        updateCardInfo();
        session.reset();
        cooldown = 0;
        changed();
    }

    /** Take the slotted card without giving it anywhere. */
    public ItemStack takeCard() {
        // Unlike ejectCard, this neither resets the session nor syncs clients.
        ItemStack taken = card;
        card = ItemStack.EMPTY;
        updateCardInfo();
        return taken;
    }

    /** Put a card into the slot without routing it through an inventory. */
    public void putCard(ItemStack stack) {
        card = stack;
        updateCardInfo();
        session.reset();
        cooldown = 0;
        changed();
    }

    public void dropCard() {
        if (!card.isEmpty() && level != null) {
            // The card drops at the block's centre.
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, card);
            card = ItemStack.EMPTY;
            updateCardInfo();
        }
    }

    private static void giveTo(Player player, ItemStack stack) {
        // If the inventory can't take the whole stack, the rest is dropped at the player.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    private void updateCardInfo() {
        cardLink = LinkCardItem.link(card);
        cardQuantum = LinkCardItem.isQuantum(card);
        cardName = LinkCardItem.customName(card);
    }

    /** Apply a settings change to the whole group. Called on the server. */
    public void applySettings(MonitorSettings next) {
        if (level == null) {
            return;
        }
        for (BlockPos cell : members()) {
            if (level.getBlockEntity(cell) instanceof MonitorBlockEntity tile) {
                tile.settings = next.copy();
                tile.changed();
            }
        }
        // Only this entity's cooldown resets, so an immediate resample happens only when this is
        // the master.
        cooldown = 0;
    }

    /** Advance to the next meter page. */
    public void nextPage() {
        // This changes only this cell's settings copy and does no wrapping or clamping.
        settings.page++;
        changed();
    }

    // === ticking and validation (master does the work, whole group syncs when state changes) ===

    public void serverTick() {
        // Clients and member cells do nothing, because the master alone validates, samples and
        // alarms.
        if (!(level instanceof ServerLevel serverLevel) || !isMaster()) {
            return;
        }
        validateCooldown--;
        if (validateCooldown <= 0) {
            validateCooldown = VALIDATE_INTERVAL;
            if (!membersValid()) {
                List<BlockPos> oldMembers = members();
                // Old members the master's new group leaves out are re-formed too, each once.
                Set<BlockPos> done = new HashSet<>(MonitorGroups.reform(serverLevel, worldPosition));
                for (BlockPos cell : oldMembers) {
                    if (!done.contains(cell) && serverLevel.isLoaded(cell)) {
                        done.addAll(MonitorGroups.reform(serverLevel, cell));
                    }
                }
                // The tick ends after reforming, with no sample taken against the old layout.
                return; // the group is being rebuilt
            }
        }

        cooldown--;
        if (cooldown > 0) {
            return;
        }
        // A config of 0 or less samples every tick. With 20, this samples once per 20 ticks.
        cooldown = Math.max(1, ModConfigs.MONITOR_SAMPLE_TICKS);

        MonitorSampler.Sample sample = MonitorSampler.sampleMonitor(this, serverLevel, state, session);
        MonitorState next = sample.state();
        long now = serverLevel.getGameTime();

        // Alarm and auto-scram, gated by config and the per-monitor setting.
        if (next.alerts.isEmpty()) {
            scrammed = false; // the problem cleared, so the next one may scram
        } else {
            // Chimes are spaced by game time. An alarm at tick 100 can next ring at tick 140.
            if (settings.alarm && ModConfigs.ALARM_SOUND_ENABLED && now - lastAlarm >= ALARM_INTERVAL) {
                lastAlarm = now;
                serverLevel.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.BLOCKS, 1f, 0.6f);
            }
            // Scram needs a fissionReactor target whose getStatus reads above 0.5. The latch takes
            // autoScram's result, so a failed attempt retries on the next sample.
            if (!scrammed && settings.autoScram && ModConfigs.AUTO_SCRAM_ENABLED
                    && "fissionReactor".equals(next.manager) && sample.target() != null
                    && Derived.number(next.value("getStatus")) > 0.5) {
                scrammed = RemoteControl.autoScram(sample.target(), worldPosition);
            }
        }

        // Lamp state mirrors whether anything is alarming.
        setAlertPowered(serverLevel, !next.alerts.isEmpty());

        // The hashes are compared before state is replaced. Clients are only updated when the
        // synced content differs, not on every sample.
        boolean sync = next.syncHash() != state.syncHash();
        state = next;
        if (sync) {
            changed();
        }
    }

    /** Whether the group is still intact: every loaded cell is a monitor with the same facing and this master. */
    private boolean membersValid() {
        Direction facing = facing();
        for (BlockPos cell : members()) {
            // Unloaded cells can't be checked; skip them.
            if (!level.isLoaded(cell)) {
                continue;
            }
            // A missing monitor block or a turned cell breaks the group.
            if (!(level.getBlockState(cell).getBlock() instanceof MonitorBlock)
                    || level.getBlockState(cell).getValue(MonitorBlock.FACING) != facing) {
                return false;
            }
            // A cell that points at a different master also breaks the group, and that triggers a
            // reform.
            if (!(level.getBlockEntity(cell) instanceof MonitorBlockEntity tile)
                    || !tile.masterPos().equals(worldPosition)) {
                return false;
            }
        }
        return true;
    }

    /** Drive every cell's alert property, so each block draws its own lit edges. */
    private void setAlertPowered(ServerLevel serverLevel, boolean powered) {
        // The cached value comes from NBT after a load, so an unchanged alert leaves the blocks
        // alone.
        if (alertPowered == powered) {
            return;
        }
        alertPowered = powered;
        for (BlockPos cell : members()) {
            BlockState blockState = serverLevel.getBlockState(cell);
            if (blockState.getBlock() instanceof MonitorBlock
                    && blockState.getValue(MonitorBlock.ALERT) != powered) {
                // UPDATE_ALL notifies neighbours and clients, so every cell redraws its lit edges.
                serverLevel.setBlock(cell, blockState.setValue(MonitorBlock.ALERT, powered), Block.UPDATE_ALL);
            }
        }
    }

    // === persistence ===

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeShared(tag);
        if (!card.isEmpty()) {
            // The stack is saved only when present, and a missing "Card" key loads back as empty.
            tag.put("Card", card.save(registries));
        }
        tag.putBoolean("AlertPowered", alertPowered);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readShared(tag);
        alertPowered = tag.getBoolean("AlertPowered");
        // A world save holds the full stack, while a client sync holds only "CardInfo". With
        // neither, the slot is empty.
        if (tag.contains("Card")) {
            card = ItemStack.parseOptional(registries, tag.getCompound("Card"));
            updateCardInfo();
        } else if (tag.contains("CardInfo")) {
            // A client sync carries only the card's link info, not the stack.
            CompoundTag ci = tag.getCompound("CardInfo");
            cardLink = LinkData.load(ci);
            cardQuantum = ci.getBoolean("quantum");
            cardName = ci.getString("name");
        } else {
            card = ItemStack.EMPTY;
            updateCardInfo();
        }
        // Sparkline points are recorded only when the server sends an update, not every tick.
        if (level != null && level.isClientSide) {
            recordHistory();
        }
    }

    /** The group-synced data, every cell's own copy: layout, settings, and (on the master) the state. */
    private void writeShared(CompoundTag tag) {
        // A missing "Master" key reads back as null, meaning a standalone cell.
        if (masterPos != null) {
            tag.putLong("Master", masterPos.asLong());
        }
        tag.putInt("GX", gridX);
        tag.putInt("GY", gridY);
        tag.putInt("GW", groupWidth);
        tag.putInt("GH", groupHeight);
        tag.put("Settings", settings.save());
        // Only the master writes its state. Members reload with a fresh MonitorState.
        if (isMaster()) {
            tag.put("State", state.save());
        }
    }

    private void readShared(CompoundTag tag) {
        masterPos = tag.contains("Master") ? BlockPos.of(tag.getLong("Master")) : null;
        gridX = tag.getInt("GX");
        gridY = tag.getInt("GY");
        // The size is clamped to 1, so a missing or zero width still yields a 1-wide group and
        // members() lists at least this cell.
        groupWidth = Math.max(1, tag.getInt("GW"));
        groupHeight = Math.max(1, tag.getInt("GH"));
        settings = MonitorSettings.load(tag.getCompound("Settings"));
        if (tag.contains("State")) {
            state = MonitorState.load(tag.getCompound("State"));
        } else {
            state = new MonitorState();
        }
    }

    // --- client sync: the layout, settings, state and card link info ---

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        writeShared(tag);
        // The card stack itself never reaches clients.
        if (cardLink != null) { // only the link info is sent, not the card stack
            CompoundTag ci = cardLink.save();
            ci.putBoolean("quantum", cardQuantum);
            ci.putString("name", cardName);
            tag.put("CardInfo", ci);
        }
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create(this) builds the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Record the current state's values into the history. Called client-side on the master. */
    private void recordHistory() {
        // Only the master keeps history, since only it holds a sampled state.
        if (isMaster() && level != null) {
            History.record(this.history, this.state, level.getGameTime());
        }
    }
}
