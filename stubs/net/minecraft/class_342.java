package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for the game's text field (class_342): typed characters are added at the end, Backspace
 * (259) takes the last one off, and every change, set text included, tells the listener.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;
    private class_2561 placeholder;

    /**
     * The renderer and message arguments are ignored here, whereas the game keeps the message as
     * the widget's message.
     */
    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    public void method_1852(String value) { change(value); }

    public String method_1882() { return text; }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) change(text);
    }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    private void change(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (listener != null) listener.accept(text);
    }

    /**
     * A click does nothing here, whereas the game's field also moves its cursor to the clicked
     * spot.
     */
    @Override
    public void method_25402(double mouseX, double mouseY, int button) {}

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (chr >= ' ' && text.length() < maxLength) change(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scancode, int modifiers) {
        if (key != 259 || text.isEmpty()) return false;
        change(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        class_327 renderer = class_310.method_1551().field_1772;
        if (text.isEmpty() && !focused && placeholder != null)
            context.method_25303(renderer, placeholder.getString(), x + 4, y + (height - 8) / 2, 0xFF707070);
        else context.method_25303(renderer, text + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
