/*
 * Client entry point that registers the M key binding, a tick handler that opens the editor when
 * that key is pressed, the /livemodel commands and the HUD preview callback.
 */
package velvanex.livemodel.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class LivemodelClient implements ClientModInitializer {

    public static class_304 openEditorKey;

    @Override
    public void onInitializeClient() {
        // ── Keybind ───────────────────────────────────────────────────────────
        openEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.livemodel.open_editor",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_M,
            "category.livemodel.main"
        ));

        // ── Per-tick: open editor on keypress ─────────────────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping until method_1436 returns false consumes all pending presses in this tick
            // rather than one per tick. Several presses in one tick each set a fresh EditorScreen,
            // and the last one stays open.
            while (openEditorKey.method_1436()) {
                // In-game editing via /livemodel or M key
                client.method_1507(new EditorScreen());
            }
        });

        // ── Commands ──────────────────────────────────────────────────────────
        LiveModelCommand.register();

        // ── HUD preview (drawn only while showInGame is on) ───────────────────
        HudRenderCallback.EVENT.register(LiveModelHudRenderer::render);
    }
}
