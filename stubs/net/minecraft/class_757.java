package net.minecraft;

/** Stand-in for the game renderer (class_757): its position-colour shader, which the stand-in drawing does not need. */
public class class_757 {
    /**
     * Always null here; the game returns its position-colour shader.
     */
    public static Object method_34540() { return null; }
}
