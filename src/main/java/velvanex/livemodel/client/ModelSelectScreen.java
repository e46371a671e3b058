/*
 * Shows saved models as a scrollable, searchable grid of cards, each with a spinning 3D preview,
 * and opens the chosen one in the editor. Models are read from ModelStorage when the widgets are
 * built. Each draw filters them by the lowercase search text, lays out the cards, records which
 * card is under the mouse and renders the previews through EditorScreen.renderCubeList. A click
 * reuses that hover index against the same filter, so a card opens only after a draw has run.
 * Opening a model or starting a new one overwrites EditorScreen's static cube list and name before
 * switching screens.
 */
package velvanex.livemodel.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * 3D Model Galerisi — gerçek 3D model önizlemeleri
 * Her kart dönen bir 3D model göstericisi içerir.
 */
@Environment(EnvType.CLIENT)
public class ModelSelectScreen extends class_437 {

    private final class_437 parent;
    /**
     * Reloaded from disk each time the widgets are built, keeping ModelStorage's newest-first
     * order, which is also the grid order.
     */
    private List<ModelStorage.SavedModel> models;

    // Grid
    private static final int CARD_W = 110, CARD_H = 130, CARD_PAD = 12, COLS = 5;
    /**
     * Pixels the grid is shifted up; it is only clamped below, at zero, and it is reset whenever
     * the search text changes.
     */
    private int scrollOffset = 0;
    /**
     * Index into the filtered list, not into models, and set while drawing; it is -1 when no
     * visible card is under the mouse.
     */
    private int hoveredCard = -1;
    /**
     * Shared spin angle in degrees for every preview, advanced by 0.8 each time the screen is
     * drawn.
     */
    private float autoRotY = 0f;

    // Search
    private class_342 searchField;
    /**
     * Held in lowercase so it can be matched against lowercased model names.
     */
    private String searchQuery = "";

    public ModelSelectScreen(class_437 parent) {
        super(class_2561.method_43470("Model Gallery"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37067();
        models = ModelStorage.loadAll();

        // The field is 200 pixels wide, and its left edge at half the width minus 100 centers it.
        searchField = new class_342(field_22793, field_22789 / 2 - 100, 30, 200, 16, class_2561.method_43473());
        searchField.method_47404(class_2561.method_43470("\u00a78Search Model..."));
        searchField.method_1863(s -> {
            searchQuery = s.toLowerCase();
            // Jumping back to the top keeps a shorter filtered grid from being left scrolled out
            // of view.
            scrollOffset = 0;
        });
        method_37063(searchField);

        // Returns to the screen this gallery was opened from.
        method_37063(class_4185.method_46430(class_2561.method_43470("\u2715 Close"),
                b -> class_310.method_1551().method_1507(parent))
                .method_46434(field_22789 - 70, 8, 60, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("+ New Model"),
                b -> newModel()).method_46434(8, 8, 90, 16).method_46431());
    }

    private void newModel() {
        // Replaces the editor's shared static state with a single 2×2×2 cube at the origin, so a
        // new model starts with one cube.
        EditorScreen.GLOBAL_CUBES.clear();
        EditorScreen.GLOBAL_CUBES.add(new EditorScreen.ModelCube("Cube_1", 0, 0, 0, 2, 2, 2, 0xFF44AAFF));
        EditorScreen.currentModelName = "New Model";
        class_310.method_1551().method_1507(new EditorScreen());
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        autoRotY += 0.8f; // Otomatik dönüş

        // BG
        ctx.method_25294(0, 0, field_22789, field_22790, 0xFF07070F);
        drawChecker(ctx);

        // Header
        ctx.method_25294(0, 0, field_22789, 26, 0xFF040409);
        ctx.method_25300(field_22793, "\u00a7bMODEL GALLERY", field_22789 / 2, 8, 0xFFFFFF);

        // Grid
        List<ModelStorage.SavedModel> filtered = models.stream()
                .filter(m -> searchQuery.isEmpty() || m.name.toLowerCase().contains(searchQuery))
                .toList();

        // Five cards and the four gaps between them take 5 × 122 − 12 = 598 pixels.
        int totalW = COLS * (CARD_W + CARD_PAD) - CARD_PAD;
        // Centers the grid; on a screen 854 wide, startX is (854 − 598) / 2 = 128.
        int startX = (field_22789 - totalW) / 2;
        // Rows start 56 pixels down, below the header and the search field, and move up by
        // scrollOffset.
        int startY = 56 - scrollOffset;

        hoveredCard = -1;
        for (int i = 0; i < filtered.size(); i++) {
            ModelStorage.SavedModel model = filtered.get(i);
            int col = i % COLS;
            int row = i / COLS;
            // Cards fill rows left to right; for example, i = 7 lands in column 2, row 1, at x =
            // startX + 244 and y = startY + 142.
            int cx = startX + col * (CARD_W + CARD_PAD);
            int cy = startY + row * (CARD_H + CARD_PAD);

            // Skips cards lying wholly above the header's bottom edge at 26 or below the screen,
            // so a skipped card cannot become hoveredCard.
            if (cy + CARD_H < 26 || cy > field_22790) continue;

            // The test uses the mouse position passed to this draw, so a click acts on whatever
            // was under the cursor when the frame was drawn.
            boolean hov = mx >= cx && mx < cx + CARD_W && my >= cy && my < cy + CARD_H;
            if (hov) hoveredCard = i;

            drawCard(ctx, model, cx, cy, hov, i);
        }

        // Shown both when nothing is saved and when the search matches nothing.
        if (filtered.isEmpty()) {
            ctx.method_25300(field_22793, "\u00a78There are no registered models yet.", field_22789/2, field_22790/2, 0xFFFFFF);
            ctx.method_25300(field_22793, "\u00a77Create a model in the editor and press the \u00a7bSave button.", field_22789/2, field_22790/2+14, 0xFFFFFF);
        }

        // Footer
        ctx.method_25294(0, field_22790 - 16, field_22789, field_22790, 0xFF040409);
        ctx.method_25303(field_22793,
                "\u00a77" + filtered.size() + " model  \u00a78\u2502  \u00a77Scroll: Scroll  \u00a78\u2502  \u00a77Click: load",
                6, field_22790 - 11, 0xFFFFFF);

        // Called last so the search field and buttons are drawn over the grid.
        super.method_25394(ctx, mx, my, delta);
    }

    private void drawCard(class_332 ctx, ModelStorage.SavedModel model, int cx, int cy, boolean hov, int idx) {
        int bg = hov ? 0xFF1A2A55 : 0xFF0F101E;
        ctx.method_25294(cx, cy, cx+CARD_W, cy+CARD_H, bg);

        int border = hov ? 0xFF4488FF : 0xFF1E2240;
        // Four one-pixel strips form the border along the top, bottom, left and right edges.
        ctx.method_25294(cx, cy, cx+CARD_W, cy+1, border);
        ctx.method_25294(cx, cy+CARD_H-1, cx+CARD_W, cy+CARD_H, border);
        ctx.method_25294(cx, cy, cx+1, cy+CARD_H, border);
        ctx.method_25294(cx+CARD_W-1, cy, cx+CARD_W, cy+CARD_H, border);

        // 3D önizleme alanı
        int previewH = 85;
        // The upper 85 pixels of the card, inset by the border, hold the preview; the name and
        // cube count sit below it.
        ctx.method_25294(cx+1, cy+1, cx+CARD_W-1, cy+previewH, 0xFF080810);

        // 3D model render
        var ms = ctx.method_51448();
        // Paired with the pop below so each card's transforms do not carry over into later cards
        // or the text.
        ms.method_22903();
        // Moves the origin to the middle of the preview area, 6 pixels lower, at depth 200 so the
        // cubes draw above the card background.
        ms.method_46416(cx + CARD_W / 2f, cy + previewH / 2f + 6, 200);

        // İzometrik açı + her kart farklı dönüş
        ms.method_22907(class_7833.field_40714.rotationDegrees(-20f));
        // Adding idx × 45 degrees staggers the angles, so adjacent cards face different ways.
        ms.method_22907(class_7833.field_40716.rotationDegrees(autoRotY + idx * 45f));

        float scale = computeScale(model.cubes, 28f);
        // Negative Y flips the vertical axis. The transforms act on the cubes in reverse order:
        // centering first, then this scale, then the rotations and the translate.
        ms.method_22905(scale, -scale, scale);

        centerModel(ms, model.cubes);

        // Depth testing is on only around the cube draw, so hidden faces are discarded, and off
        // again for the flat text that follows.
        RenderSystem.enableDepthTest();
        EditorScreen.renderCubeList(ms, model.cubes);
        RenderSystem.disableDepthTest();

        ms.method_22909();

        // İsim ve bilgi
        String displayName = model.name.length() > 13 ? model.name.substring(0, 13) + "\u2026" : model.name;
        // Names longer than 13 characters are cut to 13 and given an ellipsis to fit the card
        // width.
        ctx.method_25300(field_22793, "\u00a7f" + displayName, cx + CARD_W / 2, cy + previewH + 5, 0xFFFFFF);
        ctx.method_25300(field_22793, "\u00a78" + model.cubes.size() + " k\u00fcp", cx + CARD_W / 2, cy + previewH + 16, 0xFFFFFF);

        if (hov) {
            // The load strip appears only on the hovered card, but a click anywhere on that card
            // loads it.
            ctx.method_25294(cx + 8, cy + CARD_H - 22, cx + CARD_W - 8, cy + CARD_H - 6, 0xFF2244AA);
            ctx.method_25300(field_22793, "\u00a7fY\u00fckle", cx + CARD_W / 2, cy + CARD_H - 18, 0xFFFFFF);
        }
    }

    /**
     * The largest single cube edge is mapped to targetSize. For example, a max dimension of 4
     * gives 28 / 4 = 7. An empty list or all-zero sizes give 1.
     */
    private float computeScale(List<EditorScreen.ModelCube> cubes, float targetSize) {
        if (cubes.isEmpty()) return 1f;
        float maxDim = 0f;
        for (EditorScreen.ModelCube c : cubes)
            maxDim = Math.max(maxDim, Math.max(c.w, Math.max(c.h, c.d)));
        return maxDim > 0 ? targetSize / maxDim : 1f;
    }

    /**
     * Shifts the stack by minus the center of the cubes' combined bounding box, so the model spins
     * around its own middle. Only positions and sizes enter the box, not rotation or pivot values.
     */
    private void centerModel(class_4587 ms, List<EditorScreen.ModelCube> cubes) {
        if (cubes.isEmpty()) return;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (EditorScreen.ModelCube c : cubes) {
            minX = Math.min(minX, c.x); minY = Math.min(minY, c.y); minZ = Math.min(minZ, c.z);
            maxX = Math.max(maxX, c.x + c.w); maxY = Math.max(maxY, c.y + c.h); maxZ = Math.max(maxZ, c.z + c.d);
        }
        // For example, cubes spanning x 0..2 and 4..6 give minX 0 and maxX 6, so the shift on X is
        // −3.
        ms.method_46416(-(minX+maxX)/2, -(minY+maxY)/2, -(minZ+maxZ)/2);
    }

    private void drawChecker(class_332 ctx) {
        // Tiles are 20 pixels. The loops run while a tile's start is on screen, so a partly
        // visible last row or column is still filled, and the parity of cx + cy alternates the two
        // shades.
        int s = 20;
        for (int cy = 0; cy*s < field_22790; cy++)
            for (int cx = 0; cx*s < field_22789; cx++)
                ctx.method_25294(cx*s, cy*s, (cx+1)*s, (cy+1)*s, (cx+cy)%2==0 ? 0xFF080810 : 0xFF0A0A15);
    }

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // The header's controls take their clicks first; a card opens on the left button only.
        if (super.method_25402(mx, my, btn)) return true;
        // hoveredCard comes from the latest draw, so the list is filtered again with the same
        // predicate to map it back to a model.
        if (btn == 0 && hoveredCard >= 0) {
            var filtered = models.stream()
                    .filter(m -> searchQuery.isEmpty() || m.name.toLowerCase().contains(searchQuery))
                    .toList();
            // Guards against the query having changed since that draw, which could leave the index
            // past the end.
            if (hoveredCard < filtered.size()) {
                loadModel(filtered.get(hoveredCard));
                return true;
            }
        }
        return false;
    }

    private void loadModel(ModelStorage.SavedModel model) {
        EditorScreen.GLOBAL_CUBES.clear();
        // Adds the saved cube objects themselves, so edits in the editor change the same objects
        // this SavedModel holds.
        EditorScreen.GLOBAL_CUBES.addAll(model.cubes);
        EditorScreen.currentModelName = model.name;
        class_310.method_1551().method_1507(new EditorScreen());
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        // Each scroll unit moves 20 pixels, and positive amounts reduce the offset; offset 30 with
        // amount −1 becomes 50, and offset 10 with amount 1 clamps to 0.
        scrollOffset = Math.max(0, scrollOffset - (int)(amount * 20));
        return true;
    }

    @Override public boolean method_25421() { return false; }
}
