package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's screen (class_437): its widgets are drawn in order; a click goes to the
 * widget under the cursor, which takes the focus; keys and typed characters go to the focused one;
 * Esc closes the screen when it allows it.
 */
public abstract class class_437 {
    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    /** The host's side: whether Shift is held during the event being handled. */
    public static boolean shiftDown;
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) { this.title = title; }

    public class_2561 method_25440() { return title; }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : children) widget.method_25394(context, mouseX, mouseY, delta);
    }

    /** The focused child, or null. */
    public class_339 method_25399() { return focused; }

    /** Moves the focus to the child (null: none). */
    public void method_25395(class_339 widget) {
        if (focused != null) focused.focused = false;
        focused = widget;
        if (widget != null) widget.focused = true;
    }

    /**
     * The game focuses a child only if its click is handled; here the focus moves first.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : children) {
            if (!widget.isMouseOver(mouseX, mouseY)) continue;
            method_25395(widget);
            // Last: a press may open another screen or rebuild this one.
            widget.method_25402(mouseX, mouseY, button);
            return true;
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    public boolean method_25404(int key, int scancode, int modifiers) {
        if (key == 256 && method_25422()) {
            field_22787.method_1507(null);
            return true;
        }
        return focused != null && focused.method_25404(key, scancode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    /**
     * The game reads the keyboard; this returns the host's flag.
     */
    public static boolean method_25442() { return shiftDown; }
}
