package velvanex.livemodel.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * Tracks which entities have a custom LiveModel override applied.
 */
@Environment(EnvType.CLIENT)
public class EntityModelOverride {

    /**
     * Holds one applied model: a private copy of the cubes, the display name and an animation
     * clock advanced on every render.
     */
    @Environment(EnvType.CLIENT)
    public static class OverrideEntry {
        public final List<EditorScreen.ModelCube> cubes;
        public final String modelName;
        public float animTime = 0f;

        /**
         * The copy is taken once here, so later edits to the passed list or its cubes never reach
         * an entity already showing this entry.
         */
        public OverrideEntry(List<EditorScreen.ModelCube> cubes, String modelName) {
            // Deep-copy cubes so edits in editor don't affect applied versions
            this.cubes = new ArrayList<>();
            for (EditorScreen.ModelCube c : cubes) this.cubes.add(c.copy());
            this.modelName = modelName;
        }
    }

    /** Map: entity UUID → override entry */
    private static final Map<UUID, OverrideEntry> overrides = new HashMap<>();

    // ── Public API ────────────────────────────────────────────────────────────

    public static void apply(UUID uuid, List<EditorScreen.ModelCube> cubes, String name) {
        // Re-applying to the same UUID replaces the old entry, which also resets its animTime to
        // zero.
        overrides.put(uuid, new OverrideEntry(cubes, name));
    }

    public static void clear(UUID uuid) {
        overrides.remove(uuid);
    }

    public static void clearAll() {
        overrides.clear();
    }

    public static boolean shouldOverride(UUID uuid) {
        return overrides.containsKey(uuid);
    }

    public static OverrideEntry getEntry(UUID uuid) {
        return overrides.get(uuid);
    }

    /**
     * Renders the custom model if an override is active for the entity.
     * @param matrices  the render matrix stack
     * @param yaw       entity yaw for rotation
     * @param partialTick interpolation fraction
     * @param scale     entity scale
     * @return true if override was active and rendering was handled
     */
    public static boolean renderIfOverridden(UUID uuid, class_4587 matrices,
                                              float yaw, float partialTick, float scale) {
        OverrideEntry entry = overrides.get(uuid);
        if (entry == null) return false;

        // Advances by a twentieth of partialTick per frame, so the rate depends on frame count
        // rather than on game ticks.
        entry.animTime += partialTick * 0.05f;

        // Outer push; paired with the final pop so the caller's matrix stack is left unchanged.
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - yaw));
        // offset origin, apply scale
        matrices.method_46416(-0.5F, 0F, -0.5F);
        // Model units are treated as sixteenths of a block: with scale 1, a 16-unit cube spans one
        // block.
        float modelScale = scale / 16f;
        // In the world +Y is already up, so Y is not flipped as in the GUI screens: the model stands
        // on the entity's feet as it stands on the editor's grid.
        matrices.method_22905(modelScale, modelScale, modelScale);

        RenderSystem.enableDepthTest();
        // Culling stays off while cubes draw so faces show whatever their winding; it is switched
        // back on before returning.
        RenderSystem.disableCull();

        for (EditorScreen.ModelCube cube : entry.cubes) {
            matrices.method_22903();
            matrices.method_46416(cube.x, cube.y, cube.z);
            // Translating to the pivot, rotating X then Y then Z, and translating back spins each
            // cube about its own pivot rather than its corner.
            matrices.method_46416(cube.pvx, cube.pvy, cube.pvz);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(cube.rx));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(cube.ry));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(cube.rz));
            matrices.method_46416(-cube.pvx, -cube.pvy, -cube.pvz);
            EditorScreen.drawStaticCube(matrices, cube);
            matrices.method_22909();
        }

        RenderSystem.enableCull();
        matrices.method_22909();
        return true;
    }

    public static String getOverrideLabel(UUID uuid) {
        OverrideEntry e = overrides.get(uuid);
        // Returns null, not an empty string, when the entity has no override.
        return e != null ? "[" + e.modelName + "]" : null;
    }
}
