package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Mixin's class annotation; the stand-in loader (stubs/) reads it at run time. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mixin {
    /**
     * Required here, whereas Mixin defaults it to empty.
     */
    Class<?>[] value();
}
