/*
 * Hooks the start of the entity renderer's render method so that entities registered with
 * EntityModelOverride can be drawn by it instead.
 */
package velvanex.livemodel.client.mixin;

import velvanex.livemodel.client.EntityModelOverride;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class EntityRendererMixin<T extends class_1297> {

    /**
     * EntityModelOverride가 등록된 엔티티는 기본 렌더를 취소하고 커스텀 렌더를 수행
     * 등록되지 않은 엔티티는 그대로 진행
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void livemodel_render(T entity, float yaw, float tickDelta,
                                   class_4587 matrices,
                                   class_4597 vertexConsumers,
                                   int light, CallbackInfo ci) {
        if (!EntityModelOverride.shouldOverride(entity.method_5667())) return;

        // Only the matrix stack, yaw and tick delta are forwarded, plus a fixed 1f. The vertex
        // consumers and light value are not passed.
        boolean rendered = EntityModelOverride.renderIfOverridden(
                entity.method_5667(), matrices, yaw, tickDelta, 1f);
        // If the override reports that nothing was drawn, the original render still runs as a
        // fallback.
        if (rendered) ci.cancel();
    }
}
