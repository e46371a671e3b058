package net.minecraft;

/** Stand-in for the game's button (class_4185) and its builder: a click runs its press action. */
public class class_4185 extends class_339 {
    private final class_2561 message;
    private final class_4241 onPress;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    /**
     * Any mouse button runs the press action here, whereas in the game only a left click (0) on an
     * active button does.
     */
    @Override
    public void method_25402(double mouseX, double mouseY, int button) { onPress.onPress(this); }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, isMouseOver(mouseX, mouseY) ? 0xFF7080A0 : 0xFF505060);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF303040);
        context.method_25300(class_310.method_1551().field_1772, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width, height;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        /**
         * With no method_46434 call the size stays 0 by 0, whereas the game's builder defaults to
         * 150 by 20.
         */
        public class_4185 method_46431() { return new class_4185(message, onPress, x, y, width, height); }
    }
}
