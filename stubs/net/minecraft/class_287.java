package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for the game's buffer builder (class_287): vertices go through their matrix; quads are then
 * filled as polygons and lines drawn as lines, on x and y, in the order given (z and depth ignored).
 */
public class class_287 {
    private final List<float[]> vertices = new ArrayList<>();
    private class_293.class_5596 mode = class_293.class_5596.field_27382;
    private float[] current;

    /**
     * The format argument is ignored here, whereas the game's buffer lays out each vertex by it.
     */
    public void method_1328(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        vertices.clear();
    }

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        current = new float[] {v.x, v.y, 1, 1, 1, 1};
        return this;
    }

    public class_287 method_22915(float r, float g, float b, float a) {
        current[2] = r; current[3] = g; current[4] = b; current[5] = a;
        return this;
    }

    public void method_1344() { vertices.add(current); }

    void draw(Graphics2D g) {
        int per = mode == class_293.class_5596.field_27382 ? 4 : 2;
        for (int i = 0; g != null && i + per <= vertices.size(); i += per) {
            float[] first = vertices.get(i);
            // The whole shape takes its first vertex's colour, whereas the game blends each
            // vertex's colour across it.
            g.setColor(new Color(unit(first[2]), unit(first[3]), unit(first[4]), unit(first[5])));
            Polygon shape = new Polygon();
            for (int k = 0; k < per; k++) shape.addPoint(Math.round(vertices.get(i + k)[0]), Math.round(vertices.get(i + k)[1]));
            if (per == 4) g.fillPolygon(shape);
            else g.drawLine(shape.xpoints[0], shape.ypoints[0], shape.xpoints[1], shape.ypoints[1]);
        }
        vertices.clear();
    }

    private static float unit(float v) { return Math.max(0f, Math.min(1f, v)); }
}
