package net.minecraft;

/** Stand-in for the game's window (class_1041): a fixed size, in scaled GUI pixels. */
public class class_1041 {
    private final int width, height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_4486() { return width; }

    public int method_4502() { return height; }
}
