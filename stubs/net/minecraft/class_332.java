package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;

/** Stand-in for the game's draw context (class_332): fills and text on an AWT frame, and a matrix stack. */
public class class_332 {
    private final Graphics2D g;
    private final class_4587 matrices = new class_4587();

    public class_332(Graphics2D g) {
        this.g = g;
        g.setFont(class_327.FONT);
        class_289.method_1348().target = g;
    }

    /**
     * Unlike the game, fills and text here ignore the matrix stack.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        // As in the game, a colour with no alpha is drawn opaque.
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(class_327.strip(text), x, y + 8);
    }

    public void method_25300(class_327 renderer, String text, int centreX, int y, int color) {
        method_25303(renderer, text, centreX - renderer.method_1727(text) / 2, y, color);
    }

    public class_4587 method_51448() { return matrices; }
}
