// Stand-in game support (not part of the mod): loads the mods on the stand-in game and plays it.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.simibubi.create.api.registry.CreateRegistries;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mekanism.common.Mekanism;
import mekanism.common.integration.computer.FactoryRegistry;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * One server with a client connected to it, one person playing: the game's part of loading the
 * mods (registries, payloads, setup, renderers, commands) and of each thing a player does.
 */
public final class Game {
    public final IEventBus modBus = BusBuilder.builder().build();
    public final MinecraftServer server;
    public final Minecraft client;
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    private Game(Path gameDir, Set<String> otherMods, Class<?>... modClasses) {
        FMLPaths.setGameDir(gameDir);
        Set<String> mods = new HashSet<>(Set.of("minecraft", "neoforge", "mekanism"));
        mods.addAll(otherMods);
        for (Class<?> modClass : modClasses) {
            mods.add(modClass.getAnnotation(net.neoforged.fml.common.Mod.class).value());
        }
        ModList.set(mods);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        NetworkRegistry.clear();
        EntityRenderersEvent.RegisterRenderers.PROVIDERS.clear();
        FactoryRegistry.unload();
        if (Mekanism.hooks.computerCompatEnabled()) {
            FactoryRegistry.load();
        }
        for (Class<?> modClass : modClasses) {
            construct(modClass);
        }
        // Only these registries get a RegisterEvent here, plus Create's display sources when
        // create is present. NeoForge posts one for every registry, so entries of any other
        // registry are never made here.
        List<net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<?>>> registries = new ArrayList<>(List.of(
                Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.DATA_COMPONENT_TYPE,
                Registries.CREATIVE_MODE_TAB));
        if (mods.contains("create")) {
            registries.add(CreateRegistries.DISPLAY_SOURCE);
        }
        for (var key : registries) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());

        server = new MinecraftServer();
        client = new Minecraft();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Steve");
        Inventory inventory = new Inventory();
        Abilities abilities = new Abilities();
        List<Component> messages = new ArrayList<>();
        player = new ServerPlayer(server, server.overworld(), profile, inventory, abilities, messages);
        localPlayer = new LocalPlayer(server.overworld().clientLevel(), profile, inventory, abilities, messages);
        server.getPlayerList().getPlayers().add(player);
        client.level = server.overworld().clientLevel();
        client.player = localPlayer;
        PacketDistributor.connect(player, localPlayer);
        // Commands are registered once, at start, whereas the game's server posts
        // RegisterCommandsEvent again on each reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** Loads the given @Mod classes with these other mods present (such as create, jei, mekmissiles). */
    public static Game start(Path gameDir, Set<String> otherMods, Class<?>... modClasses) {
        return new Game(gameDir, otherMods, modClasses);
    }

    private void construct(Class<?> modClass) {
        ModContainer container = new ModContainer(modClass.getAnnotation(net.neoforged.fml.common.Mod.class).value());
        try {
            Constructor<?> constructor = modClass.getConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Any parameter that is neither an IEventBus nor a ModContainer gets Dist.CLIENT,
                // so every mod loads as on a client. Only the first public constructor is tried.
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : Dist.CLIENT;
            }
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't construct " + modClass, e);
        }
    }

    public ServerLevel overworld() { return server.overworld(); }

    public ServerLevel level(net.minecraft.resources.ResourceKey<Level> key) { return server.getLevel(key); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client.screen != null) {
                client.screen.tick();
            }
        }
    }

    /** Puts both sides of the player at a position, looking along yRot (0 south, 90 west, 180 north). */
    public void moveTo(ServerLevel level, double x, double y, double z, float yRot) {
        player.setLevel(level);
        localPlayer.setLevel(level.clientLevel());
        client.level = level.clientLevel();
        player.moveTo(x, y, z, yRot, 0);
        localPlayer.moveTo(x, y, z, yRot, 0);
    }

    public void hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public ItemStack held() {
        return player.getMainHandItem();
    }

    public void sneak(boolean down) {
        player.setShiftKeyDown(down);
        localPlayer.setShiftKeyDown(down);
    }

    public void setOp(int level) {
        player.permissionLevel = level;
    }

    /** Everything said to the player so far, as text. */
    public List<String> messages() {
        return player.messages().stream().map(Component::getString).toList();
    }

    /** The player uses what they hold on a block's face: the client side first, then the server side. */
    public InteractionResult useOn(BlockPos pos, Direction face) {
        // The hit is always at the block's centre, whatever face is given; in the game it is where
        // the player's look meets the face.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        for (InteractionHand hand : InteractionHand.values()) {
            // Both sides act at once, client first, and the server's result is dropped. In the
            // game, the client sends a packet and the server acts on it later.
            InteractionResult clientResult = useItemOn(localPlayer, hand, hit);
            useItemOn(player, hand, hit);
            if (clientResult.consumesAction() || clientResult == InteractionResult.FAIL) {
                return clientResult;
            }
            if (!player.getItemInHand(hand).isEmpty()) {
                InteractionResult used = useItem(hand);
                if (used.consumesAction()) {
                    return used;
                }
            }
        }
        return InteractionResult.PASS;
    }

    /** The player uses what they hold in the air. */
    public InteractionResult use() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (!player.getItemInHand(hand).isEmpty()) {
                InteractionResult used = useItem(hand);
                if (used.consumesAction()) {
                    return used;
                }
            }
        }
        return InteractionResult.PASS;
    }

    private InteractionResult useItem(InteractionHand hand) {
        InteractionResult clientResult = useItem(localPlayer, hand);
        useItem(player, hand);
        return clientResult;
    }

    private static InteractionResult useItem(Player who, InteractionHand hand) {
        ItemStack stack = who.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.use(who.level(), who, hand);
        if (result.getObject() != stack) {
            who.setItemInHand(hand, result.getObject());
        }
        return result.getResult();
    }

    private static InteractionResult useItemOn(Player who, InteractionHand hand, BlockHitResult hit) {
        Level level = who.level();
        ItemStack stack = who.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean holding = !who.getMainHandItem().isEmpty() || !who.getOffhandItem().isEmpty();
        if (!(who.isSecondaryUseActive() && holding)) {
            ItemInteractionResult result = state.useItemOn(stack, level, who, hand, hit);
            if (result.consumesAction()) {
                return result.result();
            }
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, who, hit);
                if (plain.consumesAction()) {
                    return plain;
                }
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        UseOnContext context = new UseOnContext(who, hand, hit);
        if (who.getAbilities().instabuild) {
            int count = stack.getCount();
            InteractionResult result = stack.useOn(context);
            stack.setCount(count);
            return result;
        }
        return stack.useOn(context);
    }

    /** The player breaks a block. */
    public void breakBlock(BlockPos pos) {
        // Only sets air: no drops, no break event and no tool wear, unlike a player breaking a
        // block in the game.
        player.serverLevel().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Runs a command line as the player; returns what it said back, or the syntax error. */
    public List<String> command(String line) {
        int before = player.messages().size();
        try {
            commands.execute(line, player.createCommandSourceStack());
        } catch (CommandSyntaxException e) {
            return List.of(e.getMessage());
        }
        return messages().subList(before, player.messages().size());
    }

    /** What the client's renderer draws for the block entity at pos. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MultiBufferSource.BufferSource render(BlockPos pos) {
        BlockEntity blockEntity = client.level.getBlockEntity(pos);
        BlockEntityRendererProvider provider = EntityRenderersEvent.RegisterRenderers.PROVIDERS.get(blockEntity.getType());
        // A new renderer is made on each call, with only the font in its context; the game makes
        // one per type when resources load.
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context(client.font));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(blockEntity, 0, new PoseStack(), buffers, LightTexture.FULL_BRIGHT, 0);
        return buffers;
    }

    public Screen screen() {
        return client.screen;
    }

    /** What the open screen draws. */
    public MultiBufferSource.BufferSource renderScreen() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        client.screen.render(new GuiGraphics(buffers), 0, 0, 0);
        return buffers;
    }

    /** Clicks the first active button of the open screen whose label reads so. */
    public void click(String label) {
        for (AbstractWidget widget : List.copyOf(client.screen.widgets())) {
            if (widget instanceof Button button && button.active && button.getMessage().getString().equals(label)) {
                // onPress is called directly, so the bounds check and click sound of a real mouse
                // click are skipped.
                button.onPress();
                return;
            }
        }
        throw new IllegalArgumentException("No button " + label + " on " + client.screen.getClass().getSimpleName());
    }

    /** Types into the index-th text field of the open screen. */
    public void type(int index, String text) {
        client.screen.widgets().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast)
                .toList().get(index).insertText(text);
    }

    /** The player leaves: the server's and the client's logout events. */
    public void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** JEI's part: the info pages a plugin class registers, by item. */
    public static Map<ItemStack, List<Component>> jeiInfo(Class<? extends IModPlugin> pluginClass) {
        if (!pluginClass.isAnnotationPresent(JeiPlugin.class)) {
            throw new IllegalArgumentException(pluginClass + " is no @JeiPlugin");
        }
        Map<ItemStack, List<Component>> pages = new LinkedHashMap<>();
        try {
            pluginClass.getConstructor().newInstance()
                    .registerRecipes((stack, text) -> pages.put(stack, List.of(text)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return pages;
    }
}
