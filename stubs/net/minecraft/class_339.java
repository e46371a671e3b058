package net.minecraft;

/** Stand-in for the game's widget base (class_339): a box on the screen that can be clicked and focused. */
public abstract class class_339 {
    protected final int x, y, width, height;
    protected boolean focused;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean isMouseOver(double mx, double my) { return mx >= x && mx < x + width && my >= y && my < y + height; }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * The game returns whether the click was taken.
     */
    public abstract void method_25402(double mouseX, double mouseY, int button);

    public boolean method_25404(int key, int scancode, int modifiers) { return false; }

    public boolean method_25400(char chr, int modifiers) { return false; }
}
