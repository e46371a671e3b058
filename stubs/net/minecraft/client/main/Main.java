package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7157;
import net.minecraft.class_897;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * The stand-in client: stands in for the game's client and for Fabric Loader, neither of which can be
 * had here. It loads the mod from its fabric.mod.json (entrypoints main, then client; the mixin
 * config's HEAD injections put on the stand-in entity renderer; with --datagen the fabric-datagen
 * entrypoints instead), then reads one action a line from standard input and runs a client tick after
 * each:
 *   /COMMAND                      a chat command
 *   key CODE [MODS]               a key (GLFW code; MODS 1 Shift, 2 Ctrl) to the open screen, or in the game to key bindings
 *   type TEXT                     characters to the focused text field
 *   click X Y [BUTTON [MODS]]     mouse press (0 left, 1 right), with Shift held when MODS has 1
 *   drag X Y DX DY [BUTTON]       mouse drag     release X Y [BUTTON]     scroll X Y AMOUNT
 *   look [NAME]                   the crosshair entity becomes NAME's (one entity a name); alone: nothing
 *   frame FILE.png                draws one 854x480 frame into a PNG
 *   screen                        names the open screen, or the game
 */
public class Main {
    public static final int WIDTH = 854, HEIGHT = 480, FEET_Y = 400;
    private static final Map<Class<?>, Object> MIXIN_INSTANCES = new HashMap<>();
    private final class_310 client;
    private final PrintStream out;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source;
    private final Map<String, class_1297> entities = new HashMap<>();
    private final class_897<class_1297> entityRenderer = new class_897<>();
    private int mouseX, mouseY;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // The game's default directory is the working one; here it is the folder run.
        File gameDir = new File("run");
        // Fabric API turns data generation on by a system property, not by this argument.
        boolean datagen = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = new File(args[++i]);
            else if (args[i].equals("--datagen")) datagen = true;
        }
        Main main = new Main(gameDir, System.out);
        main.load(datagen);
        if (datagen) return;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) main.act(line.trim());
    }

    public Main(File gameDir, PrintStream out) {
        this.out = out;
        gameDir.mkdirs();
        client = new class_310(gameDir, WIDTH, HEIGHT, out);
        source = message -> out.println(class_327.strip(message.getString()));
    }

    /** Loads the mod as the loader does; a new start forgets what an earlier one in this process registered. */
    public void load(boolean datagen) {
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        ClientCommandRegistrationCallback.EVENT.listeners().clear();
        HudRenderCallback.EVENT.listeners().clear();
        KeyBindingHelper.BINDINGS.clear();
        class_897.HEAD.clear();
        JsonObject mod = resource("fabric.mod.json");
        for (JsonElement config : mod.getAsJsonArray("mixins")) applyMixins(resource(config.getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (datagen) {
            FabricDataGenerator generator = new FabricDataGenerator();
            for (Object entry : create(entrypoints, "fabric-datagen")) ((DataGeneratorEntrypoint) entry).onInitializeDataGenerator(generator);
            out.println("datagen: " + generator.packs.size() + " pack(s) made");
            return;
        }
        for (Object entry : create(entrypoints, "main")) ((ModInitializer) entry).onInitialize();
        for (Object entry : create(entrypoints, "client")) ((ClientModInitializer) entry).onInitializeClient();
        // Fabric API fires this on each world join; here it fires once, at load.
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners())
            callback.register(dispatcher, new class_7157() {});
        out.println("loaded " + mod.get("id").getAsString());
    }

    /** One typed line, then one client tick. */
    public void act(String line) {
        String[] p = line.split(" +");
        class_437 screen = client.field_1755;
        try {
            if (line.startsWith("/")) dispatcher.execute(line.substring(1), source);
            else switch (p[0]) {
                case "" -> { }
                case "key" -> {
                    int mods = p.length > 2 ? Integer.parseInt(p[2]) : 0;
                    class_437.shiftDown = (mods & 1) != 0;
                    if (screen != null) screen.method_25404(Integer.parseInt(p[1]), 0, mods);
                    else for (class_304 binding : KeyBindingHelper.BINDINGS) binding.press(Integer.parseInt(p[1]));
                }
                case "type" -> { if (screen != null) for (char c : line.substring(4).trim().toCharArray()) screen.method_25400(c, 0); }
                case "click", "drag", "release", "scroll" -> { if (screen != null) pointer(screen, p); }
                case "look" -> client.field_1692 = p.length > 1 ? entities.computeIfAbsent(p[1], class_1297::new) : null;
                case "frame" -> {
                    ImageIO.write(frame(), "png", new File(p[1]));
                    out.println("frame: " + p[1]);
                }
                case "screen" -> out.println("screen: " + client.screenName());
                default -> out.println("unknown action: " + line);
            }
        } catch (RuntimeException | IOException e) {
            out.println("error: " + e.getMessage());
        }
        class_437.shiftDown = false;
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(client);
        client.runTasks();
    }

    private void pointer(class_437 screen, String[] p) {
        double x = Double.parseDouble(p[1]), y = Double.parseDouble(p[2]);
        mouseX = (int) x;
        mouseY = (int) y;
        // The game draws frames while the pointer moves, so a screen knows what is under it before the press.
        frame();
        switch (p[0]) {
            case "click" -> {
                class_437.shiftDown = p.length > 4 && (Integer.parseInt(p[4]) & 1) != 0;
                screen.method_25402(x, y, p.length > 3 ? Integer.parseInt(p[3]) : 0);
            }
            case "drag" -> screen.method_25403(x, y, p.length > 5 ? Integer.parseInt(p[5]) : 0,
                    Double.parseDouble(p[3]), Double.parseDouble(p[4]));
            case "release" -> screen.method_25406(x, y, p.length > 3 ? Integer.parseInt(p[3]) : 0);
            default -> screen.method_25401(x, y, Double.parseDouble(p[3]));
        }
    }

    /** One frame: the open screen, or the game's world with the crosshair entity, then the HUD. */
    public BufferedImage frame() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        class_332 context = new class_332(g);
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25394(context, mouseX, mouseY, 1f);
        else {
            context.method_25294(0, 0, WIDTH, FEET_Y, 0xFF87B5E8);
            context.method_25294(0, FEET_Y, WIDTH, HEIGHT, 0xFF5A7D3A);
            if (client.field_1692 != null) {
                // The entity stands in the middle with its feet on the ground line; a block is 100
                // pixels and world +Y is drawn upward.
                class_4587 world = new class_4587();
                world.method_46416(WIDTH / 2f, FEET_Y, 0);
                world.method_22905(100, -100, 100);
                entityRenderer.render(client.field_1692, 0f, 1f, world, new class_4597() {}, 0xF000F0);
            }
            for (HudRenderCallback hud : HudRenderCallback.EVENT.listeners()) hud.onHudRender(context, 1f);
        }
        g.dispose();
        return image;
    }

    private static JsonObject resource(String name) {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("not on the class path: " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) {
        List<Object> made = new ArrayList<>();
        if (entrypoints.has(kind)) for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
            try {
                made.add(Class.forName(name.getAsString()).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("entrypoint " + name, e);
            }
        }
        return made;
    }

    private static void applyMixins(JsonObject config) {
        String pkg = config.get("package").getAsString();
        for (String side : new String[] {"mixins", "client"}) if (config.has(side)) for (JsonElement name : config.getAsJsonArray(side)) {
            try {
                applyMixin(Class.forName(pkg + "." + name.getAsString()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin " + name, e);
            }
        }
    }

    /** Puts each HEAD injection of the mixin on the stand-in entity renderer, the only target this host has. */
    private static void applyMixin(Class<?> mixin) throws ReflectiveOperationException {
        for (Method handler : mixin.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null) continue;
            // Mixin accepts other targets and injection points; here anything else fails the load.
            if (!List.of(mixin.getAnnotation(Mixin.class).value()).contains(class_897.class)
                    || !List.of(inject.method()).contains("render") || !inject.at()[0].value().equals("HEAD"))
                throw new IllegalStateException("the stand-in host has no such injection point: " + handler);
            // Unlike Mixin, where the handler runs as the target renderer, here it runs on one
            // subclass instance per mixin.
            Object instance = instance(mixin);
            handler.setAccessible(true);
            class_897.HEAD.add(args -> {
                try {
                    handler.invoke(instance, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The handlers are instance methods of an abstract class: a tiny subclass made here gives the instance. */
    private static Object instance(Class<?> mixin) throws ReflectiveOperationException {
        Object made = MIXIN_INSTANCES.get(mixin);
        if (made != null) return made;
        String superName = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, superName + "$Applied", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        writer.visitEnd();
        made = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray())
                .getConstructor().newInstance();
        MIXIN_INSTANCES.put(mixin, made);
        return made;
    }
}
