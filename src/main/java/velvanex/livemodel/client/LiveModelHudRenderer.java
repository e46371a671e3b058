/*
 * Draws a rotating 3D preview of the shared editor cubes in a bordered panel at the HUD's
 * bottom-right corner, on each call made while EditorScreen.showInGame is on and the cube list is
 * non-empty. render lays out the panel and pushes a pose that tilts, spins and flips the model
 * into GUI space. It then centres the cubes' bounding box and hands each cube to drawCube, which
 * builds and flushes six shaded quads. The spin angle lives in a static field that keeps growing
 * across calls.
 */
package velvanex.livemodel.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Draws a small 3D preview of the current model in the bottom-right corner of the HUD.
 */
@Environment(EnvType.CLIENT)
public class LiveModelHudRenderer {

    /**
     * Degrees of spin about Y. Each render call adds 0.5, so the speed follows how often render is
     * called, not elapsed time.
     */
    private static float autoRotY = 0f;

    public static void render(class_332 context, float tickDelta) {
        if (!EditorScreen.showInGame) return;
        if (EditorScreen.GLOBAL_CUBES.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();

        // Panel in bottom-right
        int boxW = 200, boxH = 160;
        // Keeps an 8-pixel margin: on a 480-wide screen, boxX = 480 - 200 - 8 = 272.
        int boxX = screenW - boxW - 8;
        int boxY = screenH - boxH - 8;

        // Background panel
        context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0xBB050510);
        // Four 1-pixel strips along the top, left, right and bottom edges form the border over the
        // translucent fill.
        context.method_25294(boxX, boxY, boxX + boxW, boxY+1, 0xFF2244AA);
        context.method_25294(boxX, boxY, boxX+1, boxY + boxH, 0xFF2244AA);
        context.method_25294(boxX + boxW - 1, boxY, boxX + boxW, boxY + boxH, 0xFF2244AA);
        context.method_25294(boxX, boxY + boxH - 1, boxX + boxW, boxY + boxH, 0xFF2244AA);

        context.method_25303(mc.field_1772, "§bPREVIEW", boxX + 5, boxY + 4, 0xFFFFFF);

        // Auto-rotate
        autoRotY += 0.5f;

        // Render 3D model inside the panel
        RenderSystem.enableDepthTest();
        class_4587 ms = context.method_51448();
        ms.method_22903();

        // Position inside panel
        ms.method_46416(boxX + boxW / 2f, boxY + boxH / 2f + 10, 200f);
        ms.method_22907(class_7833.field_40714.rotationDegrees(-20f)); // tilt
        ms.method_22907(class_7833.field_40716.rotationDegrees(autoRotY));
        // The negative Y flips the model upright because GUI Y grows downward; one model unit
        // becomes 10 GUI pixels.
        ms.method_22905(10f, -10f, 10f); // scale so cubes are visible

        // Center the model cubes
        float minX=Float.MAX_VALUE, minY=Float.MAX_VALUE, minZ=Float.MAX_VALUE;
        // Bounds use each cube's unrotated corner and size and ignore rx/ry/rz. For cubes at
        // x=0,w=4 and x=6,w=2, minX=0, maxX=8 and cx=4, so the translation below puts the box's
        // middle on the spin axis.
        float maxX=-Float.MAX_VALUE, maxY=-Float.MAX_VALUE, maxZ=-Float.MAX_VALUE;
        for (EditorScreen.ModelCube c : EditorScreen.GLOBAL_CUBES) {
            minX=Math.min(minX,c.x); minY=Math.min(minY,c.y); minZ=Math.min(minZ,c.z);
            maxX=Math.max(maxX,c.x+c.w); maxY=Math.max(maxY,c.y+c.h); maxZ=Math.max(maxZ,c.z+c.d);
        }
        float cx=(minX+maxX)/2, cy=(minY+maxY)/2, cz=(minZ+maxZ)/2;
        ms.method_46416(-cx, -cy, -cz);

        for (EditorScreen.ModelCube cube : EditorScreen.GLOBAL_CUBES) {
            ms.method_22903();
            ms.method_46416(cube.x, cube.y, cube.z);
            // Moving to the pivot, rotating X then Y then Z, and moving back turns the cube about
            // its pivot, which is taken relative to the cube's corner.
            ms.method_46416(cube.pvx, cube.pvy, cube.pvz);
            ms.method_22907(class_7833.field_40714.rotationDegrees(cube.rx));
            ms.method_22907(class_7833.field_40716.rotationDegrees(cube.ry));
            ms.method_22907(class_7833.field_40718.rotationDegrees(cube.rz));
            ms.method_46416(-cube.pvx, -cube.pvy, -cube.pvz);
            drawCube(ms, cube);
            ms.method_22909();
        }

        ms.method_22909();
        RenderSystem.disableDepthTest();
    }

    /**
     * Each call begins its own buffer and flushes it with method_1350, so every cube is a separate
     * draw. Culling is off meanwhile, so face winding does not hide any side.
     */
    private static void drawCube(class_4587 ms, EditorScreen.ModelCube c) {
        Matrix4f m = ms.method_23760().method_23761();
        class_289 t = class_289.method_1348();
        class_287 b = t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.disableCull();
        b.method_1328(class_293.class_5596.field_27382, class_290.field_1576);

        // color is read as 0xRRGGBB: for example, 0xFF8000 gives r=1.0, g≈0.502 and bl=0. Any top
        // byte is ignored, and alpha is fixed at 0.9.
        float r = ((c.color >> 16) & 0xFF) / 255f;
        float g = ((c.color >>  8) & 0xFF) / 255f;
        float bl = (c.color & 0xFF) / 255f;
        float a = 0.9f;
        float w = c.w, h = c.h, d = c.d;

        // Top
        quad(b,m, 0,h,0, w,h,0, w,h,d, 0,h,d, r,g,bl,a, 1.0f);
        // Bottom
        quad(b,m, 0,0,d, w,0,d, w,0,0, 0,0,0, r,g,bl,a, 0.35f);
        // Front
        quad(b,m, 0,0,0, w,0,0, w,h,0, 0,h,0, r,g,bl,a, 0.75f);
        // Back
        quad(b,m, w,0,d, 0,0,d, 0,h,d, w,h,d, r,g,bl,a, 0.55f);
        // West
        quad(b,m, 0,0,d, 0,0,0, 0,h,0, 0,h,d, r,g,bl,a, 0.65f);
        // East
        quad(b,m, w,0,0, w,0,d, w,h,d, w,h,0, r,g,bl,a, 0.65f);

        t.method_1350();
        RenderSystem.enableCull();
    }

    private static void quad(class_287 b, Matrix4f m,
                              float x0,float y0,float z0, float x1,float y1,float z1,
                              float x2,float y2,float z2, float x3,float y3,float z3,
                              float r,float g,float bl,float a, float bright) {
        // Only RGB is scaled by bright, which gives fixed per-face shading: a pure red bottom face
        // (0.35) becomes r=0.35 while alpha stays 0.9.
        float rr=r*bright, gg=g*bright, bb=bl*bright;
        b.method_22918(m,x0,y0,z0).method_22915(rr,gg,bb,a).method_1344();
        b.method_22918(m,x1,y1,z1).method_22915(rr,gg,bb,a).method_1344();
        b.method_22918(m,x2,y2,z2).method_22915(rr,gg,bb,a).method_1344();
        b.method_22918(m,x3,y3,z3).method_22915(rr,gg,bb,a).method_1344();
    }
}
