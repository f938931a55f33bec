// Stand-in for NeoForge's loader and the game client (plain): starts the mod in the stand-in host and plays a player's verbs.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.GameData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Does what NeoForge does for a mod: reads its mods.toml, builds its {@code @Mod} class with the mod
 * bus, registers its {@code @EventBusSubscriber} classes, fires the registration and setup events,
 * starts a server with a flat level and one operator player (with its client side in the same
 * process), and then reads a player's verbs from standard input.
 */
public final class Launcher {
    private static final String[] OTHER_MODS = {"minecraft", "neoforge", "curios", "tacz", "zombieawareness"};
    private final PrintStream out;
    private final IEventBus modBus = new EventBus("mod");
    private MinecraftServer server;
    private ServerPlayer player;
    private LocalPlayer client;

    private Launcher(PrintStream out) { this.out = out; }

    public static void main(String[] args) throws Exception {
        start(System.in, System.out);
    }

    /** Starts the mod through a class loader that applies its mixins, and plays the input; returns that loader. */
    public static MixinClassLoader start(InputStream in, PrintStream out) throws Exception {
        // The mixin config is named here rather than read from the mixins entries of mods.toml as
        // FML does, so only this one config is applied.
        MixinClassLoader loader = new MixinClassLoader(Launcher.class.getClassLoader(), "rickgrimesbelt.mixins.json");
        Thread.currentThread().setContextClassLoader(loader);
        try {
            loader.loadClass(Launcher.class.getName()).getMethod("run", InputStream.class, PrintStream.class, MixinApplier.class)
                    .invoke(null, in, out, loader.applier);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception x ? x : e;
        }
        return loader;
    }

    /** The running game, in the loader that started it. */
    private static Launcher current;

    public static void run(InputStream in, PrintStream out, MixinApplier mixins) throws Exception {
        current = new Launcher(out);
        current.load();
        current.startServer();
        current.report(mixins);
        current.play(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    /** Plays more verbs in the running game (for code that runs in the game's loader). */
    public static void play(String... lines) {
        try {
            current.play(new BufferedReader(new java.io.StringReader(String.join("\n", lines))));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    // ---- loading ----

    private void load() throws Exception {
        Path root = modRoot();
        String modId = modId(root.resolve("META-INF/neoforge.mods.toml"));
        List<String> loaded = new ArrayList<>(List.of(OTHER_MODS));
        loaded.add(modId);
        ModList.setLoaded(loaded);
        List<Scanned> classes = scan(root);
        Scanned mod = classes.stream().filter(c -> modId.equals(c.modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class"));
        // The mod class needs a public constructor taking just the mod bus; FML also accepts no
        // arguments, or a ModContainer or Dist in any order, which would fail here with
        // NoSuchMethodException.
        Class.forName(mod.name).getConstructor(IEventBus.class).newInstance(modBus);
        // Of the other mods named as loaded, only tacz's main class is built; FML constructs every
        // loaded mod, so the rest exist here only for ModList checks.
        new com.tacz.guns.GunMod(modBus);
        for (Scanned c : classes)
            if (c.subscriber) (c.modBus ? modBus : NeoForge.EVENT_BUS).register(Class.forName(c.name));
        GameData.postRegisterEvents(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        Minecraft mc = Minecraft.getInstance();
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        mc.getEntityRenderDispatcher().createRenderers();
        mc.getBlockEntityRenderDispatcher().createRenderers();
        var renderers = mc.getEntityRenderDispatcher();
        modBus.post(new EntityRenderersEvent.AddLayers(renderers.getRenderers(), renderers.getSkinMap(), renderers.context()));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
        modBus.post(new RegisterGuiLayersEvent());
        modBus.post(new RegisterClientReloadListenersEvent());
        // The client's resources load: its language is the mod's en_us lang file (vanilla's is not at hand).
        Map<String, String> english = new HashMap<>();
        Path lang = root.resolve("assets/" + modId + "/lang/en_us.json");
        if (Files.exists(lang)) try (InputStream in = Files.newInputStream(lang)) { Language.loadFromJson(in, english::put); }
        Language.inject(Language.of(english));
    }

    private record Scanned(String name, String modId, boolean subscriber, boolean modBus) { }

    /** The folder or jar root that holds the mod's mods.toml. */
    private static Path modRoot() throws URISyntaxException, IOException {
        var url = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (url == null) throw new IOException("no META-INF/neoforge.mods.toml on the class path");
        return Path.of(url.toURI()).getParent().getParent();
    }

    private static String modId(Path toml) throws IOException {
        // Only the first modId line is taken, by a pattern rather than a TOML parser, so a second
        // mods entry in the same file is never loaded as it would be by FML.
        Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        if (!m.find()) throw new IOException("no modId in " + toml);
        return m.group(1);
    }

    /** Reads the class annotations of every class under the mod's root, without loading them. */
    private static List<Scanned> scan(Path root) throws IOException {
        List<Scanned> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String[] modId = {null};
                boolean[] subscriber = {false}, onModBus = {false};
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        boolean mod = desc.equals("Lnet/neoforged/fml/common/Mod;");
                        if (desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscriber[0] = true;
                        else if (!mod) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visit(String name, Object value) { if (mod && name.equals("value")) modId[0] = (String) value; }
                            @Override public void visitEnum(String name, String d, String value) { if (name.equals("bus")) onModBus[0] = value.equals("MOD"); }
                        };
                    }
                }, ClassReader.SKIP_CODE);
                if (modId[0] != null || subscriber[0]) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    found.add(new Scanned(name.substring(0, name.length() - 6), modId[0], subscriber[0], onModBus[0]));
                }
            }
        }
        return found;
    }

    // ---- the server and the player ----

    private void startServer() {
        List<BlockState> layers = new ArrayList<>(java.util.Collections.nCopies(124, Blocks.STONE.defaultBlockState()));
        layers.addAll(List.of(Blocks.COARSE_DIRT.defaultBlockState(), Blocks.COARSE_DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()));
        var generator = new FlatLevelSource(layers, -64, 62);
        long seed = 1700L;
        server = new MinecraftServer(generator, new RandomState(seed), seed);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // The build context is null where the game passes a real one, so a command built from the
        // event's build context gets null in this host.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), Commands.CommandSelection.INTEGRATED, null));
        ServerLevel level = server.overworld();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Rick".getBytes(StandardCharsets.UTF_8)), "Rick");
        player = new ServerPlayer(server, level, profile);
        server.getPlayerList().op(profile);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft mc = Minecraft.getInstance();
        ClientLevel clientLevel = new ClientLevel(level);
        client = new LocalPlayer(mc, clientLevel, profile);
        clientLevel.addEntity(client);
        mc.level = clientLevel;
        mc.player = client;
        NetworkRegistry.clientPlayer = () -> client;
        NetworkRegistry.localServerPlayer = () -> player;
        ServerPlayer.menuHook = new ServerPlayer.MenuHook() {
            @Override public void opened(ServerPlayer p, AbstractContainerMenu menu, net.minecraft.network.chat.Component title,
                                         net.minecraft.network.RegistryFriendlyByteBuf data) {
                // The server opens the screen on the client directly, with no open-screen packet
                // as in the game; closed() below likewise clears any container screen at once.
                MenuScreens.create(menu.getType(), mc, menu.containerId, title, data);
                menu.setSynchronizer(new ContainerSynchronizer() {
                    // The menu's data values go to the client's menu of the same id; slots are mirrored by sync().
                    @Override public void sendInitialData(AbstractContainerMenu m, NonNullList<ItemStack> items, ItemStack carried, int[] values) {
                        for (int i = 0; i < values.length; i++) sendDataChange(m, i, values[i]);
                    }
                    @Override public void sendSlotChange(AbstractContainerMenu m, int slot, ItemStack stack) { }
                    @Override public void sendCarriedChange(AbstractContainerMenu m, ItemStack stack) { }
                    @Override public void sendDataChange(AbstractContainerMenu m, int id, int value) {
                        if (client.containerMenu.containerId == m.containerId) client.containerMenu.setData(id, value);
                    }
                });
            }
            @Override public void closed(ServerPlayer p, AbstractContainerMenu menu) {
                if (mc.screen instanceof AbstractContainerScreen<?>) mc.setScreen(null);
            }
        };
        for (Registry<?> registry : BuiltInRegistries.REGISTRY)
            if (registry.key().equals(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB))
                for (Object tab : registry) ((CreativeModeTab) tab).buildContents(
                        new CreativeModeTab.ItemDisplayParameters(null, true, server.registryAccess()));
        sync();
    }

    private void report(MixinApplier mixins) {
        String modId = "rickgrimesbelt";
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            List<String> ids = new ArrayList<>();
            for (ResourceLocation id : registry.keySet()) if (id.getNamespace().equals(modId)) ids.add(id.getPath());
            if (!ids.isEmpty()) out.println(registry.key().location().getPath() + " (" + ids.size() + "): " + String.join(" ", ids.stream().sorted().toList()));
        }
        out.println("commands: " + String.join(" ", server.getCommands().getDispatcher().getRoot().getChildren().stream().map(n -> n.getName()).sorted().toList()));
        out.println("payloads: " + String.join(", ", NetworkRegistry.registeredPayloads()));
        List<String> keys = new ArrayList<>();
        for (KeyMapping key : Minecraft.getInstance().options.keyMappings) if (key.getName().contains(modId)) keys.add(key.toString());
        out.println("key mappings: " + String.join(", ", keys));
        out.println("mixins: " + mixins.applied.size() + " applied" + (mixins.problems.isEmpty() ? "" : "; " + mixins.problems));
        out.println("player " + player.getName().getString() + " (operator) at " + player.blockPosition().toShortString());
        out.flush();
    }

    // ---- the verbs ----

    private void play(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                verb(line);
                NetworkRegistry.deliverQueued();
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
            sync();
            for (String sent : NetworkRegistry.drainSent()) out.println("  " + sent);
            out.flush();
        }
    }

    private void verb(String line) {
        String[] w = line.split("\\s+");
        Minecraft mc = Minecraft.getInstance();
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.substring(1));
            return;
        }
        switch (w[0]) {
            case "give" -> {
                ItemStack stack = new ItemStack(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                String what = stack.toString();
                out.println(player.getInventory().add(stack) ? "gave " + what : "no room for " + what);
            }
            case "select" -> {
                player.getInventory().selected = Integer.parseInt(w[1]);
                out.println("holding " + player.getMainHandItem());
            }
            case "press" -> {
                KeyMapping key = key(w[1]);
                KeyMapping.click(key.getKey());
                KeyMapping.set(key.getKey(), true);
                tick(1);
                KeyMapping.set(key.getKey(), false);
                tick(1);
                out.println("pressed " + key.getName() + "; screen: " + name(mc.screen));
            }
            case "use" -> out.println("use " + player.getMainHandItem() + ": "
                    + player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND));
            case "useon" -> {
                BlockPos pos = pos(w, 1);
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
                out.println("use " + player.getMainHandItem() + " on " + pos.toShortString() + ": "
                        + player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit));
            }
            case "break" -> {
                BlockPos pos = pos(w, 1);
                ServerLevel level = player.serverLevel();
                BlockState before = level.getBlockState(pos);
                List<net.minecraft.world.entity.Entity> was = level.getAllEntities();
                boolean broken = player.gameMode.destroyBlock(pos);
                List<String> drops = level.getAllEntities().stream().filter(e -> !was.contains(e) && e instanceof ItemEntity)
                        .map(e -> ((ItemEntity) e).getItem().toString()).toList();
                out.println((broken ? "broke " : "could not break ") + before + " at " + pos.toShortString() + "; now "
                        + level.getBlockState(pos) + "; dropped: " + String.join(", ", drops));
            }
            case "click" -> {
                String label = line.substring(line.indexOf(' ') + 1);
                if (mc.screen == null) { out.println("no screen open"); return; }
                Button button = mc.screen.children().stream().filter(c -> c instanceof Button b && b.active
                        && b.getMessage().getString().equalsIgnoreCase(label)).map(c -> (Button) c).findFirst().orElse(null);
                if (button == null) { out.println("no button \"" + label + "\""); return; }
                button.onPress();
                out.println("clicked \"" + label + "\"; screen: " + name(mc.screen));
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "inv" -> inventory();
            case "block" -> {
                BlockPos pos = pos(w, 1);
                BlockState state = player.level().getBlockState(pos);
                BlockEntity entity = player.level().getBlockEntity(pos);
                out.println(pos.toShortString() + ": " + state);
                if (entity != null) out.println("  " + entity.getClass().getSimpleName() + " " + entity.saveWithoutMetadata(server.registryAccess()));
            }
            default -> out.println("unknown verb " + w[0] + " (give, select, press, use, useon, break, click, tick, inv, block, /command, quit)");
        }
    }

    /**
     * Both sides take turns on one thread: server tick, queued payloads, mirroring, client tick,
     * then the client's queued payloads; in the game the integrated server runs on its own thread
     * and packets travel over a connection.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> false);
            NetworkRegistry.deliverQueued();
            sync();
            Minecraft.getInstance().tick();
            NetworkRegistry.deliverQueued();
        }
    }

    private void inventory() {
        Inventory inv = player.getInventory();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) if (!inv.getItem(i).isEmpty()) items.add(i + "=" + inv.getItem(i));
        out.println("inventory (selected " + inv.selected + "): " + String.join(", ", items));
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != player.inventoryMenu) {
            List<String> slots = new ArrayList<>();
            for (int i = 0; i < menu.slots.size(); i++) if (menu.slots.get(i).hasItem() && menu.slots.get(i).container != inv)
                slots.add(i + "=" + menu.slots.get(i).getItem());
            out.println("menu " + menu.getClass().getSimpleName() + " #" + menu.containerId + ": " + String.join(", ", slots));
        }
        out.println("screen: " + name(Minecraft.getInstance().screen));
        CompoundTag data = player.getPersistentData();
        if (!data.isEmpty()) out.println("player data: " + data);
    }

    /** What the host's network does for the one client: its player and open menu mirror the server's. */
    private void sync() {
        // Runs after every verb and every tick and copies all vanilla slots whether they changed
        // or not, where the game sends only changed slots.
        Inventory from = player.getInventory(), to = client.getInventory();
        // Vanilla's slots only (main, armour, offhand): slots a mod adds reach the client through the mod's own messages.
        for (int i = 0; i < from.items.size() + from.armor.size() + from.offhand.size(); i++) to.setItem(i, from.getItem(i).copy());
        to.selected = from.selected;
        // Curios' sync: the client's copy of the player's curio slots follows the server's.
        var worn = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player);
        var seen = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(client);
        if (worn.isPresent() && seen.isPresent()) worn.get().getCurios().forEach((id, handler) -> seen.get().getStacksHandler(id).ifPresent(mirror -> {
            for (int i = 0; i < handler.getStacks().getSlots(); i++) {
                mirror.getStacks().setStackInSlot(i, handler.getStacks().getStackInSlot(i).copy());
                mirror.getRenders().set(i, handler.getRenders().get(i));
            }
        }));
        AbstractContainerMenu serverMenu = player.containerMenu, clientMenu = client.containerMenu;
        if (serverMenu != player.inventoryMenu && clientMenu.containerId == serverMenu.containerId)
            for (int i = 0; i < serverMenu.slots.size() && i < clientMenu.slots.size(); i++)
                clientMenu.slots.get(i).set(serverMenu.slots.get(i).getItem().copy());
    }

    private static net.minecraft.world.item.Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id.contains(":") ? id : "rickgrimesbelt:" + id);
        if (!BuiltInRegistries.ITEM.containsKey(location)) location = ResourceLocation.withDefaultNamespace(id);
        if (!BuiltInRegistries.ITEM.containsKey(location)) throw new IllegalArgumentException("no item " + id);
        return BuiltInRegistries.ITEM.get(location);
    }

    /** A key mapping by its key's letter (B), its name, or the end of its name. */
    private static KeyMapping key(String name) {
        for (KeyMapping key : Minecraft.getInstance().options.keyMappings) {
            InputConstants.Key k = key.getKey();
            if (key.getName().equalsIgnoreCase(name) || key.getName().endsWith("." + name)
                    || name.length() == 1 && k.getType() == InputConstants.Type.KEYSYM && k.getValue() == Character.toUpperCase(name.charAt(0)))
                return key;
        }
        throw new IllegalArgumentException("no key mapping " + name);
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static String name(Object screen) { return screen == null ? "none" : screen.getClass().getSimpleName(); }

}
