package net.minecraft;

import java.awt.Graphics2D;

/** Stand-in for the game's tessellator (class_289): one buffer, drawn into the frame the host is making. */
public class class_289 {
    private static final class_289 INSTANCE = new class_289();
    private final class_287 buffer = new class_287();
    /** The host's side: the frame being drawn, set by each new draw context. */
    Graphics2D target;

    public static class_289 method_1348() { return INSTANCE; }

    public class_287 method_1349() { return buffer; }

    public void method_1350() { buffer.draw(target); }
}
