package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the game's entity renderer (class_897). {@code render} is the mod's mixin target: the
 * stand-in loader adds each HEAD injection to {@link #HEAD}; they run first, and a cancelled callback
 * skips the default body, which draws the entity as a plain grey box, 0.6 wide and 1.8 high, seen from
 * the front.
 */
public class class_897<T extends class_1297> {
    /** HEAD injections, in the order applied: each gets the call's arguments, the callback last. */
    public static final List<Consumer<Object[]>> HEAD = new ArrayList<>();

    public void render(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        CallbackInfo ci = new CallbackInfo();
        for (Consumer<Object[]> injection : HEAD) {
            injection.accept(new Object[] {entity, yaw, tickDelta, matrices, vertexConsumers, light, ci});
            if (ci.isCancelled()) return;
        }
        // The game's base renderer draws only the name label; this grey box is the stub's own.
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        var matrix = matrices.method_23760().method_23761();
        buffer.method_22918(matrix, -0.3f, 0f, 0f).method_22915(0.5f, 0.5f, 0.5f, 1f).method_1344();
        buffer.method_22918(matrix, 0.3f, 0f, 0f).method_22915(0.5f, 0.5f, 0.5f, 1f).method_1344();
        buffer.method_22918(matrix, 0.3f, 1.8f, 0f).method_22915(0.5f, 0.5f, 0.5f, 1f).method_1344();
        buffer.method_22918(matrix, -0.3f, 1.8f, 0f).method_22915(0.5f, 0.5f, 0.5f, 1f).method_1344();
        tessellator.method_1350();
    }
}
