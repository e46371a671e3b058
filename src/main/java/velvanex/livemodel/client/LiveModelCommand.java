/*
 * Registers a client-side /livemodel command tree with Brigadier and routes each branch to a
 * handler. A handler either opens a screen on the client thread, applies or clears a cube-model
 * override on the entity held in the client's field_1692, lists saved models, or saves the
 * editor's cubes. Handlers read and write the shared static EditorScreen.GLOBAL_CUBES and
 * EditorScreen.currentModelName, pull saved models from ModelStorage, and push overrides into
 * EntityModelOverride keyed by entity UUID. Each handler returns 1 on success and 0 when it bails
 * out, after sending a chat line through the command source.
 */
package velvanex.livemodel.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

/**
 * /livemodel command tree:
 *
 *  /livemodel                 → open editor
 *  /livemodel editor          → open editor
 *  /livemodel gallery         → open gallery
 *  /livemodel apply <name>    → apply named model to what you're looking at
 *  /livemodel apply           → apply current editor model to what you're looking at
 *  /livemodel clear           → clear override from what you're looking at
 *  /livemodel list            → list saved model names in chat
 *  /livemodel save <name>     → save current editor cubes under name
 */
@Environment(EnvType.CLIENT)
public class LiveModelCommand {

    /**
     * Call once during client init; build runs later, when the callback fires with a dispatcher.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register(LiveModelCommand::build);
    }

    /**
     * The bare literal and the editor literal share openEditor. The apply literal has two paths: a
     * bare one that passes null, and a greedy-string one, so a model name may contain spaces and
     * runs to the end of the input.
     */
    private static void build(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(
            ClientCommandManager.literal("livemodel")

                // /livemodel  or  /livemodel editor
                .executes(ctx -> openEditor(ctx.getSource()))
                .then(ClientCommandManager.literal("editor")
                    .executes(ctx -> openEditor(ctx.getSource())))

                // /livemodel gallery
                .then(ClientCommandManager.literal("gallery")
                    .executes(ctx -> openGallery(ctx.getSource())))

                // /livemodel apply [name]
                .then(ClientCommandManager.literal("apply")
                    .executes(ctx -> applyToTarget(ctx.getSource(), null))
                    .then(ClientCommandManager.argument("modelName", StringArgumentType.greedyString())
                        .executes(ctx -> applyToTarget(ctx.getSource(),
                            StringArgumentType.getString(ctx, "modelName")))))

                // /livemodel clear
                .then(ClientCommandManager.literal("clear")
                    .executes(ctx -> clearTarget(ctx.getSource())))

                // /livemodel list
                .then(ClientCommandManager.literal("list")
                    .executes(ctx -> listModels(ctx.getSource())))

                // /livemodel save <name>
                .then(ClientCommandManager.literal("save")
                    .then(ClientCommandManager.argument("name", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            // The editor's current name is switched to the typed name before the
                            // write, so it changes even when save returns false.
                            EditorScreen.currentModelName = name;
                            boolean ok = ModelStorage.save(name, EditorScreen.GLOBAL_CUBES);
                            ctx.getSource().sendFeedback(
                                ok
                                    ? class_2561.method_43470("§aKaydedildi: §f" + name)
                                    : class_2561.method_43470("§cKaydetme hatası!")
                            );
                            return ok ? 1 : 0;
                        })))
        );
    }

    /**
     * Opening is deferred through method_18858 rather than done inline, so the result is 1 as soon
     * as the task is queued.
     */
    private static int openEditor(FabricClientCommandSource source) {
        // Must run on client thread
        class_310.method_1551().method_18858(() ->
            class_310.method_1551().method_1507(new EditorScreen())
        );
        return 1;
    }

    private static int openGallery(FabricClientCommandSource source) {
        class_310.method_1551().method_18858(() ->
            class_310.method_1551().method_1507(new ModelSelectScreen(null))
        );
        return 1;
    }

    /**
     * A null modelName (bare apply) or an empty one takes the editor path. A named lookup loads
     * every saved model from ModelStorage on each call and takes the first whose name matches
     * ignoring case, then records the stored spelling: asking for BOX when a model is saved as Box
     * applies it under the name Box.
     */
    private static int applyToTarget(FabricClientCommandSource source, String modelName) {
        class_310 mc = class_310.method_1551();
        class_1297 target = mc.field_1692;

        if (target == null) {
            source.sendFeedback(class_2561.method_43470("§cBir entity'ye bak! (5 blok içinde)"));
            return 0;
        }

        List<EditorScreen.ModelCube> cubes;
        String appliedName;

        if (modelName != null && !modelName.isEmpty()) {
            // Apply named saved model
            ModelStorage.SavedModel saved = ModelStorage.loadAll().stream()
                .filter(m -> m.name.equalsIgnoreCase(modelName))
                .findFirst().orElse(null);
            if (saved == null) {
                source.sendFeedback(class_2561.method_43470("§cModel bulunamadı: §f" + modelName));
                return 0;
            }
            cubes = saved.cubes;
            appliedName = saved.name;
        } else {
            // Apply current editor model
            if (EditorScreen.GLOBAL_CUBES.isEmpty()) {
                source.sendFeedback(class_2561.method_43470("§cEditörde model yok! /livemodel editor ile aç."));
                return 0;
            }
            // The live editor list can be passed because the OverrideEntry constructor copies each
            // cube, so later editor changes leave the applied entity unchanged.
            cubes = EditorScreen.GLOBAL_CUBES;
            appliedName = EditorScreen.currentModelName;
        }

        // A second apply on the same entity replaces its entry, since overrides live in a map
        // keyed by this UUID.
        EntityModelOverride.apply(target.method_5667(), cubes, appliedName);
        source.sendFeedback(class_2561.method_43470(
            "§a✓ §f" + target.method_5476().getString() + " §7→ §b" + appliedName));
        return 1;
    }

    private static int clearTarget(FabricClientCommandSource source) {
        class_1297 target = class_310.method_1551().field_1692;
        if (target == null) {
            source.sendFeedback(class_2561.method_43470("§cBir entity'ye bak!"));
            return 0;
        }
        // Clearing an entity that has no override is a no-op removal but still reports success.
        EntityModelOverride.clear(target.method_5667());
        source.sendFeedback(class_2561.method_43470("§7Sıfırlandı: §f" + target.method_5476().getString()));
        return 1;
    }

    /**
     * Reads all saved models on each call. An empty list still counts as success, returning 1
     * after one line; otherwise a header with the count is followed by one line per model showing
     * its cube count.
     */
    private static int listModels(FabricClientCommandSource source) {
        List<ModelStorage.SavedModel> models = ModelStorage.loadAll();
        if (models.isEmpty()) {
            source.sendFeedback(class_2561.method_43470("§8Kayıtlı model yok."));
            return 1;
        }
        source.sendFeedback(class_2561.method_43470("§bModeller (" + models.size() + "):"));
        for (ModelStorage.SavedModel m : models) {
            source.sendFeedback(class_2561.method_43470(
                "  §7• §f" + m.name + " §8(" + m.cubes.size() + " küp)"));
        }
        return 1;
    }
}
