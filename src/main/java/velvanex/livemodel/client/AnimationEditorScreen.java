/*
 * Runs a full-screen animation editor over the shared cube list, with a 3D preview, a timeline
 * strip and a bottom panel. The bottom panel holds the animation list, the name and duration
 * fields, and the selected keyframe's details. All animation data lives in AnimationSystem's
 * static fields; the buttons, fields, mouse and key handlers write them and the render pass reads
 * them. Each render first advances playback by the wall-clock time since the previous frame, then
 * draws every cube posed by AnimationSystem.evaluate at the current play time. The render pass
 * also records which keyframe the mouse is over, and the next timeline click uses that record, so
 * clicks act on the layout last drawn.
 */
package velvanex.livemodel.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AnimationEditorScreen extends class_437 {

    /**
     * Screen shown again by the Back button and by Esc.
     */
    private final class_437 parent;
    /**
     * The same list object as EditorScreen.GLOBAL_CUBES, not a copy, so cubes edited in that
     * editor appear here and new keyframes capture their current values.
     */
    private final List<EditorScreen.ModelCube> cubes;
    /**
     * Camera angles in degrees and a uniform preview scale; right-drag turns the angles by 0.4 per
     * pixel and scrolling keeps zoom within 5 to 60.
     */
    private float camX = 20f, camY = 30f, zoom = 18f;

    /**
     * Band heights in pixels for the top bar, timeline and bottom panel; the preview takes the
     * rest. On a 480-high screen the preview spans 28 to 280, the timeline 280 to 330 and the
     * panel 330 to 480.
     */
    private static final int TOP_H      = 28;
    private static final int TIMELINE_H = 50;
    private static final int BOTTOM_H   = 150;
    /**
     * COL_A is the width of the animation list column and COL_B that of the fields column; the
     * keyframe details start at COL_A + COL_B + 8.
     */
    private static final int COL_A      = 140;
    private static final int COL_B      = 160;

    /**
     * Set only when a timeline click misses every keyframe; while it is set, drags seek, and any
     * mouse release clears it.
     */
    private boolean dragging = false;
    /**
     * Index of the keyframe under the mouse, rewritten on each timeline draw; -1 when none.
     */
    private int hovKF = -1;
    /**
     * Time of the last rendered frame; playback advances by the gap between frames, so it only
     * moves while this screen renders.
     */
    private long lastMs = System.currentTimeMillis();

    private class_342 fName, fDur;

    /**
     * Seeds the default animations only if none exist, so earlier edits are kept across visits.
     */
    public AnimationEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Animation Editor"));
        this.parent = parent;
        this.cubes  = EditorScreen.GLOBAL_CUBES;
        AnimationSystem.initDefaults();
    }

    @Override
    protected void method_25426() {
        method_37067();
        // ── Top bar ──────────────────────────────────────────────────────
        int x = 6;
        // Buttons are laid left to right, each x step being the button width plus a 2 to 4 pixel
        // gap.
        btn("⏮", x, 6, 22, 16, AnimationSystem::stop); x += 24;
        btn("▶", x, 6, 22, 16, this::togglePlay);      x += 24;
        btn("⏹", x, 6, 22, 16, AnimationSystem::stop); x += 26;
        btn("+KF", x, 6, 34, 16, () -> AnimationSystem.addKeyframeAtCurrent(cubes)); x += 36;
        btn("+Anim", x, 6, 44, 16, this::addAnim);     x += 46;
        btn("✕ Del", x, 6, 44, 16, this::delAnim);
        // Speed buttons are anchored to the right edge, so they follow the screen width.
        btn("0.5x", field_22789 - 114, 6, 36, 16, () -> AnimationSystem.playSpeed = 0.5f);
        btn("1x",   field_22789 - 76,  6, 28, 16, () -> AnimationSystem.playSpeed = 1f);
        btn("2x",   field_22789 - 46,  6, 28, 16, () -> AnimationSystem.playSpeed = 2f);
        btn("← Back", field_22789 / 2 - 32, field_22790 - 14, 64, 12,
                () -> class_310.method_1551().method_1507(parent));

        // ── Animation fields (bottom panel) ───────────────────────────────
        int by = field_22790 - BOTTOM_H;
        // The same x that renderBottom uses for the field labels.
        int fx = COL_A + 8, fw = 144;

        // Typing renames the current animation at once; with no current animation the text is
        // ignored.
        fName = tf(fx, by + 24, fw);
        fName.method_1880(24);
        fName.method_1863(s -> {
            var a = AnimationSystem.currentAnim();
            if (a != null) a.name = s;
        });
        method_37063(fName);

        fDur = tf(fx, by + 54, fw);
        fDur.method_1880(8);
        fDur.method_1863(s -> {
            var a = AnimationSystem.currentAnim();
            if (a == null) return;
            // Unparseable text leaves the duration unchanged, and parsed values below 0.1 are
            // raised to 0.1. So "0" becomes 0.1 and "abc" changes nothing.
            try { a.duration = Math.max(0.1f, Float.parseFloat(s.trim())); }
            catch (Exception ignored) {}
        });
        method_37063(fDur);

        // Flips the current animation's loop flag; the panel's Loop label shows the result on the
        // next frame.
        btn("Toggle Loop", fx, by + 74, fw, 14, () -> {
            var a = AnimationSystem.currentAnim();
            if (a != null) a.loop = !a.loop;
        });

        // Fills both fields from the current animation so they do not open empty.
        refreshFields();
    }

    private void togglePlay() {
        if (AnimationSystem.playing) AnimationSystem.pause();
        else                         AnimationSystem.play();
    }

    /**
     * Creates a button labelled l at (x, y), w by h in size, and adds it to the screen; r runs on
     * each press.
     */
    private void btn(String l, int x, int y, int w, int h, Runnable r) {
        method_37063(class_4185.method_46430(class_2561.method_43470(l), b -> r.run())
                .method_46434(x, y, w, h).method_46431());
    }

    private class_342 tf(int x, int y, int w) {
        return new class_342(field_22793, x, y, w, 14, class_2561.method_43473());
    }

    /**
     * Copies the current animation's name and duration into the fields; called after the current
     * animation changes. Locale.ROOT keeps a dot as the decimal point, which Float.parseFloat in
     * the duration listener accepts, so 1.5 shows as 1.50 in any locale.
     */
    private void refreshFields() {
        var a = AnimationSystem.currentAnim();
        if (a == null) return;
        if (fName != null) fName.method_1852(a.name);
        if (fDur  != null) fDur.method_1852(String.format(Locale.ROOT, "%.2f", a.duration));
    }

    /**
     * Appends a 1-second looping animation named after the list size, e.g. anim_3 when three
     * exist, then selects it and rewinds playback.
     */
    private void addAnim() {
        AnimationSystem.animations.add(new AnimationSystem.AnimationState(
                "anim_" + AnimationSystem.animations.size(), 1f, true));
        AnimationSystem.currentAnimIndex = AnimationSystem.animations.size() - 1;
        AnimationSystem.stop();
        refreshFields();
    }

    private void delAnim() {
        // The last remaining animation cannot be deleted, so this button never empties the list.
        if (AnimationSystem.animations.size() <= 1) return;
        AnimationSystem.animations.remove(AnimationSystem.currentAnimIndex);
        // Selects the previous animation, e.g. deleting index 2 of 3 selects 1. Deleting index 0
        // keeps index 0, which now holds the former second animation.
        AnimationSystem.currentAnimIndex = Math.max(0, AnimationSystem.currentAnimIndex - 1);
        AnimationSystem.stop();
        refreshFields();
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        // A 16 ms gap between frames gives a 0.016 s tick, which tick then scales by playSpeed.
        long now = System.currentTimeMillis();
        AnimationSystem.tick((now - lastMs) / 1000f);
        lastMs = now;

        g.method_25294(0, 0, field_22789, field_22790, 0xFF090912);
        checker(g);

        // Bottom of the preview and top of the timeline band.
        int p3b = field_22790 - TIMELINE_H - BOTTOM_H;

        // 3D preview
        g.method_25294(0, TOP_H, field_22789, p3b, 0xFF060610);
        // Drawn before the top bar and panels, which paint over any part of the model that reaches
        // past its band.
        render3D(g, TOP_H, p3b);

        // Top bar
        g.method_25294(0, 0, field_22789, TOP_H, 0xEE040408);
        g.method_25294(0, TOP_H - 1, field_22789, TOP_H, 0xFF1A1E3A);
        var anim = AnimationSystem.currentAnim();
        String title = "§bANIMATION §7│ §f"
                + (anim != null ? anim.name : "?")
                + "  §8" + String.format("%.2f", AnimationSystem.playTime) + "s"
                + "  §8speed:" + AnimationSystem.playSpeed + "x";
        g.method_25300(field_22793, title, field_22789 / 2, 9, 0xFFFFFF);

        // Sets hovKF, which the click handler reads, so the timeline must be drawn before clicks
        // are handled.
        renderTimeline(g, mx, p3b);
        renderBottom(g, mx, my);
        // Widgets are drawn last, on top of the panels.
        super.method_25394(g, mx, my, pt);
    }

    private void render3D(class_332 g, int top, int bottom) {
        RenderSystem.enableDepthTest();
        class_4587 ms = g.method_51448();
        ms.method_22903();
        // Centres the model in the preview band.
        ms.method_46416(field_22789 / 2f, top + (bottom - top) / 2f, 300f);
        ms.method_22907(class_7833.field_40714.rotationDegrees(camX));
        ms.method_22907(class_7833.field_40716.rotationDegrees(camY));
        // Y is scaled by -zoom so that model Y points up while screen Y grows downward.
        ms.method_22905(zoom, -zoom, zoom);
        drawGrid(ms);

        var anim = AnimationSystem.currentAnim();
        for (var cube : cubes) {
            // Each cube is drawn inside its own push/pop, so one cube's transform never carries
            // into the next.
            ms.method_22903();
            if (anim != null) {
                var pose = AnimationSystem.evaluate(anim, cube, AnimationSystem.playTime);
                // The evaluated pose replaces the cube's own; where no keyframe holds the cube, it is
                // the cube's own pose.
                ms.method_46416(pose.x, pose.y, pose.z);
                // Moving to the pivot, rotating, then moving back by the same amount after the
                // branch turns the cube about its pivot rather than its origin.
                ms.method_46416(cube.pvx, cube.pvy, cube.pvz);
                ms.method_22907(class_7833.field_40714.rotationDegrees(pose.rx));
                ms.method_22907(class_7833.field_40716.rotationDegrees(pose.ry));
                ms.method_22907(class_7833.field_40718.rotationDegrees(pose.rz));
                // Only the evaluated pose applies scale; without an animation the cube keeps its
                // size.
                ms.method_22905(pose.sx, pose.sy, pose.sz);
            } else {
                ms.method_46416(cube.x, cube.y, cube.z);
                ms.method_46416(cube.pvx, cube.pvy, cube.pvz);
                ms.method_22907(class_7833.field_40714.rotationDegrees(cube.rx));
                ms.method_22907(class_7833.field_40716.rotationDegrees(cube.ry));
                ms.method_22907(class_7833.field_40718.rotationDegrees(cube.rz));
            }
            ms.method_46416(-cube.pvx, -cube.pvy, -cube.pvz);
            EditorScreen.drawStaticCube(ms, cube);
            ms.method_22909();
        }
        ms.method_22909();
        RenderSystem.disableDepthTest();
    }

    private void renderTimeline(class_332 g, int mx, int p3b) {
        // tx and tw match the 8-pixel margins that seek assumes, so a click maps to the time the
        // playhead shows there.
        int ty = p3b + 2, tx = 8, tw = field_22789 - 16, th = 46;
        g.method_25294(tx, ty, tx + tw, ty + th, 0xFF0D0D1A);
        g.method_25294(tx, ty, tx + tw, ty + 1, 0xFF2244AA);
        g.method_25294(tx, ty + th - 1, tx + tw, ty + th, 0xFF1A1E3A);

        var anim = AnimationSystem.currentAnim();
        if (anim == null) return;

        g.method_25303(field_22793, "0s", tx + 2, ty + 3, 0xFF445566);
        String el = String.format("%.1fs", anim.duration);
        g.method_25303(field_22793, el, tx + tw - field_22793.method_1727(el) - 2, ty + 3, 0xFF445566);

        // Playhead
        float prog = anim.duration > 0 ? AnimationSystem.playTime / anim.duration : 0f;
        // E.g. tw 400 and playTime 0.5 of a 2-second animation give prog 0.25 and px = 8 + 100.
        int px = tx + (int)(tw * prog);
        g.method_25294(px, ty, px + 2, ty + th, 0xFF44AAFF);
        g.method_25300(field_22793, String.format("§f%.2f", AnimationSystem.playTime),
                px, ty + 2, 0xFF88CCFF);

        // Keyframes
        hovKF = -1;
        int dotY = ty + th / 2 + 4;
        for (int i = 0; i < anim.keyframes.size(); i++) {
            var kf = anim.keyframes.get(i);
            int kx = tx + (int)(tw * (kf.time / anim.duration));
            // Hover tests only the x distance, and a later index overwrites an earlier one. With
            // dots at 100 and 110 and the mouse at 105, hovKF becomes the second.
            boolean hov = Math.abs(mx - kx) < 7;
            boolean sel = (i == AnimationSystem.selectedKeyframe);
            if (hov) hovKF = i;
            int col = sel ? 0xFFFFFFFF : (hov ? 0xFFAADDFF : 0xFF3377CC);
            // The outer 10-pixel square is a border in the state colour; the inner 8-pixel square
            // is the fill, blue only when selected.
            g.method_25294(kx - 5, dotY - 5, kx + 5, dotY + 5, col);
            g.method_25294(kx - 4, dotY - 4, kx + 4, dotY + 4, sel ? 0xFF6699FF : 0xFF0A0A1A);
            g.method_25300(field_22793, String.format("%.1f", kf.time), kx, ty + th - 11, 0xFF556688);
        }
    }

    private void renderBottom(class_332 g, int mx, int my) {
        int by = field_22790 - BOTTOM_H;
        g.method_25294(0, by, field_22789, field_22790, 0xFF0A0A14);
        g.method_25294(0, by, field_22789, by + 1, 0xFF1A1E40);
        g.method_25294(COL_A, by, COL_A+1, field_22790, 0xFF1A1E3A);
        g.method_25294(COL_A+COL_B, by, COL_A+COL_B+1, field_22790, 0xFF1A1E3A);

        // Animation list
        g.method_25303(field_22793, "§bANIMATIONS", 4, by + 4, 0xFF44CCFF);
        for (int i = 0; i < AnimationSystem.animations.size(); i++) {
            var a = AnimationSystem.animations.get(i);
            int iy = by + 16 + i * 18;
            // Rows are 16 high on an 18-pixel pitch and stop above the footer line. On a 480-high
            // screen rows 0 to 5 fit and later animations are not listed.
            if (iy + 16 > field_22790 - 16) break;
            boolean sel = (i == AnimationSystem.currentAnimIndex);
            boolean hov = mx >= 4 && mx < COL_A - 4 && my >= iy && my < iy + 16;
            g.method_25294(4, iy, COL_A - 4, iy + 16,
                    sel ? 0xCC152A5E : (hov ? 0x661A2A55 : 0x44111122));
            if (sel) g.method_25294(4, iy, 5, iy + 16, 0xFF4477FF);
            g.method_25303(field_22793,
                    (sel ? "§f" : "§7") + a.name + " §8(" + a.keyframes.size() + "kf)",
                    8, iy + 4, 0xFFFFFF);
            // Right-side marker: looping animations get a circular arrow, one-shot ones a plain
            // arrow.
            g.method_25303(field_22793,
                    a.loop ? "§a⟳" : "§8→",
                    COL_A - 14, iy + 4, 0xFFFFFF);
        }

        // Fields label
        int fx = COL_A + 8;
        g.method_25303(field_22793, "§8Name:",     fx, by + 14, 0xFF556688);
        g.method_25303(field_22793, "§8Duration:", fx, by + 44, 0xFF556688);
        var ca = AnimationSystem.currentAnim();
        g.method_25303(field_22793, "§8Loop: " + (ca != null && ca.loop ? "§aON" : "§cOFF"),
                fx, by + 92, 0xFFFFFF);

        // Selected keyframe panel
        int cx = COL_A + COL_B + 8;
        g.method_25303(field_22793, "§bSELECTED KEYFRAME", cx, by + 4, 0xFF44CCFF);
        var anim = AnimationSystem.currentAnim();
        // selectedKeyframe is shared by all animations, so it is range-checked against the current
        // list before use.
        if (anim != null && AnimationSystem.selectedKeyframe >= 0
                && AnimationSystem.selectedKeyframe < anim.keyframes.size()) {
            var kf = anim.keyframes.get(AnimationSystem.selectedKeyframe);
            g.method_25303(field_22793, "§8Time: §f" + String.format("%.3f", kf.time) + "s", cx, by + 16, 0xFFFFFF);
            g.method_25303(field_22793, "§8Cubes: §f" + kf.transforms.size(), cx, by + 26, 0xFFFFFF);
            g.method_25303(field_22793, "§8[Delete] to remove", cx, by + 36, 0xFF445566);
            int ty2 = by + 48;
            // One line per captured cube with its rotation, stopping before the footer line.
            for (var e : kf.transforms.entrySet()) {
                if (ty2 + 9 > field_22790 - 16) break;
                var t = e.getValue();
                g.method_25303(field_22793,
                        "§7" + e.getKey() + " §8" + String.format("rx:%.1f ry:%.1f rz:%.1f", t.rx, t.ry, t.rz),
                        cx, ty2, 0xFFFFFF);
                ty2 += 10;
            }
        } else {
            g.method_25303(field_22793, "§8Click a KF in timeline", cx, by + 16, 0xFF445566);
        }

        g.method_25303(field_22793, "§8Space:Play/Pause  |  Delete:Remove KF  |  Drag:Seek",
                8, field_22790 - 12, 0xFF334455);
    }

    /**
     * Tiles the background with 18-pixel squares whose shade alternates with the parity of x + y.
     */
    private void checker(class_332 g) {
        int s = 18;
        for (int y = 0; y * s < field_22790; y++)
            for (int x = 0; x * s < field_22789; x++)
                g.method_25294(x*s, y*s, (x+1)*s, (y+1)*s,
                        ((x+y)%2==0) ? 0xFF080810 : 0xFF0A0A14);
    }

    /**
     * Draws a flat 24 by 24 grid on y = 0 in the preview's current transform. Each i adds a
     * segment from (i,0,-12) to (i,0,12) and one from (-12,0,i) to (12,0,i). The centre lines at i
     * = 0 are brighter and more opaque.
     */
    private void drawGrid(class_4587 ms) {
        Matrix4f m = ms.method_23760().method_23761();
        class_289 t = class_289.method_1348();
        class_287 b = t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        b.method_1328(class_293.class_5596.field_29344, class_290.field_1576);
        for (int i = -12; i <= 12; i++) {
            float a = (i==0)?0.4f:0.1f, br=(i==0)?0.35f:0.15f;
            b.method_22918(m,i,0,-12).method_22915(br,br,br+0.05f,a).method_1344();
            b.method_22918(m,i,0, 12).method_22915(br,br,br+0.05f,a).method_1344();
            b.method_22918(m,-12,0,i).method_22915(br,br,br+0.05f,a).method_1344();
            b.method_22918(m, 12,0,i).method_22915(br,br,br+0.05f,a).method_1344();
        }
        t.method_1350();
    }

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        int p3b = field_22790 - TIMELINE_H - BOTTOM_H;
        // Any click in the timeline band, margins included, is consumed here.
        if (my >= p3b && my < p3b + TIMELINE_H) {
            // hovKF comes from the last frame drawn and depends only on x, so a click at a dot's x
            // anywhere in the band selects it.
            if (hovKF >= 0) AnimationSystem.selectedKeyframe = hovKF;
            else { dragging = true; seek(mx); }
            // The timeline takes the focus from the text fields, so Space and Delete act on it.
            method_25395(null);
            return true;
        }
        int by = field_22790 - BOTTOM_H;
        if (mx >= 4 && mx < COL_A - 4 && my >= by + 16) {
            // Inverse of the row layout: y = by + 16 + i*18 maps back to i; only the rows
            // renderBottom draws, above the footer hint line, take the click.
            int idx = (int)(my - by - 16) / 18;
            if (idx >= 0 && idx < AnimationSystem.animations.size() && by + 16 + idx * 18 + 16 <= field_22790 - 16) {
                AnimationSystem.currentAnimIndex = idx;
                // Switching animation rewinds playback, reloads the fields and takes focus from
                // the text fields, as a timeline click does.
                AnimationSystem.stop();
                refreshFields();
                method_25395(null);
                return true;
            }
        }
        return super.method_25402(mx, my, btn);
    }

    /**
     * Maps screen x to time across the timeline's inner width, clamped to 0..duration. E.g. a
     * width of 416 and x 208 give p 0.5, so a 2-second animation seeks to 1.0 s.
     */
    private void seek(double mx) {
        float p = (float)(mx - 8) / (field_22789 - 16);
        var a = AnimationSystem.currentAnim();
        if (a != null) AnimationSystem.playTime = Math.max(0, Math.min(a.duration, p * a.duration));
    }

    @Override
    public boolean method_25403(double mx, double my, int btn, double dx, double dy) {
        // While a timeline drag is active, every drag seeks, whatever the button.
        if (dragging) { seek(mx); return true; }
        // Button 1, the right button, orbits the camera: horizontal motion turns camY and vertical
        // turns camX at 0.4 degrees per pixel, so 10 pixels gives 4 degrees.
        if (btn == 1) {
            camY += (float)(dx * 0.4f); camX += (float)(dy * 0.4f);
            return true;
        }
        return super.method_25403(mx, my, btn, dx, dy);
    }

    @Override public boolean method_25406(double mx, double my, int btn) {
        dragging = false; return super.method_25406(mx, my, btn);
    }

    @Override public boolean method_25401(double mx, double my, double a) {
        // Each scroll unit adds 1.5 to the scale, e.g. 18 becomes 19.5, clamped to 5..60; the
        // event is always consumed.
        zoom = Math.max(5f, Math.min(60f, zoom + (float)(a * 1.5)));
        return true;
    }

    @Override
    public boolean method_25404(int key, int s, int m) {
        // A focused text field gets every key but Esc, so Space and Delete edit its text.
        if (key != GLFW.GLFW_KEY_ESCAPE && method_25399() instanceof class_342) return super.method_25404(key, s, m);
        if (key == GLFW.GLFW_KEY_SPACE)  { togglePlay(); return true; }
        // Esc returns straight to the parent screen.
        if (key == GLFW.GLFW_KEY_ESCAPE) { class_310.method_1551().method_1507(parent); return true; }
        // Delete removes the selected keyframe from the current animation and clears the
        // selection. Without a selection the key falls through to the default handling.
        if (key == GLFW.GLFW_KEY_DELETE && AnimationSystem.selectedKeyframe >= 0) {
            var a = AnimationSystem.currentAnim();
            if (a != null) { a.removeKeyframe(AnimationSystem.selectedKeyframe); AnimationSystem.selectedKeyframe = -1; }
            return true;
        }
        return super.method_25404(key, s, m);
    }

    @Override public boolean method_25421() { return false; }
}
