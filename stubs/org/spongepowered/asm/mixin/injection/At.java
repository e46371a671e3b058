package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Mixin's injection point; only "HEAD" is applied by the stand-in loader. */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
}
